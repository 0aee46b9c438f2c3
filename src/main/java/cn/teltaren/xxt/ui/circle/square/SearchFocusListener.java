/*
 * Swaps the search box background on focus changes: gaining focus, or losing it with text present,
 * uses search_et_bg_n, and losing it while the box is empty uses search_et_bg_s.
 */
package cn.teltaren.xxt.ui.circle.square;

import android.view.View;

import cn.teltaren.xxt.R;

class SearchFocusListener implements android.view.View.OnFocusChangeListener {
	final NewFragment fragment;

	SearchFocusListener(NewFragment frag) {
		fragment = frag;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (!hasFocus) {
			if (!"".equals(fragment.searchEdit.getText().toString()))
				fragment.searchEdit
						.setBackgroundResource(R.drawable.search_et_bg_n);
			else
				fragment.searchEdit
						.setBackgroundResource(R.drawable.search_et_bg_s);
		} else {
			fragment.searchEdit
					.setBackgroundResource(R.drawable.search_et_bg_n);
		}
	}
}
