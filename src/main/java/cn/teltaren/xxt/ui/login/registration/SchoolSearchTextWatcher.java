/*
 * Plugs the school list screen into SearchTextWatcher: it reuses that activity's two list views
 * and sends each non-blank trimmed keyword to the activity's own filterItems.
 */
package cn.teltaren.xxt.ui.login.registration;

/**
 * 搜索学校：有关键字时显示过滤后的列表，清空后回到完整列表
 */
class SchoolSearchTextWatcher extends SearchTextWatcher {
	final RegistrationSelectSchoolActivity activity;

	SchoolSearchTextWatcher(RegistrationSelectSchoolActivity activity) {
		super(activity.listView, activity.searchListView);
		this.activity = activity;
	}

	@Override
	void filterItems(String keyword) {
		activity.filterItems(keyword);
	}
}
