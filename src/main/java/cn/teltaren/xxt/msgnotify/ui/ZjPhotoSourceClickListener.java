/*
 * Handles the two buttons of the photo source popup on the ZJ screen. After the popup is closed
 * and the 4-image limit is checked, the take-photo button starts the camera with a target file in
 * the app's image directory. The pick-photo button instead opens the app's picture picker and
 * passes it the file paths of the images already chosen, along with the maximum count.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.utils.storage.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

class ZjPhotoSourceClickListener implements View.OnClickListener{
	final TeacherCreateMsgNotifyActivityZJ activity;
	ZjPhotoSourceClickListener(TeacherCreateMsgNotifyActivityZJ ac){
		this.activity = ac;
	}
	@Override
	public void onClick(View v) {
		// 隐藏弹出窗口
		activity.photoSourcePopup.dismiss();
		
		// 隐藏弹出窗口
		activity.photoSourcePopup.dismiss();
		int id = v.getId();
		// The limit is checked again here, not only in the grid listener, so neither button can
		// start a capture or pick once 4 images are held.
		if (activity.imageList.size() >= 4) {
			ToastUtil.showToast(activity.getApplicationContext(), "最多只能选择4张图片,长按可以删除添加的图片");
			return;
		}
		if (id == R.id.btn_take_photo) {
			Intent intentFromCapture = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// 指定调用相机拍照后照片的存储路径
			activity.capturedImagePath =  StorageUtil.getImageDir(activity.context)+File.separator+DateUtil.getYYmmddhhmmss(new Date())+".jpg";
			// The path is stored on the activity before the camera starts. The camera writes the
			// photo there and reports under REQUEST_CAMERA. The file name comes from the current
			// time to the second.
			intentFromCapture.putExtra(
					MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(activity.capturedImagePath)));
			activity.startActivityForResult(intentFromCapture,
					TeacherCreateMsgNotifyActivityZJ.REQUEST_CAMERA);
		} else if (id == R.id.btn_pick_photo) {
			Bundle extras = new Bundle();
			// Only images with a non-empty file path are listed, and others are skipped. With no
			// images, the albumSelectedPicture extra is left out entirely.
			if(activity.imageList!=null && activity.imageList.size()>0){
				ArrayList<String> albumSelectedPictureMsgNotify = new ArrayList<String>();
				for(Image i : activity.imageList){
					if(i!=null && i.getFilePath()!=null && i.getFilePath().length()!=0){
						albumSelectedPictureMsgNotify.add(i.getFilePath());
					}
				}
				extras.putStringArrayList("albumSelectedPicture",albumSelectedPictureMsgNotify);
			}
			// pictureMaxCount matches the 4-image limit. The picker reports under REQUEST_PICK.
			extras.putInt("pictureMaxCount", 4);
			ActivityLauncher.startActivityForResultWithExtras(activity,
					ActivityNames.pickPictureActivityMsgNotify,
					TeacherCreateMsgNotifyActivityZJ.REQUEST_PICK, extras);
		}
	}
};
