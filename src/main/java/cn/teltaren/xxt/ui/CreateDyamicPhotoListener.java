/*
 * Handles the two buttons of the dynamic screen's photo popup after closing it. The camera button
 * launches capture into a fresh file under the app image directory, using request code
 * REQUEST_TAKE_PHOTO. The pick button opens the picture picker with the paths already in
 * CreateDyamicActivity.selectedImages under albumSelectedPicture, a limit of nine, and a
 * formIdentify naming this screen.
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

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import cn.teltaren.xxt.R;

/**
 * 动态图片选择监听器
 */
class CreateDyamicPhotoListener implements View.OnClickListener {
    final CreateDyamicActivity activity;

    CreateDyamicPhotoListener(CreateDyamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.picPopup.dismiss();
        int id = v.getId();
        if (id == R.id.btn_take_photo) {
            //照相
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The path is stored on the activity before launch so the result for REQUEST_TAKE_PHOTO
            // can find the file the camera writes; the name comes from the current time, to the
            // second.
            activity.cameraImagePath = StorageUtil.getImageDir(activity.context) + File.separator + DateUtil.getYYmmddhhmmss(new Date()) + ".jpg";
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(activity.cameraImagePath)));
            activity.startActivityForResult(intent, CreateDyamicActivity.REQUEST_TAKE_PHOTO);
        } else if (id == R.id.btn_pick_photo) {
            //相册
            Bundle bundle = new Bundle();
            if (CreateDyamicActivity.selectedImages != null && CreateDyamicActivity.selectedImages.size() > 0) {
                ArrayList<String> selectedList = new ArrayList<String>();
                for (final Image image : CreateDyamicActivity.selectedImages) {
                    // Only non-null images with non-empty paths are passed on. When the list is
                    // null or empty, the key is not put at all.
                    if (image != null && image.getFilePath() != null && image.getFilePath().length() != 0) {
                        selectedList.add(image.getFilePath());
                    }
                }
                bundle.putStringArrayList("albumSelectedPicture", selectedList);
            }
            // Nine matches the cap that DyamicImageItemClickListener checks before opening this
            // popup.
            bundle.putInt("pictureMaxCount", 9);
            bundle.putString("formIdentify", "CreateDyamicActivity");
            ActivityLauncher.startActivity(activity, ActivityNames.pickPictureActivity, bundle);
        }
    }
}
