/*
 * Receives the result of the remind-parents request that HomeworkCheckFinishFragment sends, and
 * closes the progress dialog the fragment opened before that call. When errorCode is 0 and the
 * command is 100610, it toasts the server's msg; any other errorCode gives a failure toast, and
 * exceptions are only printed.
 */
package cn.teltaren.xxt.ui.homework.check.fragment;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.util.UIUtil;

import org.json.JSONObject;

class FinishFragmentCallback implements IApiCallBack {

	final HomeworkCheckFinishFragment fragment;

	FinishFragmentCallback(HomeworkCheckFinishFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {
		try {
			DialogUtil.closeProgressDialog();

			if (errorCode == 0) {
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
