/*
 * Handles the server reply for one voice upload on the ZJM notify screen. On state 1 it stores the
 * returned url and duration on the audio item at audioUploadIndex. It then advances that index and
 * posts message 1, so the handler starts the next upload.
 */
package cn.teltaren.xxt.msgnotify.ui;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;

import cn.teltaren.xxt.R;
import org.json.JSONException;
import org.json.JSONObject;

class ZjmAudioUploadCallback implements IApiCallBack {

final TeacherCreateMsgNotifyActivityZJM activity;
ZjmAudioUploadCallback(TeacherCreateMsgNotifyActivityZJM ac){
	this.activity = ac;
}
@Override
public void onGetResult(String url, String cmd, JSONObject json,
        int errorCode) {
    // Closing the progress dialog before any branch makes it disappear on success, server error
    // and parse failure alike.
    DialogUtil.closeProgressDialog();
    if (errorCode == 0) {
        try {
            switch (json.getInt("state")) {
            case 1:
                String audio = json.getString("audio");
                int duration = json.getInt("duration");
                // A duration of zero or less is replaced by the activity's defaultAudioDuration,
                // so this path never stores a non-positive length.
                if (duration > 0) {
                	activity.audioList.get(activity.audioUploadIndex).setDuration(
                    		duration);
				}else{
					activity.audioList.get(activity.audioUploadIndex).setDuration(
							activity.defaultAudioDuration);
				}
                activity.audioList.get(activity.audioUploadIndex).setUrl(audio);
                ToastUtil.showToast(activity.getApplicationContext(), "语音上传成功");
                // 开始上传下一个语音
                activity.audioUploadIndex++;
                activity.messageHandler.sendEmptyMessage(1);
                break;
            case 4:
                // 状态4不作处理
                break;
            // States other than 1 and 4 show the msg text from the reply as a toast.
            default:
                ToastUtil.showToast(activity.context, json.getString("msg"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToast(activity.context,
                    R.string.toast_parsing_data_exception);
        }
    } else {
        // A non-zero errorCode only shows a toast. The index is not advanced.
        ToastUtil.showToast(activity.getApplicationContext(), "语音上传失败");
    }
}
};
