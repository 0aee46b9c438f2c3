/*
 * Filters the city list as the user types. Each change rebuilds the host's list from list_city and
 * reloads the adapter with it.
 */
package cn.teltaren.xxt.ui.login.openbusiness;

import android.text.Editable;
import android.text.TextWatcher;

import cn.teltaren.xxt.bean.OpenBussinessItem;

class SelectCityTextWatcher implements TextWatcher {
	final OpenBusinessSelectCityActivity hostActivity;

	SelectCityTextWatcher(OpenBusinessSelectCityActivity hostActivity) {
		this.hostActivity = hostActivity;
	}

	@Override
	public void beforeTextChanged(CharSequence seq, int i, int i1, int i2) {
	}

	@Override
	public void onTextChanged(CharSequence seq, int i, int i1, int i2) {
		// Trimming makes input of only spaces count as empty, so the full list_city is shown.
		String keyword = seq.toString().trim();
		int len = keyword.length();

		// 按拼音前缀或名称过滤，关键字为空时显示全部
		if (len > 0) {
			// The results are cleared and rebuilt from the full list_city each time, so deleting
			// characters widens the results again.
			hostActivity.list.clear();

			for (int k = 0; k < hostActivity.list_city.size(); k++) {
				OpenBussinessItem item = hostActivity.list_city.get(k);

				// The match is case-sensitive: the keyword G matches a sort string starting with G
				// or a name containing G, but not g.
				if (item.getPingyingStr().startsWith(keyword) || item.getName().contains(keyword)) {
					hostActivity.list.add(item);
				}
			}

			hostActivity.adapter.clear();
			hostActivity.adapter.addAll(hostActivity.list);
		} else if (len == 0) {
			hostActivity.adapter.clear();
			hostActivity.adapter.addAll(hostActivity.list_city);
		}

		// Runs after both branches, so the list view redraws after either swap.
		hostActivity.adapter.notifyDataSetChanged();
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}
}
