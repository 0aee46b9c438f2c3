/*
 * Makes an edit field refuse changes: inserted text is replaced with nothing, and a deletion
 * (empty source) returns the removed span, so that span is put back unchanged.
 */
package cn.teltaren.xxt.ui.homework.details;

import android.text.InputFilter;
import android.text.Spanned;

class BlockInputFilter implements InputFilter {

	final DetailsNotOverActivity activity;
	
	BlockInputFilter(DetailsNotOverActivity act){
		activity = act;
	}
	
	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		String sourceStr = source.toString();
		if (sourceStr.length() < 1)
			return dest.subSequence(dstart, dend);
		return "";

	}

}
