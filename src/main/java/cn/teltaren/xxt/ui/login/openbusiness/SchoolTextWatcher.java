/*
 * Narrows the school list to the typed keyword. The activity's items list stays the full source,
 * and cachedItems is reused as the filtered result on each change. A blank keyword shows all items
 * again.
 */
package cn.teltaren.xxt.ui.login.openbusiness;

import android.text.Editable;
import android.text.TextWatcher;

import cn.teltaren.xxt.bean.OpenBussinessItem;

class SchoolTextWatcher implements TextWatcher
{
	final OpenBusinessSelectSchoolActivity activity;

	SchoolTextWatcher(OpenBusinessSelectSchoolActivity activity)
	{
		super();
		this.activity = activity;
	}

	public void afterTextChanged(Editable editable)
	{
	}

	public void beforeTextChanged(CharSequence text, int start, int count, int after)
	{
	}

	public void onTextChanged(CharSequence text, int start, int before, int count)
	{
			// Leading and trailing spaces are ignored, so whitespace-only input counts as length
			// 0.
			String keyword = text.toString().trim();
			int length = keyword.length();
			if (length > 0)
			{
				activity.cachedItems.clear();
				for (int index = 0; index < activity.items.size(); index++)
				{
					OpenBussinessItem item = activity.items.get(index);
					// An item is kept when its pinyin string or its name starts with the keyword.
					// This test is case-sensitive, so "A" does not match a pinyin "a…".
					if (item.getPingyingStr().startsWith(keyword) || item.getName().startsWith(keyword))
						activity.cachedItems.add(item);
				}

				// The refill happens without a notify, and the single notifyDataSetChanged call
				// after both branches redraws the list.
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
