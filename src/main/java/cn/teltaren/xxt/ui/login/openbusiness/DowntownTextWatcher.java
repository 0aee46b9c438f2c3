/*
 * Filters the downtown list as the user types in the search box. Each non-blank keyword rebuilds
 * the activity's cachedItems from its full items list and shows only those rows. An empty or
 * whitespace-only keyword shows the full list again. Only onTextChanged does any work.
 */
package cn.teltaren.xxt.ui.login.openbusiness;

import android.text.Editable;
import android.text.TextWatcher;

import cn.teltaren.xxt.bean.OpenBussinessItem;

class DowntownTextWatcher implements TextWatcher
{
	final OpenBusinessSelectDowntownActivity activity;
	
	DowntownTextWatcher(OpenBusinessSelectDowntownActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count)
	{
			// Trimming makes "  " count as empty, so it restores the full list instead of matching
			// nothing.
			String keyword = text.toString().trim();
			int length = keyword.length();
			if (length > 0)
			{
				activity.cachedItems.clear();
				for (int index = 0; index < activity.items.size(); index++)
				{
					OpenBussinessItem item = activity.items.get(index);
					// The match is a case-sensitive prefix test on either the pinyin string or the
					// name. For example, "b" matches an item whose getPingyingStr() begins with
					// "b".
					if (item.getPingyingStr().startsWith(keyword) || item.getName().startsWith(keyword))
					activity.cachedItems.add(item);
				}

				// The adapter is cleared and refilled without a notify, so the list redraws only
				// once, at the notify after the branch.
				activity.adapter.clearWithoutNotify();
				activity.adapter.addAll(activity.cachedItems);
			}
			else if (length == 0)
			{
				activity.adapter.clearWithoutNotify();
				activity.adapter.addAll(activity.items);
			}
			activity.adapter.notifyDataSetChanged();
	}

}
