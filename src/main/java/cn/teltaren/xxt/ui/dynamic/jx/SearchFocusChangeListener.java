/*
 * Sets the search box background from its focus and content. A focused box, or an unfocused box
 * with text, uses search_et_bg_n; an unfocused empty box uses search_et_bg_s.
 */
package cn.teltaren.xxt.ui.dynamic.jx;

import android.view.View;

import cn.teltaren.xxt.R;

class SearchFocusChangeListener implements View.OnFocusChangeListener {

	final JxSchoolDynamicTypeFragment fragment;

	SearchFocusChangeListener(JxSchoolDynamicTypeFragment jxSchoolDynamicTypeFragment) {
		this.fragment = jxSchoolDynamicTypeFragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			// Losing focus with text keeps the focused look, so the entered query stays visible as
			// active.
			if(!"".equals(this.fragment.searchEdit.getText().toString())){
				this.fragment.searchEdit.setBackgroundResource(R.drawable.search_et_bg_n);
			}else{
				this.fragment.searchEdit.setBackgroundResource(R.drawable.search_et_bg_s);
			}
		} else {
			this.fragment.searchEdit.setBackgroundResource(R.drawable.search_et_bg_n);
		}
	}
}
