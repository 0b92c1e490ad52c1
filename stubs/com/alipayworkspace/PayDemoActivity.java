// Stand-in for the Alipay payment screen (com.alipayworkspace.PayDemoActivity, Alipay's SDK is not served by any registry).
package com.alipayworkspace;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Alipay is not available here: the payment is answered as not paid (RESULT_CANCELED) at once. */
public class PayDemoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("\u652f\u4ed8\u5b9d\u652f\u4ed8\u4e0d\u53ef\u7528");
        setContentView(text);
        setResult(RESULT_CANCELED);
        finish();
    }
}
