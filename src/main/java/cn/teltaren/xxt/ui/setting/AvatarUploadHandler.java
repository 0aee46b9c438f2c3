/*
 * Handles messages on the thread that created it. what 1 and 2 show the failure and success
 * toasts. what 3 takes an Image from msg.obj and passes its original and thumbnail to
 * AccountApi.uploadAvatar, with the activity as callback.
 */
package cn.teltaren.xxt.ui.setting;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.teltaren.xxt.api.account.AccountApi;
import cn.teltaren.xxt.bean.Image;

class AvatarUploadHandler extends Handler {

	final SettingMyInfoActivity activity;

	AvatarUploadHandler(final SettingMyInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Any other what value is ignored.
		switch (msg.what) {
			case 1 :
				Toast.makeText(activity, "上传头像失败，请重试...", Toast.LENGTH_SHORT).show();
				break;
			case 2 :
				Toast.makeText(activity, "更换头像成功", Toast.LENGTH_SHORT).show();
				break;
			case 3 :
				Image img = (Image) msg.obj;
				AccountApi.getInstance().uploadAvatar(activity, img.getOriginal(), img.getThumb(), null,
						activity);
				break;
		}

	}
}
