/*
 * When a business row is tapped, broadcasts the chosen business id and name together with the
 * host's studentName, then finishes the selection screen.
 */
package cn.teltaren.xxt.ui.login.openbusiness;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.util.UIUtil;

class SelectBusinessItemClickListener implements AdapterView.OnItemClickListener {
	final OpenBusinessSelectBusinessActivity hostActivity;

	SelectBusinessItemClickListener(OpenBusinessSelectBusinessActivity hostActivity) {
		this.hostActivity = hostActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		String pkName = UserSession.getInstance().getConfig().getPkName();

		// The action ends with the configured package name; for example, package p gives
		// cn.teltaren.xxt.class.business.p, so only receivers filtering on that exact action get
		// the result.
		intent.setAction("cn.teltaren.xxt.class.business." + pkName);
		// The "student" extra carries hostActivity.studentName.
		intent.putExtra("student", hostActivity.studentName);
		intent.putExtra("business", hostActivity.adapter.getItem(position).getId());
		intent.putExtra("businessName", hostActivity.adapter.getItem(position).getName());

		UIUtil.getBroadcastManager(hostActivity.mContext.getApplicationContext()).sendBroadcast(intent);

		hostActivity.finish();
	}
}
