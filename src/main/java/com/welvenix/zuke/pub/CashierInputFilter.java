package com.welvenix.zuke.pub;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Input filter for money amounts: digits with at most one point and at most 2 decimals, no
 * superfluous leading zero, not starting with the point, and no more than MAX_VALUE. An edit that
 * would break one of these rules is dropped; deletions are always allowed.
 */
public class CashierInputFilter implements InputFilter {

	// 最大金额
	public static final double MAX_VALUE = 99999999.99;

	private static final Pattern MONEY = Pattern.compile("^(0|[1-9][0-9]*)(\\.[0-9]{0,2})?$");

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		if (start == end) {
			// 删除
			return null;
		}
		String result = dest.subSequence(0, dstart).toString()
				+ source.subSequence(start, end).toString()
				+ dest.subSequence(dend, dest.length()).toString();
		if (!MONEY.matcher(result).matches()) {
			return "";
		}
		if (Double.parseDouble(result) > MAX_VALUE) {
			return "";
		}
		return null;
	}
}
