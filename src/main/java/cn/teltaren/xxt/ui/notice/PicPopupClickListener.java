/*
 * Handles the two buttons of the notice screen's picture popup, closing the popup first either
 * way. Take photo builds a timestamped .jpg path in the image directory, stores it on the activity
 * so the camera result can find the file, and starts the camera with that file as output. Pick
 * photo hands the album picker the paths already chosen, so they show as checked, along with a
 * limit of three.
 */
package cn.teltaren.xxt.ui.notice;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.ContactsHelper;
import cn.teltaren.xxt.utils.storage.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * 公告选图弹窗：拍照存到图片目录(结果按请求码1回来)，或从相册选(选中的路径留在
 * ContactsHelper.checkedIds，页面 onResume 时读取)，最多3张
 */
class PicPopupClickListener implements View.OnClickListener {
	final CreatSchoolNoticeActivity activity;

	PicPopupClickListener(CreatSchoolNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.picPopup.dismiss();
		int id = v.getId();
		if (id == R.id.btn_take_photo) {
			// Clears the album picks, so onResume does not re-read an earlier album choice after a
			// camera shot.
			ContactsHelper.getCheckedIds().clear();
			// The activity keeps this path because the camera writes the photo there and the
			// result intent is not read for it.
			activity.cameraImagePath = StorageUtil.getImageDir(activity) + File.separator
					+ DateUtil.getYYmmddhhmmss(new Date()) + ".jpg";
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(activity.cameraImagePath)));
			activity.startActivityForResult(intent, CreatSchoolNoticeActivity.REQUEST_CAMERA);
		} else if (id == R.id.btn_pick_photo) {
			Bundle bundle = new Bundle();
			ArrayList<String> selected = new ArrayList<String>();
			// Camera photos and empty entries are skipped only if their file path is null or
			// empty; any other entry is passed to the picker as pre-selected.
			for (Image image : activity.selectedImages) {
				if (image.getFilePath() != null && image.getFilePath().length() != 0) {
					selected.add(image.getFilePath());
				}
			}
			bundle.putStringArrayList("albumSelectedPicture", selected);
			bundle.putInt("pictureMaxCount", 3);
			ActivityLauncher.startActivity(activity, ActivityNames.pickPictureActivity, bundle);
		}
	}
}
