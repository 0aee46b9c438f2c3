/*
 * Opens OpenBusinessSelectDowntownActivity for the tapped city. It passes the row's id as areaAbb
 * and its name as areaName, which are the extras that screen reads, plus the host's studentName.
 */
package cn.teltaren.xxt.ui.login.openbusiness;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SelectCityItemClickListener implements AdapterView.OnItemClickListener {
	final OpenBusinessSelectCityActivity hostActivity;

	SelectCityItemClickListener(OpenBusinessSelectCityActivity hostActivity) {
		this.hostActivity = hostActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.putExtra("student", hostActivity.studentName);
		intent.putExtra("areaAbb", hostActivity.adapter.getItem(position).getId());
		intent.putExtra("areaName", hostActivity.adapter.getItem(position).getName());

		intent.setClass(hostActivity, OpenBusinessSelectDowntownActivity.class);
		// The city list is not finished here, so backing out of the district screen returns to it.
		hostActivity.startActivity(intent);
	}
}
