/*
 * Builds emoji spans: codes run from "000" to "080", and getImg looks up the drawable named "f"
 * plus the code at run time, returning the text "<f" code ">" covered by an ImageSpan of that
 * drawable.
 */
package cn.teltaren.xxt.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

/**
 * 表情：文字里的表情写作 "<f001>"，getImg 把编码 "001" 变成显示为表情图 f001 的一段文字
 */
public class emoji {

	/** 表情编码 "000" 到 "080"，与表情图 f000..f080 一一对应 */
	public static String[] mStrs = new String[81];
	static {
		for (int i = 0; i < mStrs.length; i++) {
			mStrs[i] = String.format("%03d", i);
		}
	}

	/**
	 * @return 文字为 "<f编码>"、显示为表情图的 SpannableString；没有这个表情时返回 null
	 */
	public static SpannableString getImg(Context context, String code) {
		int resId = context.getResources().getIdentifier("f" + code, "drawable", context.getPackageName());
		// getIdentifier gives 0 when no drawable has that name, so any code without a matching
		// image yields null and callers must handle it.
		if (resId == 0) {
			return null;
		}
		Drawable drawable = context.getResources().getDrawable(resId);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		SpannableString span = new SpannableString("<f" + code + ">");
		span.setSpan(new ImageSpan(drawable), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}
}
