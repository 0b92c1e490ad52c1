package com.welvenix.zuke.pub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.welvenix.Activity.MainActivity;
import com.welvenix.fragmentme.Login10;
import com.welvenix.zuke.volleyHelper.ApplicationController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Static helpers shared by every screen: toasts, hashes, number and date formats, view sizing and
 * navigation.
 */
public class Utility {

	// 服务器时间格式 (UTC)，本地显示也用同一格式
	public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private static final Pattern MOBILE_NO = Pattern.compile("^1[3-9][0-9]{9}$");

	private static final Random mRandom = new Random();

	/**
	 * Shows a short toast. May be called from any thread; a null context falls back to the
	 * application context.
	 */
	public static void ShowToast(Context context, final String message) {
		final Context ctx = context != null ? context : ApplicationController.getInstance().getContext();
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Shows a short toast on the application context.
	 */
	public static void ShowToast(String message) {
		ShowToast(ApplicationController.getInstance().getContext(), message);
	}

	/**
	 * Lower-case hex MD5 of the UTF-8 bytes; "123456" gives "e10adc3949ba59abbe56e057f20f883e".
	 */
	public static String MD5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return toHex(md.digest(str.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Lower-case hex HMAC-SHA256 of data (UTF-8) under key.
	 */
	public static String SHA256(String data, String key) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
			return toHex(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(Character.forDigit((b >> 4) & 0xf, 16));
			sb.append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}

	/**
	 * 11-digit mainland mobile number: 1, then 3-9, then 9 digits.
	 */
	public static boolean isChinaMobileNO(String mobiles) {
		return mobiles != null && MOBILE_NO.matcher(mobiles).matches();
	}

	/**
	 * Random 6-digit number (100000-999999).
	 */
	public static int GetRandomNum() {
		return 100000 + mRandom.nextInt(900000);
	}

	/**
	 * Full address of an image: null or "" gives "", an http(s) address is kept, anything else is a
	 * path on the server and gets SERVICE_URI in front.
	 */
	public static String getImageUrl(String url) {
		if (url == null || url.isEmpty()) {
			return "";
		}
		if (url.startsWith("http")) {
			return url;
		}
		return PublicDefine.SERVICE_URI + url;
	}

	/**
	 * Now, as "yyyy-MM-dd HH:mm:ss" in UTC (the server's time format).
	 */
	public static String getCurTime() {
		SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date());
	}

	/**
	 * Converts a UTC "yyyy-MM-dd HH:mm:ss" time to the same pattern in the local time zone. null
	 * gives ""; text that does not parse is returned unchanged.
	 */
	public static String utc2Local_EX(String utcTime) {
		if (utcTime == null) {
			return "";
		}
		SimpleDateFormat utcFormat = new SimpleDateFormat(TIME_FORMAT, Locale.US);
		utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date date;
		try {
			date = utcFormat.parse(utcTime);
		} catch (ParseException e) {
			return utcTime;
		}
		SimpleDateFormat localFormat = new SimpleDateFormat(TIME_FORMAT, Locale.US);
		localFormat.setTimeZone(TimeZone.getDefault());
		return localFormat.format(date);
	}

	/**
	 * Whole days from begin to end (both "yyyy-MM-dd HH:mm:ss" in the same zone), rounded down;
	 * 0 when end is before begin or either does not parse.
	 */
	public static long getTimeDiff(String begin, String end) {
		SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.US);
		try {
			Date beginDate = format.parse(begin);
			Date endDate = format.parse(end);
			return Math.max(0, (endDate.getTime() - beginDate.getTime()) / (24L * 60 * 60 * 1000));
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Two decimals, rounded half up, no grouping: 12.5f gives "12.50".
	 */
	public static String floatTo2pointNum(float num) {
		return new BigDecimal(Float.toString(num)).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * Two decimals, rounded half up, no grouping: 100 gives "100.00".
	 */
	public static String doubleTo2pointNum(double num) {
		return new BigDecimal(Double.toString(num)).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * Price text in yuan: "12.5" gives "¥12.50".
	 */
	public static String getPricef(String price) {
		return "¥" + doubleTo2pointNum(Double.parseDouble(price));
	}

	/**
	 * Screen width in pixels.
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Sends an app broadcast with the given action.
	 */
	public static void sendBroadcast(Context context, String action) {
		Intent intent = new Intent(action);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/**
	 * Sets the grid's height to the sum of its rows (each row as high as its tallest item) plus the
	 * vertical spacing and padding, so a grid inside a scrolling parent shows every row. The column
	 * count is read from the grid, or from its requested count before the first layout.
	 */
	public static void setGridViewHeightBasedOnChildren(GridView gridView) throws NoSuchFieldException {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null) {
			return;
		}
		int numColumns = gridView.getNumColumns();
		if (numColumns <= 0) {
			Field field = GridView.class.getDeclaredField("mRequestedNumColumns");
			field.setAccessible(true);
			try {
				numColumns = field.getInt(gridView);
			} catch (IllegalAccessException e) {
				numColumns = 1;
			}
		}
		if (numColumns <= 0) {
			numColumns = 1;
		}
		int count = adapter.getCount();
		int rows = (count + numColumns - 1) / numColumns;
		int totalHeight = 0;
		for (int row = 0; row < rows; row++) {
			int rowHeight = 0;
			for (int i = row * numColumns; i < Math.min(count, (row + 1) * numColumns); i++) {
				View item = adapter.getView(i, null, gridView);
				item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				rowHeight = Math.max(rowHeight, item.getMeasuredHeight());
			}
			totalHeight += rowHeight;
		}
		if (rows > 1) {
			totalHeight += gridView.getVerticalSpacing() * (rows - 1);
		}
		totalHeight += gridView.getPaddingTop() + gridView.getPaddingBottom();
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight);
		} else {
			params.height = totalHeight;
		}
		gridView.setLayoutParams(params);
	}

	/**
	 * Narrows the tab indicator: every tab view gets leftDip / rightDip margins (in dp), so the
	 * underline is drawn only under the middle of the tab. The tab strip is TabLayout's private
	 * slidingTabIndicator (support design 28.0.0).
	 */
	public static void setIndicator(Context context, TabLayout tabs, int leftDip, int rightDip) {
		LinearLayout tabStrip;
		try {
			Field field = TabLayout.class.getDeclaredField("slidingTabIndicator");
			field.setAccessible(true);
			tabStrip = (LinearLayout) field.get(tabs);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, metrics);
		int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, metrics);
		for (int i = 0; i < tabStrip.getChildCount(); i++) {
			View child = tabStrip.getChildAt(i);
			child.setPadding(0, 0, 0, 0);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.MATCH_PARENT, 1);
			params.leftMargin = left;
			params.rightMargin = right;
			child.setLayoutParams(params);
			child.invalidate();
		}
	}

	/**
	 * Returns to the main screen, closing every screen above it, and closes this one.
	 */
	public static void BackToMainInterface(Activity activity) {
		Intent intent = new Intent(activity, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
		activity.finish();
	}

	/**
	 * Opens the login screen.
	 */
	public static void Jump2Login(Context context) {
		Intent intent = new Intent(context, Login10.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Reads a whole reply stream as UTF-8 and closes it.
	 */
	public static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		try {
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		return new String(bos.toByteArray(), "UTF-8");
	}
}
