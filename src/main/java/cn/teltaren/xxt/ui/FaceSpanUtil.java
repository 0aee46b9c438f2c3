/*
 * Holds the drawable ids for the emoji panel grid and turns a face code into a displayable span.
 * The array has 85 cells: four pages of 20 faces plus a delete key, then f080 alone at index 84.
 * For a face cell at index i the drawable number is i minus i/21, so index 50 on the third page is
 * f048 and index 84 is f080.
 */
package cn.teltaren.xxt.ui;

import android.content.Context;
import android.text.SpannableString;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.view.emoji;

/**
 * 表情面板用到的图标和表情文字
 */
public class FaceSpanUtil {

	/**
	 * 表情面板的图标，每页 21 个，每页最后一格（20、41、62、83）是删除键
	 */
	public static final int[] faceResIdsWithDelete = {
			R.drawable.f000, R.drawable.f001, R.drawable.f002, R.drawable.f003, R.drawable.f004, R.drawable.f005, R.drawable.f006,
			R.drawable.f007, R.drawable.f008, R.drawable.f009, R.drawable.f010, R.drawable.f011, R.drawable.f012, R.drawable.f013,
			R.drawable.f014, R.drawable.f015, R.drawable.f016, R.drawable.f017, R.drawable.f018, R.drawable.f019, android.R.drawable.ic_input_delete,
			R.drawable.f020, R.drawable.f021, R.drawable.f022, R.drawable.f023, R.drawable.f024, R.drawable.f025, R.drawable.f026,
			R.drawable.f027, R.drawable.f028, R.drawable.f029, R.drawable.f030, R.drawable.f031, R.drawable.f032, R.drawable.f033,
			R.drawable.f034, R.drawable.f035, R.drawable.f036, R.drawable.f037, R.drawable.f038, R.drawable.f039, android.R.drawable.ic_input_delete,
			R.drawable.f040, R.drawable.f041, R.drawable.f042, R.drawable.f043, R.drawable.f044, R.drawable.f045, R.drawable.f046,
			R.drawable.f047, R.drawable.f048, R.drawable.f049, R.drawable.f050, R.drawable.f051, R.drawable.f052, R.drawable.f053,
			R.drawable.f054, R.drawable.f055, R.drawable.f056, R.drawable.f057, R.drawable.f058, R.drawable.f059, android.R.drawable.ic_input_delete,
			R.drawable.f060, R.drawable.f061, R.drawable.f062, R.drawable.f063, R.drawable.f064, R.drawable.f065, R.drawable.f066,
			R.drawable.f067, R.drawable.f068, R.drawable.f069, R.drawable.f070, R.drawable.f071, R.drawable.f072, R.drawable.f073,
			R.drawable.f074, R.drawable.f075, R.drawable.f076, R.drawable.f077, R.drawable.f078, R.drawable.f079, android.R.drawable.ic_input_delete,
			R.drawable.f080
	};

	/**
	 * 编码（如 "001"）对应的表情文字 "<f001>"，显示为表情图
	 */
	public static SpannableString buildFaceSpan(Context context, String code) {
		// All the work, including how an unknown code is handled, is done by emoji.getImg with the
		// given context and code.
		return emoji.getImg(context, code);
	}
}
