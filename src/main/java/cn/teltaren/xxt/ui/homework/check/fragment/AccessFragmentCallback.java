/*
 * Handles the reply to an API request made for a HomeworkCheckAccessFragment. It first closes the
 * shared progress dialog, then toasts the server's msg for command 100610 when errorCode is 0 and
 * a body is present; otherwise it shows a failure toast, and exceptions are only printed.
 */
package cn.teltaren.xxt.ui.homework.check.fragment;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.util.UIUtil;

import org.json.JSONObject;

class AccessFragmentCallback implements IApiCallBack {

	final HomeworkCheckAccessFragment fragment;

	AccessFragmentCallback(HomeworkCheckAccessFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {
		try {
			DialogUtil.closeProgressDialog();

			if (errorCode == 0 && json != null) {
				if (cmd.equals("100610")) {
					String msg = json.getString("msg");
					UIUtil.showToast(fragment.getActivity(), msg);
				}
			} else {
				UIUtil.showToast(fragment.getActivity(), "请求失败!");
				return;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
