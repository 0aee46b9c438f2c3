/*
 * Handles a tap on a district row in the full list. It finishes the city screen if its static
 * reference is set, then broadcasts student, city and the tapped district under an action suffixed
 * with the configured package name. Last, it finishes the district screen. The broadcast action
 * takes the package name from the session config, and the message prefix takes it from the
 * activity's pkName field.
 */
package cn.teltaren.xxt.ui.login.registration;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.util.UIUtil;

/**
 * 区县选择的时候发送广播，通知注册界面更新区县ID
 * */
class DowntownSelectBroadcastListener implements AdapterView.OnItemClickListener {
	final RegistrationSelectDowntownActivity activity;
	DowntownSelectBroadcastListener(RegistrationSelectDowntownActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The city screen is left open when it launches this one, so it is closed here, together
		// with this screen.
		if (RegistrationSelectCityActivity.activity != null) {
			RegistrationSelectCityActivity.activity.finish();
		}
		Intent intent = new Intent();
		intent.setAction("cn.teltaren.xxt.select.city."+UserSession.getInstance().getConfig().getPkName());
		intent.putExtra("student", activity.student);
		intent.putExtra("cityId", activity.cityId);
		intent.putExtra("cityName", activity.cityName);
		intent.putExtra("downTownId", activity.adapter.getItem(arg2).getId());
		intent.putExtra("downTownName", activity.adapter.getItem(arg2).getName());
		// activity.pkName must be non-null here. Each of the four matched names adds a province
		// prefix, and other names give "city - district". For example, the hebei name with city
		// "X" and district "Y" gives "河北 - X - Y".
		if (activity.pkName.equals("cn.teltaren.xxt.guangdong")) {
			intent.putExtra("downTownMessage", "广东" + " - " + activity.cityName + " - " + activity.adapter.getItem(arg2).getName());
		} else if (activity.pkName.equals("com.kuaike.app")) {
			intent.putExtra("downTownMessage", "江西" + " - " + activity.cityName + " - " + activity.adapter.getItem(arg2).getName());
		} else if (activity.pkName.equals("cn.qtong.xxt.shandong")) {
			intent.putExtra("downTownMessage", "山东" + " - " + activity.cityName + " - " + activity.adapter.getItem(arg2).getName());
		} else if (activity.pkName.equals("cn.teltaren.xxt.hebei")) {
			intent.putExtra("downTownMessage", "河北" + " - " + activity.cityName + " - " + activity.adapter.getItem(arg2).getName());
		} else {
			intent.putExtra("downTownMessage", activity.cityName + " - " + activity.adapter.getItem(arg2).getName());
		}
		UIUtil.getBroadcastManager(activity.mContext.getApplicationContext()).sendBroadcast(intent);
		activity.finish();
	}
}
