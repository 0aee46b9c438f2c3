/*
 * Handles the two buttons of the browser's picture popup. Take photo starts the camera writing to
 * a timestamped file; pick photo opens the picture picker limited to one image. Both buttons first
 * dismiss the popup and set uploadMode on BrowserActivity.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.utils.storage.StorageUtil;

import java.io.File;
import java.util.Date;

/**
 * 网页上传图片的选择弹窗：拍照后按裁剪结果 (请求码 2) 上传，相册选择结果由 com.xxt.axw.send.pic 广播交回
 */
class PhotoChoiceClickListener implements View.OnClickListener {
	final BrowserActivity activity;

	PhotoChoiceClickListener(BrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.picPopup.dismiss();
		activity.uploadMode = true;
		if (v.getId() == R.id.btn_take_photo) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Stored on the activity before the camera starts, because a capture with EXTRA_OUTPUT
			// returns no path in its result. The file is the image directory plus a timestamp plus
			// ".jpg".
			activity.cropOutputPath = StorageUtil.getImageDir(activity.mContext) + File.separator + DateUtil.getYYmmddhhmmss(new Date()) + ".jpg";
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(activity.cropOutputPath)));
			activity.startActivityForResult(intent, BrowserActivity.CROP_REQUEST_CODE);
		} else if (v.getId() == R.id.btn_pick_photo) {
			Bundle bundle = new Bundle();
			bundle.putString("formIdentify", "BrowserActivity");
			// The picker is limited to a single picture.
			bundle.putInt("pictureMaxCount", 1);
			ActivityLauncher.startActivity(activity, ActivityNames.pickPictureActivity, bundle);
		}
	}
}
