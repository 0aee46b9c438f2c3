/*
 * After dismissing the photo popup, handles its two buttons on the comment screen. The camera
 * button starts a capture intent that saves to a new timestamped file. The pick button opens the
 * picture picker with the paths already chosen and a limit of one. Any other view id only
 * dismisses the popup.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.utils.storage.StorageUtil;
import cn.teltaren.xxt.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * 
 * 照片点击事件监听器(相册、拍照)
 *
 */
class CreateCommentClickListener implements View.OnClickListener {
	
	final CreateCommentActivity activity;

    CreateCommentClickListener(CreateCommentActivity activity) {
        this.activity = activity;
    }

	
	@Override
	public void onClick(View v) {
		activity.picPopup.dismiss();
		int id = v.getId();
		if (id == R.id.btn_take_photo) {
			Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the photo to this path, kept on the activity as pendingImagePath;
			// the result comes back under request code 1.
			activity.pendingImagePath = StorageUtil.getImageDir(activity.context) + File.separator
					+ DateUtil.getYYmmddhhmmss(new Date()) + ".jpg";
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(activity.pendingImagePath)));
			activity.startActivityForResult(openCameraIntent, 1);
		} else if (id == R.id.btn_pick_photo) {
			Bundle b = new Bundle();
			if (CreateCommentActivity.imageList != null && CreateCommentActivity.imageList.size() > 0) {
				ArrayList<String> tempImages = new ArrayList<String>();
				for (Image image : CreateCommentActivity.imageList) {
					// Null entries and empty paths are skipped, so the picker receives only
					// non-empty file paths.
					if (image != null && image.getFilePath() != null && image.getFilePath().length() != 0) {
						tempImages.add(image.getFilePath());
					}
				}
				b.putStringArrayList("albumSelectedPicture", tempImages);
			}
			b.putInt("pictureMaxCount", 1);
			b.putString("formIdentify", "CreateCommentActivity");
			ActivityLauncher.startActivity(activity, ActivityNames.pickPictureActivity, b);
		}
	}
}
