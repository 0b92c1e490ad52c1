/*
 * Lets the user choose an invoice kind and returns it to the calling activity. mInvoice holds "0"
 * for no invoice (details hidden), "1" for a personal invoice (details shown, title row hidden) or
 * "2" for a company invoice (details and title row shown). initCtrls sets these states from the
 * starting intent and onClick from taps, and both recolor the three choice buttons with
 * SetTextviewChoosed. A grid of Constants.Head_Type entries records the tapped position in mPos.
 * Confirm requires a title for "2", then returns type, title text and grid position with result
 * code 0.
 */
package com.welvenix.fragmentshoppincart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvenix.zuke.R;
import com.welvenix.zuke.datamanager.Constants;
import com.welvenix.zuke.listadpter.OneTextAadpter;
import com.welvenix.zuke.pub.Utility;

public class InvoiceActivity extends Activity implements View.OnClickListener {
	TextView NeedInvoiceTextViewPersonal, NeedInvoiceTextViewCompany,
			NotNeedInvoiceTextView, ConfirmTextView;
	EditText mTitleEditText;
	LinearLayout mTatitouLayout, lin;
	/**
	 * Starts as "0", so it stays at no invoice when INVOICE_TYPE matches none of the three values.
	 */
	String mInvoice = "0";
	EditText mEditText;
	GridView mGridView;
	/**
	 * Index of the tapped grid entry, returned as INVOICE_HEAD_TYPE; it stays 0 if the grid is
	 * never tapped.
	 */
	int mPos = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_invoice);
		TextView textView = (TextView) findViewById(R.id.title_text);
		textView.setText("发票信息");
		initCtrls();
	}

	/**
	 * edt_invoice_head is looked up twice, into mTitleEditText and mEditText, which triggers
	 * lint's duplicate-lookup warning that this annotation silences.
	 */
	@SuppressLint("CutPasteId")
	private void initCtrls() {
		NeedInvoiceTextViewPersonal = (TextView) findViewById(R.id.need_invoice_persoonal);
		NeedInvoiceTextViewCompany = (TextView) findViewById(R.id.need_invoice_company);
		NotNeedInvoiceTextView = (TextView) findViewById(R.id.not_need_invoice);
		ConfirmTextView = (TextView) findViewById(R.id.confirm);
		mTitleEditText = (EditText) findViewById(R.id.edt_invoice_head);
		mTatitouLayout = (LinearLayout) findViewById(R.id.rel_taitou);
		lin = (LinearLayout) findViewById(R.id.lin);

		NeedInvoiceTextViewPersonal.setOnClickListener(this);
		NotNeedInvoiceTextView.setOnClickListener(this);
		ConfirmTextView.setOnClickListener(this);
		NeedInvoiceTextViewCompany.setOnClickListener(this);

		// Same view as mTitleEditText, so text set here in initCtrls is what onClick reads back on
		// confirm.
		mEditText = (EditText) findViewById(R.id.edt_invoice_head);
		mGridView = (GridView) findViewById(R.id.gridview);
		final OneTextAadpter gridOneTextAadpter = new OneTextAadpter(this,
				R.layout.item_textview, Constants.Head_Type, 0);
		mGridView.setAdapter(gridOneTextAadpter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is kept for the result, and the adapter is told which entry is
				// chosen and redrawn to highlight it.
				mPos = position;
				gridOneTextAadpter.setChoosed(position);
				gridOneTextAadpter.notifyDataSetChanged();
			}
		});

		// get information and process corresponding
		Intent intent = getIntent();
		// INVOICE_TYPE picks one of the three states. Only for "2" is INVOICE_INFO put into the
		// title field.
		if (intent != null) {
			String strType = intent.getStringExtra("INVOICE_TYPE");
			String strInfo = intent.getStringExtra("INVOICE_INFO");
			if (strType.equals("0")) {
				mInvoice = "0";
				lin.setVisibility(View.GONE);
				SetTextviewChoosed(NotNeedInvoiceTextView);
			} else if (strType.equals("1")) {
				mInvoice = "1";
				lin.setVisibility(View.VISIBLE);
				mTatitouLayout.setVisibility(View.GONE);
				SetTextviewChoosed(NeedInvoiceTextViewPersonal);
			} else if (strType.equals("2")) {
				mInvoice = "2";
				lin.setVisibility(View.VISIBLE);
				mTatitouLayout.setVisibility(View.VISIBLE);
				SetTextviewChoosed(NeedInvoiceTextViewCompany);
				mEditText.setText(strInfo);

			}
		}
	}

	/**
	 * Resets all three choice buttons to grey on corners_bg, then paints the given one red on
	 * pay_bg. Because of the reset, exactly one of the three ends up highlighted whichever is
	 * passed.
	 */
	void SetTextviewChoosed(TextView textView) {
		Resources res = getResources();
		int clr = res.getColor(R.color.red);
		int clrNoChoosed = res.getColor(R.color.grey3);
		// set all of the three textview to gray
		NotNeedInvoiceTextView.setBackgroundResource(R.drawable.corners_bg);
		NotNeedInvoiceTextView.setTextColor(clrNoChoosed);

		NeedInvoiceTextViewPersonal.setBackgroundResource(R.drawable.corners_bg);
		NeedInvoiceTextViewPersonal.setTextColor(clrNoChoosed);

		NeedInvoiceTextViewCompany.setBackgroundResource(R.drawable.corners_bg);
		NeedInvoiceTextViewCompany.setTextColor(clrNoChoosed);

		// set the choosed textview to red
		textView.setBackgroundResource(R.drawable.pay_bg);
		textView.setTextColor(clr);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.confirm:
			// check the editText is nonull
			if (mInvoice.equals("2")) {
				// Only a company invoice must have a title. For "0" and "1" the field's current
				// text is still returned as INVOICE_INFO, whatever it holds.
				if (mTitleEditText.getText().toString().isEmpty()) {
					Utility.ShowToast(this, "请输入发票抬头~~");
					return;
				} 
			}
				intent = new Intent();
				intent.putExtra("INVOICE_TYPE", mInvoice);
				intent.putExtra("INVOICE_INFO", mTitleEditText.getText()
						.toString());
				intent.putExtra("INVOICE_HEAD_TYPE", mPos);
				// Result code 0 is the value of RESULT_CANCELED, so the caller has to accept that
				// code to read these extras.
				setResult(0, intent);
				finish();
				break;
			// The three choice cases repeat the state changes from initCtrls, so a tap and a
			// starting type give the same screen.
			case R.id.not_need_invoice:
				mInvoice = "0";
				lin.setVisibility(View.GONE);
				SetTextviewChoosed(NotNeedInvoiceTextView);
				break;
			case R.id.need_invoice_persoonal:
				mInvoice = "1";
				lin.setVisibility(View.VISIBLE);
				mTatitouLayout.setVisibility(View.GONE);
				SetTextviewChoosed(NeedInvoiceTextViewPersonal);
				break;
			case R.id.need_invoice_company:
				mInvoice = "2";
				lin.setVisibility(View.VISIBLE);
				mTatitouLayout.setVisibility(View.VISIBLE);
				SetTextviewChoosed(NeedInvoiceTextViewCompany);
				break;
			default:
				break;
			}
		}
	}
