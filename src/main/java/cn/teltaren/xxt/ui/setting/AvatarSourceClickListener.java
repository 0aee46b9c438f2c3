/*
 * Handles the two buttons of the avatar popup. Each click closes the popup, then starts either the
 * camera or the image picker for a result. The activity receives that result under the matching
 * request code.
 */
package cn.teltaren.xxt.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.utils.storage.StorageUtil;

import java.io.File;

class AvatarSourceClickListener implements View.OnClickListener {
	final SettingMyInfoActivity activity;
	AvatarSourceClickListener(final SettingMyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The popup is dismissed for any clicked view, even one matching neither button id.
		activity.popupWindow.dismiss();
		int id = v.getId();
		// Request codes are REQUEST_CAMERA for the camera and REQUEST_PICK_IMAGE for the gallery.
		if (id == R.id.btn_take_photo) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 调用外部照相机
			// Only with a mounted SD card does the camera get an output file, faceImage.jpg in the
			// external storage root. Otherwise no EXTRA_OUTPUT is set.
			if (StorageUtil.isSdCardMounted()) {
				File out = new File(Environment.getExternalStorageDirectory(), "faceImage.jpg");
				Uri uri = Uri.fromFile(out);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			}
			activity.startActivityForResult(intent, SettingMyInfoActivity.REQUEST_CAMERA);
		} else if (id == R.id.btn_pick_photo) {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			activity.startActivityForResult(intent, SettingMyInfoActivity.REQUEST_PICK_IMAGE);
		}
	}
}
