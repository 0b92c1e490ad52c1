/*
 * Shows one web page full screen under a title bar. The page address and title come from the
 * starting Intent under the keys in Home_Url and Title_Text, JavaScript is enabled, and links the
 * page follows load in the same view.
 */
package com.welvenix.fragmenthomepage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.welvenix.zuke.R;
import com.welvenix.zuke.ui.MyWebView;

public class WebviewActivity extends Activity {
	/**
	 * Extra keys that callers put in the Intent to set the title and the page address.
	 */
	public final static String Title_Text = "Title_Text";
	public final static String Home_Url = "url";
	String mHomeURL = "https://www.baidu.com";
	String mTitleText = "用户协议";

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_webview);


		MyWebView mWeb_View = (MyWebView) findViewById(R.id.webview);
		TextView mTitleTextView = (TextView)findViewById(R.id.title_text);
		
		Intent intent=getIntent();
		// getStringExtra returns null for a missing key, so the defaults above remain only when
		// there is no intent.
		if(intent!=null){
			mHomeURL=intent.getStringExtra(Home_Url);
			mTitleText = intent.getStringExtra(Title_Text);
		}
		
		mTitleTextView.setText(mTitleText);
		mWeb_View.getSettings().setJavaScriptEnabled(true);//开启脚本支持
		
		mWeb_View.loadUrl(mHomeURL);
		// The client is attached after loadUrl; each link the page follows is loaded into this
		// same view by the client.
		mWeb_View.setWebViewClient(new WebViewClient(){   
            @Override  
            public boolean shouldOverrideUrlLoading(WebView view, String url) {	
            	view.loadUrl(url);
            	return super.shouldOverrideUrlLoading(view, url);   
            }

        }); 

	}

}
