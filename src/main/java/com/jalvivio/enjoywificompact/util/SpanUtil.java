/*
 * Builds styled text for TextViews. Two helpers colour a [start, end) range, each in its own blue,
 * and replace the view's text. setFontSpan shrinks the unit after a leading number to half size
 * and appends the result.
 */
package com.jalvivio.enjoywificompact.util;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.jalvivio.enjoywificompact.R;

public class SpanUtil {

	/**
	 * 标题: text中[start, end)的文字显示为蓝色
	 */
	public static void addForeColorSpan(TextView textView, int start, int end, String text, Activity activity) {
		// Only the colour differs from addForeColor; both replace the view's whole text.
		setForeColor(textView, start, end, text, activity.getResources().getColor(R.color.title_color_bg_blue_this));
	}

	/**
	 * 正文: text中[start, end)的文字显示为标题栏的蓝色
	 */
	public static void addForeColor(TextView textView, int start, int end, String text, Activity activity) {
		setForeColor(textView, start, end, text, activity.getResources().getColor(R.color.title_bar_color_blue));
	}

	/**
	 * 数字加单位(如"98%", "120KB/s"): 前numberLen个字符是数字, 后面的单位字体缩小一半, 追加到textView
	 */
	public static void setFontSpan(TextView textView, String text, int numberLen) {
		SpannableString span = new SpannableString(text);
		// Characters from numberLen to the end are drawn at half size: "98%" with numberLen 2
		// shrinks only "%".
		span.setSpan(new RelativeSizeSpan(0.5f), numberLen, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The text is appended, so whatever the view already shows stays in front of it.
		textView.append(span);
	}

	/**
	 * 同上, 数字部分为text开头的数字
	 */
	public static void setFontSpan(TextView textView, String text) {
		int numberLen = 0;
		// Counts leading digits only: "120KB/s" gives 3, so "KB/s" is halved, while a decimal
		// point stops the count, so "1.5MB" shrinks ".5MB".
		while (numberLen < text.length() && Character.isDigit(text.charAt(numberLen))) {
			numberLen++;
		}
		setFontSpan(textView, text, numberLen);
	}

	private static void setForeColor(TextView textView, int start, int end, String text, int color) {
		SpannableString span = new SpannableString(text);
		// start and end must lie within text.
		span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(span);
	}
}
