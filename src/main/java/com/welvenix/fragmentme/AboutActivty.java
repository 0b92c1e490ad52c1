/*
 * Shows the About screen with a fixed title and the app's version name from the package manager.
 * The version text is set only if the lookup succeeds.
 */
package com.welvenix.fragmentme;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.welvenix.zuke.R;

public class AboutActivty extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_me_about);
		TextView titleTextView = (TextView)findViewById(R.id.title_text);
		titleTextView.setText("关于");
		TextView versionTextView = (TextView)findViewById(R.id.tv_version);
		try {
			// 获取软件版本名，对应AndroidManifest.xml下android:versionName
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			// The text is "ver" plus the manifest version name, so a version name of 1.2 shows as
			// "ver1.2".
			versionTextView.setText("ver"+version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

}
