/*
 * Calls updateCountText on the activity after every change to the watched text, whether typed or
 * set in code; the other two callbacks do nothing.
 */
package cn.teltaren.xxt.ui.dynamic;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入变化时刷新剩余字数
 */
class ContentTextWatcher implements TextWatcher {

	final CreateDynamicActivity activity;

	ContentTextWatcher(CreateDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.updateCountText();
	}
}
