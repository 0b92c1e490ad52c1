/*
 * Lets the user send one link to WeChat, with the app name as title and the ui_share_text string
 * as text. onCreate settles the link once, and both clickable views route to onClick. The ShareSDK
 * callbacks then decide the outcome: only a completed share leaves with RESULT_OK, while pressing
 * back leaves the default RESULT_CANCELED.
 */
package com.welvenix.zuke.thirdlib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;

import com.welvenix.zuke.Protocol.NetOperation;
import com.welvenix.zuke.R;
import com.welvenix.zuke.ThirdPartyShareSDK.PublicStaticData;
import com.welvenix.zuke.ThirdPartyShareSDK.ShareSDKUtils;
import com.welvenix.zuke.pub.Utility;

import java.util.HashMap;

/**
 * Shares a link to WeChat: the goods page given as the extra "TitleUrl_Tag", or the app's
 * download page without it. A finished share reports task T0004 (share) and closes the screen
 * with RESULT_OK.
 */
public class WeChatShareActivity extends Activity implements View.OnClickListener {
    public static final String TITLE_URL_TAG = "TitleUrl_Tag";

    String mShareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ui_wechat_share);

        mShareUrl = getIntent().getStringExtra(TITLE_URL_TAG);
        // An empty string extra is kept as the link; only a missing one falls back.
        if (mShareUrl == null) {
            mShareUrl = PublicStaticData.SHARE_APP_URL;
        }
        findViewById(R.id.ui_share_wechat).setOnClickListener(this);
        findViewById(R.id.ui_share_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two views above have this listener, so any other id here is ui_share_wechat.
        if (v.getId() == R.id.ui_share_back) {
            finish();
            return;
        }
        ShareSDKUtils.Share(Wechat.NAME, getString(R.string.app_name), getString(R.string.ui_share_text), mShareUrl,
                new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                        // The callback may arrive off the UI thread, so the task report, result
                        // and finish are posted there; the result is set before finish so the
                        // caller receives it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utility.ShowToast(WeChatShareActivity.this, getString(R.string.ui_share_done));
                                // 分享任务
                                NetOperation.excutetask("T0004");
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onError(Platform platform, int action, Throwable t) {
                        Utility.ShowToast(WeChatShareActivity.this, getString(R.string.ui_share_failed));
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                    }
                });
    }
}
