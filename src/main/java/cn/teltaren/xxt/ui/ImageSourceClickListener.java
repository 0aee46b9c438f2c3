/*
 * Handles the two photo-source buttons in the image popup. The camera button launches capture into
 * a timestamped file under the image directory, and the pick button opens the picture picker with
 * the paths already chosen. Both read CreateTopicActivity's static imageList, whose size caps the
 * total at 9 images.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.R;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.utils.storage.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * 图片获取事件
 */
class ImageSourceClickListener implements View.OnClickListener {

    final CreateTopicActivity activity;
    ImageSourceClickListener(CreateTopicActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		// photoPath stays null unless the camera branch below sets it.
		activity.photoPath = null;
		activity.photoPopup.dismiss();
		int id = v.getId();
		// With 9 or more images, neither source opens, whichever button was pressed.
		if(CreateTopicActivity.imageList.size() >= 9){
			Toast.makeText(activity, "上传图片张数不能超过9张",
				     Toast.LENGTH_SHORT).show();
		}else{
			if (id == R.id.btn_take_photo) {

				
				if (CreateTopicActivity.imageList != null) {
					if (CreateTopicActivity.imageList.size() < 9) {
						Intent i_getImageByCamera = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// The file name is the current date and time formatted by DateUtil, plus a
						// .jpg suffix. The camera writes its output to this path through
						// EXTRA_OUTPUT.
						activity.photoPath = StorageUtil.getImageDir(activity.context) + File.separator
								+ DateUtil.getYYmmddhhmmss(new Date()) + ".jpg";
						i_getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(activity.photoPath)));
						// The capture result returns to the activity's onActivityResult with
						// request code 1.
						activity.startActivityForResult(i_getImageByCamera, 0x01);
					}
					
				}

			} else if (id == R.id.btn_pick_photo) {

				Bundle bundle = new Bundle();
				if (CreateTopicActivity.imageList != null && CreateTopicActivity.imageList.size()>0) {
					ArrayList<String> albumSelectedPicture= new ArrayList<String>();
					for(Image img:CreateTopicActivity.imageList){
						// Only non-null images with a non-empty path are passed, so the picker
						// starts from the current selection.
						if(img != null && img.getFilePath() != null && !"".equals(img.getFilePath())){
							albumSelectedPicture.add(img.getFilePath());		
						}		
					}
					bundle.putStringArrayList("albumSelectedPicture", albumSelectedPicture);
				}
				bundle.putInt("pictureMaxCount", 9);// 最多可以选择的张数
				bundle.putString("formIdentify", "CreateDyamicActivity");// 是哪个activity

				ActivityLauncher.startActivity(activity, ActivityNames.pickPictureActivity,
						bundle);

			}
		}
		
	}
	
};
