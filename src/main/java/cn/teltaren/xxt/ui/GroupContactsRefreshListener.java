/*
 * Pulling down the contacts list requests the contacts again with cmd 10021 and type 1 for the
 * activity's userId, with the activity as the IApiCallBack2 callback. Pulling up does nothing.
 */
package cn.teltaren.xxt.ui;

import android.widget.ListView;

import cn.teltaren.ssp.http.IApiCallBack2;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.xxt.contacts.ContactsRequestApi;

import java.util.HashMap;
import java.util.Map;

class GroupContactsRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final GroupContactsActivity activity;

	GroupContactsRefreshListener(GroupContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		 HashMap<String, Object> paramsMap = new HashMap<String, Object>();
						// cmd and type are sent as strings, not numbers.
						paramsMap.put("cmd","10021");
						paramsMap.put("type","1");
		// All three package branches make the same call, so the package name does not change the
		// request.
		if(activity.pkName.equals("cn.teltaren.xxt.guangdong")){
			ContactsRequestApi.getInstance().sendWithCallback(
					(Map) paramsMap, activity.userId, activity.context, (IApiCallBack2) activity);
		}else if(activity.pkName.equals("cn.teltaren.xxt")){
			ContactsRequestApi.getInstance().sendWithCallback(
					(Map) paramsMap, activity.userId, activity.context, (IApiCallBack2) activity);
		}else{
			ContactsRequestApi.getInstance().sendWithCallback(
					(Map) paramsMap, activity.userId, activity.context, (IApiCallBack2) activity);
		}
	}
}
