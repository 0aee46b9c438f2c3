/*
 * Toggles a contact's selection in the flat search-result list when formIdentify is 1, keeping the
 * contact's check flag, the activity's checkedContacts list, the search adapter and the selected
 * count in step.
 */
package cn.teltaren.xxt.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.bean.ContactsInformation;

/**
 * 通讯录 子项被点击监听器
 */
class ContactsItemClickListener3 implements AdapterView.OnItemClickListener {

	final ContactsParentActivity activity;

	ContactsItemClickListener3(ContactsParentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		if (activity.formIdentify == 1) {
			final ContactsInformation info = activity.displayedContacts.get(position);
			if (info.isCheck()) {
				info.setCheck(false);
				activity.checkedContacts.remove(info);
			} else {
				info.setCheck(true);	
				activity.checkedContacts.add(info);     
			}
			activity.searchAdapter.notifyDataSetChanged();
			activity.updateSelectedCount();
		}
	}
}
