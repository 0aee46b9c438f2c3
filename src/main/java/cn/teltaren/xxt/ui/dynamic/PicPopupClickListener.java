/*
 * Handles the two picture choices, the album or the camera, and starts each one for a result with
 * the activity's request code.
 */
package cn.teltaren.xxt.ui.dynamic;

import android.net.Uri;
import android.view.View;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.util.ActivityNavigator;
import cn.teltaren.xxt.utils.storage.StorageUtil;

import java.io.File;
import java.util.Date;

/**
 * 选图弹窗：本地图片或拍照
 */
class PicPopupClickListener implements View.OnClickListener {

	final CreateDynamicActivity activity;

	PicPopupClickListener(CreateDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The popup closes on any click, including clicks on views other than the two buttons.
		activity.picPopup.dismiss();
		if (v.getId() == R.id.btn_pick_photo) {
			activity.startActivityForResult(ActivityNavigator.getAlbumIntent(), CreateDynamicActivity.REQUEST_PICK_IMAGE);
		} else if (v.getId() == R.id.btn_take_photo) {
			// The photo path is a time-stamped .jpg in the image directory. It is saved on the
			// activity before the camera starts, so the path is still known when the result comes
			// back.
			activity.photoPath = StorageUtil.getImageDir(activity) + File.separator
					+ DateUtil.getYYmmddhhmmss(new Date()) + ".jpg";
			activity.startActivityForResult(ActivityNavigator.getCameraIntent(Uri.fromFile(new File(activity.photoPath))),
					CreateDynamicActivity.REQUEST_TAKE_PHOTO);
		}
	}
}
