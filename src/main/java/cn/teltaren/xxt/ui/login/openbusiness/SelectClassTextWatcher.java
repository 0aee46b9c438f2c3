/*
 * Filters the class list as the search text changes. The full classItems list is matched by prefix
 * into filteredItems, which then replaces the adapter's contents. An empty keyword puts classItems
 * back in full.
 */
package cn.teltaren.xxt.ui.login.openbusiness;

import android.text.Editable;
import android.text.TextWatcher;

import cn.teltaren.xxt.bean.OpenBussinessItem;

class SelectClassTextWatcher implements TextWatcher {
	final OpenBusinessSelectClassActivity activity;

	SelectClassTextWatcher(OpenBusinessSelectClassActivity activity) {
		super();
		this.activity = activity;
	}

	public void afterTextChanged(Editable editable) {
	}

	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence text, int start, int before, int count) {
		// Trimming means a keyword of only spaces falls into the length-0 branch and shows every
		// class.
		String keyword = text.toString().trim();
		int length = keyword.length();
		if (length > 0) {
			activity.filteredItems.clear();
			for (int index = 0; index < activity.classItems.size(); index++) {
				OpenBussinessItem item = activity.classItems.get(index);
				// The prefix test is applied to both the pinyin string and the display name. For
				// example, a keyword "3" keeps names starting with "3".
				if (item.getPingyingStr().startsWith(keyword)
						|| item.getName().startsWith(keyword)) {
					activity.filteredItems.add(item);
				}
			}

			// Clearing without a notify avoids an empty-list redraw before addAll. The list
			// updates once, at the notify at the end.
			activity.adapter.clearWithoutNotify();
			activity.adapter.addAll(activity.filteredItems);
		} else if (length == 0) {
			activity.adapter.clearWithoutNotify();
			activity.adapter.addAll(activity.classItems);
		}
		activity.adapter.notifyDataSetChanged();
	}

}
