/*
 * Handles the server reply for one image upload on the ZJ screen. State 1 stores the original and
 * thumb urls on the image at imageUploadIndex, advances the index and posts message 1 to upload
 * the next image. Failures post message 2 carrying a toast text.
 */
package cn.teltaren.xxt.msgnotify.ui;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;

import cn.teltaren.xxt.R;
import org.json.JSONException;
import org.json.JSONObject;

class ZjImageUploadCallback implements IApiCallBack
{
	final TeacherCreateMsgNotifyActivityZJ activity;
	ZjImageUploadCallback(TeacherCreateMsgNotifyActivityZJ ac){
		this.activity = ac;
	}
	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {
		DialogUtil.closeProgressDialog();
		// A null url ends handling without any message.
		if (url == null) {
			return;
		}
		// Errors are passed through messageHandler rather than toasted directly, so the text is
		// shown on the handler's thread.
		if (errorCode == 0) {
			try {
				switch (json.getInt("state")) {
				case 1:
					activity.imageList.get(activity.imageUploadIndex).setOriginal(
							json.getString("original"));
					activity.imageList.get(activity.imageUploadIndex).setThumb(
							json.getString("thumb"));
					// 开始上传下一张图片
					activity.imageUploadIndex++;
					activity.messageHandler.sendEmptyMessage(1);
					break;
				case 4:
					// 状态4不作处理
					break;
				default:
					activity.messageHandler.obtainMessage(2, json
							.getString("msg")).sendToTarget();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				activity.messageHandler.obtainMessage(2, activity
						.getResources().getString(
								R.string.toast_parsing_data_exception)).sendToTarget();
			}
		} else {
			// The count in the text is one-based: with imageUploadIndex 0, it names the 1st image.
			activity.messageHandler.obtainMessage(
					2,
					"上传第" + (activity.imageUploadIndex + 1) + "张图片失败！").sendToTarget();
		}
	}
};
