/*
 * Re-fills the fragment's list from the local database whenever the search text changes. Non-empty
 * text uses searchNews and empty text uses getAllNews. Either way only circleId 1 items are kept,
 * newsList is replaced with them sorted newest first, and the adapter is notified. Pull-to-refresh
 * is then disabled while text is present and restored to BOTH when the text is cleared.
 */
package cn.teltaren.xxt.ui.dynamic.jx;

import android.text.Editable;
import android.text.TextWatcher;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.db.HomeschoolDb;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

class SearchTextWatcher implements TextWatcher {

	final JxSchoolDynamicTypeFragment fragment;

	SearchTextWatcher(JxSchoolDynamicTypeFragment fragment2) {
		this.fragment = fragment2;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		
	}

	@Override
	public void afterTextChanged(Editable s) {
		String searchContent = s.toString();
		List<CampusNews> items = new ArrayList<CampusNews>();
		// Clearing the box does not return to the network list; it shows every local circleId 1
		// post instead.
		if(!"".equals(searchContent)){
			try {
				HomeschoolDb db = HomeschoolDb.getInstance(this.fragment.getActivity());
				List<CampusNews> allLocalNews = db.searchNews(searchContent);
				for(CampusNews c:allLocalNews){//过滤本地动态,只保留 circleId 为 1 的动态
					if(c.getCircleId()==1)
						items.add(c);
				}
				// The list is filled in place so the fragment's other code keeps the same object.
				this.fragment.newsList.clear();
				this.fragment.newsList.addAll(items);
				Collections.sort(this.fragment.newsList, new SearchNewsComparator(this));
				// The fragment's adapter must already exist, or this throws; it is created by
				// onGetResult or loadLocalNews.
				this.fragment.adapter.notifyDataSetChanged();
			} catch (SQLException e) {
			    e.printStackTrace();
			}
		 }else{
				try {
					HomeschoolDb db = HomeschoolDb.getInstance(this.fragment.getActivity());
					Collection<CampusNews> allLocalNews = db.getAllNews();
					for(CampusNews c:allLocalNews){//过滤本地动态,只保留 circleId 为 1 的动态
						if(c.getCircleId()==1)
							items.add(c);
					}
					this.fragment.newsList.clear();
					this.fragment.newsList.addAll(items);
					Collections.sort(this.fragment.newsList, new SearchNewsComparator(this));
					this.fragment.adapter.notifyDataSetChanged();
				} catch (SQLException e) {
				    e.printStackTrace();
				}
	     }
		// Disabling pulls while searching stops a refresh from starting on top of the search
		// results.
		if(!"".equals(searchContent)){
			this.fragment.refreshList.setMode(PullToRefreshBase.Mode.DISABLED);
		}else{
			this.fragment.refreshList.setMode(PullToRefreshBase.Mode.BOTH);	
		}
	}
}
