/*
 * Shows the gift page and, when the exchange button is tapped, opens CreditActivity with colour
 * and URL extras, then installs a static CreditActivity.CreditsListener. That listener answers the
 * web view's share, login, copy-code and local-refresh callbacks with dialogs or a toast. Because
 * the listener lives in a static field, onDestroyView clears it when this fragment's view goes
 * away.
 */
package com.welvenix.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.welvenix.zuke.R;
import com.welvenix.zuke.thirdlib.CreditActivity;

@SuppressLint("NewApi")
public class FragmentGift extends Fragment

{

	/**
	 * The click listener and the credit callbacks reach its context through it; every
	 * onCreateView overwrites it with the newest inflated view.
	 */
	private View mParentView;

    @SuppressLint("InflateParams") @Override

	public View onCreateView(LayoutInflater inflater, ViewGroup container,

			Bundle savedInstanceState)

	{

		// A null root means the layout's own root parameters are not resolved against the
		// container, which is why the InflateParams lint warning is suppressed.
		mParentView = inflater.inflate(R.layout.fragment_gift, null);

		Button btnExchangeButton = (Button)mParentView.findViewById(R.id.btn_exchange);

		btnExchangeButton.setOnClickListener(new View.OnClickListener() {

			@Override

			public void onClick(View arg0) {

				// The context comes from the most recently inflated view.
				Intent intent = new Intent(mParentView.getContext(), com.welvenix.zuke.thirdlib.CreditActivity.class);

				intent.putExtra("navColor", "#FFFFFFFF");

				intent.putExtra("titleColor", "#ffd3202a");

				intent.putExtra("url", "http://www.duiba.com.cn/test/demoRedirectSAdfjosfdjdsa");

				FragmentGift.this.startActivity(intent);

				// Each tap replaces whatever listener was there before, so only one handler exists
				// for all CreditActivity instances.
				CreditActivity.creditsListener = new CreditActivity.CreditsListener() {
					@Override

					public void onShareClick(WebView mWebView, String shareUrl, String thumbnail, String title, String subtitle) {

						// The four rows carry the share data the page sent. The item listener and
						// the button listener are both null, so the button only dismisses the
						// dialog.
						new AlertDialog.Builder(mWebView.getContext()).setTitle("分享信息")

								.setItems(new String[]{"标题：" + title, "副标题：" + subtitle, "缩略图地址："

										+ thumbnail, "链接：" + shareUrl}, null)

								.setNegativeButton("确定", null)

								.show();

					}

					@Override

					public void onLoginClick(WebView mWebView, String url) {

						// Both buttons have null listeners, so either choice just closes the
						// dialog and no navigation happens.
						new AlertDialog.Builder(mWebView.getContext())

								.setTitle("跳转登录").setMessage("跳转到登录页面？")

								.setPositiveButton("是", null)

								.setNegativeButton("否", null)

								.show();

					}

					@Override
					public void onCopyCode(WebView mWebView, String code) {

						new AlertDialog.Builder(mWebView.getContext())

								.setTitle("复制券码")

								.setMessage("已复制，券码为：" + code)

								.setPositiveButton("是", null)

								.setNegativeButton("否", null)

								.show();

					}

					@Override

					public void onLocalRefresh(WebView mWebView, String newCredit) {

						// This uses the fragment's view context rather than the web view's
						// context, unlike the dialogs above.
						Toast.makeText(mParentView.getContext(), "触发本地刷新积分：" + newCredit, Toast.LENGTH_SHORT).show();

					}

				};

			}



		});
      
		return mParentView;

	}

	@Override
	public void onDestroyView() {
		// The static listener would otherwise keep this fragment and its activity.
		CreditActivity.creditsListener = null;
		super.onDestroyView();
	}
}
