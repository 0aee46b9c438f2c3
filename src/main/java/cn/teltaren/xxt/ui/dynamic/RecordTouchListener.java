/*
 * Swaps the search box background. It uses search_et_bg_s only when the box loses focus while
 * empty, and search_et_bg_n in every other case, so a box with text keeps the second look after
 * focus leaves.
 */
package cn.teltaren.xxt.ui.dynamic;

import android.view.View;

import cn.teltaren.xxt.R;

/**
 * 搜索框获得/失去焦点时切换背景
 */
class RecordTouchListener implements View.OnFocusChangeListener {

	final SchoolDynamicFragment fragment;

	RecordTouchListener(SchoolDynamicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus && "".equals(fragment.searchEdit.getText().toString())) {
			fragment.searchEdit.setBackgroundResource(R.drawable.search_et_bg_s);
		} else {
			fragment.searchEdit.setBackgroundResource(R.drawable.search_et_bg_n);
		}
	}
}
