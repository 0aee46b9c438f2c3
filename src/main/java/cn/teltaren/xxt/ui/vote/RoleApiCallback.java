/*
 * Receives the stat report reply sent when a role is set; onGetResult ignores all of its
 * arguments.
 */
package cn.teltaren.xxt.ui.vote;

import cn.teltaren.ssp.http.IApiCallBack;

import org.json.JSONObject;

class RoleApiCallback implements IApiCallBack {
	
	RoleApiCallback(VoteListActivity activity) {
		this.activity = activity;
	}

	final VoteListActivity activity;
	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {

	}

}
