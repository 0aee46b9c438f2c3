/*
 * An input filter that accepts every edit, because a null return tells Android to keep the
 * proposed text as it is.
 */
package cn.teltaren.xxt.ui.homework.details;

import android.text.InputFilter;
import android.text.Spanned;

class NoOpInputFilter implements InputFilter {

	final DetailsNotOverActivity activity;
	
	NoOpInputFilter(DetailsNotOverActivity act){
		activity = act;
	}
	
	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		return null;
	}

}
