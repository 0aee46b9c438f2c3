package cn.teltaren.xxt.ui.login.registration;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 搜索班级：有关键字时显示过滤后的列表，清空后回到完整列表
 */
class ClassSearchTextWatcher implements TextWatcher {
	final RegistrationSelectClassActivity activity;

	ClassSearchTextWatcher(RegistrationSelectClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String keyword = s.toString().trim();
		if (keyword.length() > 0) {
			activity.filterItems(keyword);
			activity.listView.setVisibility(View.GONE);
			activity.searchListView.setVisibility(View.VISIBLE);
		} else {
			activity.searchListView.setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
