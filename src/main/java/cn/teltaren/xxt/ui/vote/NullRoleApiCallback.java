/*
 * Receives the stat report reply sent when no role is set; onGetResult ignores all of its
 * arguments.
 */
package cn.teltaren.xxt.ui.vote;

import cn.teltaren.ssp.http.IApiCallBack;

import org.json.JSONObject;

class NullRoleApiCallback implements IApiCallBack {
	
	NullRoleApiCallback(VoteListActivity activity) {
		this.activity = activity;
	}

	final VoteListActivity activity;
	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {

	}

}
