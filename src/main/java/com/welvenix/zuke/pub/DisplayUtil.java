package com.welvenix.zuke.pub;

import android.content.Context;

/**
 * Unit conversion between dp and pixels.
 */
public class DisplayUtil {

	/**
	 * dp to px, rounded to the nearest pixel.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
}
