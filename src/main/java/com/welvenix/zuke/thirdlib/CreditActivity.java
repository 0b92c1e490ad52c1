/*
 * Turns a web page into a screen that can call back into the app. onCreate reads the extras, tints
 * the bar, wires the back label, then sets up the WebView and loads the page last, so the bridge
 * and client are in place before any script runs. Each bridge method copies its arguments into a
 * Runnable and hands it to the UI thread. The static listener is read only when that Runnable
 * runs, so a listener set or cleared later changes what happens to calls still queued.
 */
package com.welvenix.zuke.thirdlib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.welvenix.zuke.R;

/**
 * The credits mall page. It loads the intent extra "url" and colours its title bar with the
 * extras "navColor" (background) and "titleColor" (text), both "#AARRGGBB" strings. The page
 * reaches the app through the JavaScript object "duiba_app" (share, login, copyCode,
 * localRefresh), whose calls go to the static creditsListener on the UI thread.
 */
public class CreditActivity extends Activity {

    /**
     * Each callback receives this screen's WebView first and runs on the UI thread, so the
     * listener may call WebView methods directly.
     */
    public interface CreditsListener {
        void onShareClick(WebView mWebView, String shareUrl, String thumbnail, String title, String subtitle);

        void onLoginClick(WebView mWebView, String url);

        void onCopyCode(WebView mWebView, String code);

        void onLocalRefresh(WebView mWebView, String newCredit);
    }

    /** Set by the caller; null means the page's app calls are ignored. */
    public static CreditsListener creditsListener;

    protected String url;
    protected String navColor;
    protected String titleColor;
    protected WebView mWebView;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView; the layout supplies its own
        // bar through ui_credit_bar, ui_credit_title and ui_credit_back.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ui_credit);

        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        navColor = intent.getStringExtra("navColor");
        titleColor = intent.getStringExtra("titleColor");

        final TextView titleTextView = (TextView) findViewById(R.id.ui_credit_title);
        TextView backTextView = (TextView) findViewById(R.id.ui_credit_back);
        // Color.parseColor throws IllegalArgumentException for text it cannot read, so a non-null
        // extra must be a valid colour; a missing extra keeps the layout's colour.
        if (navColor != null) {
            findViewById(R.id.ui_credit_bar).setBackgroundColor(Color.parseColor(navColor));
        }
        if (titleColor != null) {
            titleTextView.setTextColor(Color.parseColor(titleColor));
            backTextView.setTextColor(Color.parseColor(titleColor));
        }
        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mWebView = (WebView) findViewById(R.id.ui_credit_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // duiba_app is the global name the page's script calls, and only methods marked
        // @JavascriptInterface are reachable through it.
        mWebView.addJavascriptInterface(new CreditJsBridge(), "duiba_app");
        // With a WebViewClient set, links open inside this page.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // An empty or missing page title keeps whatever the title view already shows.
                if (view.getTitle() != null && !view.getTitle().isEmpty()) {
                    titleTextView.setText(view.getTitle());
                }
            }
        });
        // With no url extra nothing is loaded and the WebView stays blank.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    /** Called by the page's JavaScript on a background thread; each call is moved to the UI thread. */
    class CreditJsBridge {
        @JavascriptInterface
        public void share(final String shareUrl, final String thumbnail, final String title, final String subtitle) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (creditsListener != null) {
                        creditsListener.onShareClick(mWebView, shareUrl, thumbnail, title, subtitle);
                    }
                }
            });
        }

        @JavascriptInterface
        public void login() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (creditsListener != null) {
                        // getUrl is read here on the UI thread, not on the bridge thread, because
                        // WebView methods must be called on the UI thread; it gives the address
                        // current when the call is handled.
                        creditsListener.onLoginClick(mWebView, mWebView.getUrl());
                    }
                }
            });
        }

        @JavascriptInterface
        public void copyCode(final String code) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (creditsListener != null) {
                        creditsListener.onCopyCode(mWebView, code);
                    }
                }
            });
        }

        @JavascriptInterface
        public void localRefresh(final String credits) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (creditsListener != null) {
                        creditsListener.onLocalRefresh(mWebView, credits);
                    }
                }
            });
        }
    }
}
