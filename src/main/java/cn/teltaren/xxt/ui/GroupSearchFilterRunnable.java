/*
 * Filters the activity's groups by the watcher's keyword. It switches between the full group list
 * and the search results view depending on whether the keyword is empty.
 */
package cn.teltaren.xxt.ui;

import android.view.View;

import cn.teltaren.xxt.bean.ContactsGroups;

class GroupSearchFilterRunnable implements Runnable {
	GroupSearchFilterRunnable(SearchTextWatcher watcher){
		this.watcher = watcher;
	}
	final SearchTextWatcher watcher;
	@Override
	public void run() {
		
		// Earlier results are cleared first, so each run shows only the matches for the current
		// keyword.
		watcher.activity.searchResults.clear();
		watcher.activity.searchAdapter.clearGroups();
		// An empty keyword shows the full list again and hides the search layout.
		if(watcher.keyword.isEmpty()){
			watcher.activity.groupListView.setVisibility(View.VISIBLE);
			watcher.activity.searchLayout.setVisibility(View.GONE);
		} else{
			if(!watcher.keyword.isEmpty()){
				
				watcher.activity.groupListView.setVisibility(View.GONE);
				watcher.activity.searchLayout.setVisibility(View.VISIBLE);
				for(ContactsGroups bean : watcher.activity.groups){
					String name = bean.getName();
					// Matching is a case-sensitive substring test on the group name. Groups with a
					// null name never match.
					if (name!=null && name.indexOf(watcher.keyword) != -1) {
						watcher.activity.searchResults.add(bean);
					}
				}
				watcher.activity.searchAdapter.setGroups(watcher.activity.searchResults);
				watcher.activity.searchAdapter.notifyDataSetChanged();
			}
		}
	}
		
};
