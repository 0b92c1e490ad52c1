/*
 * Shows the detail of one wallet entry that was chosen on the list screen. It reads that entry
 * from DataManager.getSelectedWallet and fills labels with its direction, amount, type, local
 * time, order id, remaining balance and description. The content block is hidden until all the
 * labels are filled.
 */
package com.welvenix.fragmentme;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvenix.zuke.R;
import com.welvenix.zuke.datamanager.DataManager;
import com.welvenix.zuke.datatype.WalletInfoList;
import com.welvenix.zuke.pub.Utility;

/**
 * 收支明细
 */
public class IncomeDetailActivity extends Activity{


    WalletInfoList.WalletInfo mWalletInfo;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);

        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.activity_payment_detail);

        TextView titleTextView = (TextView)findViewById(R.id.title_text);
        titleTextView.setText("明细");

        ((LinearLayout)findViewById(R.id.lin_content)).setVisibility(View.INVISIBLE);

        // Expected to be non-null because IncomeDetailListActivity stores the tapped entry before
        // it starts this screen.
        mWalletInfo = DataManager.getInstance().getSelectedWallet();
        initCtrls();
    }

    private void initCtrls(){



        String payType = "出账金额";
        // The label switches to the income wording only when IsIncome is true; every other entry
        // uses the outgoing wording.
        if(mWalletInfo.IsIncome()){
            payType = "入账金额";
        }
        // Both amounts arrive as strings. Double.parseDouble throws NumberFormatException on
        // non-numeric text and NullPointerException on null, which would stop onCreate. Valid
        // values are shown with two decimals through doubleTo2pointNum.
        double restRmb = Double.parseDouble(mWalletInfo.getRestRMB());
        double payMoney = Double.parseDouble(mWalletInfo.getPrice());

        ((TextView)findViewById(R.id.tv_cash_type)).setText(payType);
        ((TextView)findViewById(R.id.tv_cash_number)).setText(Utility.doubleTo2pointNum(payMoney));
        ((TextView)findViewById(R.id.tv_order_type)).setText(mWalletInfo.getDetail_type());
        ((TextView)findViewById(R.id.tv_order_time)).setText(Utility.utc2Local_EX(mWalletInfo.getCreatetime()));
        ((TextView)findViewById(R.id.tv_order_id)).setText(mWalletInfo.getOrderid());
        ((TextView)findViewById(R.id.tv_order_balance)).setText(Utility.doubleTo2pointNum(restRmb));
        ((TextView)findViewById(R.id.tv_spec)).setText(mWalletInfo.getDesp());


        ((LinearLayout)findViewById(R.id.lin_content)).setVisibility(View.VISIBLE);
    }
}
