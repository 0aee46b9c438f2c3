/*
 * Sets the search field's background from its focus. A focused field, or one still holding text,
 * uses search_et_bg_n, and only an empty field that has lost focus uses search_et_bg_s.
 */
package cn.teltaren.xxt.ui.circle.square;

import android.view.View;

import cn.teltaren.xxt.R;

class HotFragmentSearchFocusListener implements View.OnFocusChangeListener {
	final HotFragment fragment;

	HotFragmentSearchFocusListener(HotFragment frag) {
		fragment = frag;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus)
			if (!"".equals(fragment.searchEdit.getText().toString()))
				fragment.searchEdit.setBackgroundResource(R.drawable.search_et_bg_n);
			else
				fragment.searchEdit
						.setBackgroundResource(R.drawable.search_et_bg_s);
		else
			fragment.searchEdit.setBackgroundResource(R.drawable.search_et_bg_n);
	}
}
