/*
 * Switches the search box background by focus and content: search_et_bg_s only when the box is
 * unfocused and empty, search_et_bg_n in every other case.
 */
package cn.teltaren.xxt.ui.dynamic;

import android.view.View;

import cn.teltaren.xxt.R;

class GDSchoolDynamicFocusListener implements View.OnFocusChangeListener {

	/**
	 * Description:构造函数
	 */
	GDSchoolDynamicFocusListener(GDSchoolDynamicFragment fragment) {
		this.fragment = fragment;
	}

	private final GDSchoolDynamicFragment fragment;

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Losing focus with text still typed keeps the focused-style background.
		if(!hasFocus){
			if(!"".equals(fragment.searchEdit.getText().toString())){
				fragment.searchEdit.setBackgroundResource(R.drawable.search_et_bg_n);
			}else{
				fragment.searchEdit.setBackgroundResource(R.drawable.search_et_bg_s);
			}
		}else{
			fragment.searchEdit.setBackgroundResource(R.drawable.search_et_bg_n);
		}
	}

}
