/*
 * Handles the two buttons of the photo popup for MyDetailsInfoActivityJX. It closes the popup
 * first, then launches either the camera or a content picker for images.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import cn.teltaren.xxt.utils.storage.StorageUtil;

import java.io.File;

import cn.teltaren.xxt.R;

/**
 * MyDetailsInfoJX的照片按钮点击监听器
 */
class MyDetailsInfoPhotoClickListener implements View.OnClickListener {
    final MyDetailsInfoActivityJX activity;

    MyDetailsInfoPhotoClickListener(MyDetailsInfoActivityJX activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.picPopup.dismiss();
        int id = v.getId();
        if (id == R.id.btn_take_photo) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Only when the storage check passes does the camera get an output file, photoFileName
            // in the image directory; otherwise no EXTRA_OUTPUT is set and the camera app decides
            // what it returns.
            if (MyDetailsInfoActivityJX.isSdcardMounted()) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                        StorageUtil.getImageDir(activity.mContext),
                        MyDetailsInfoActivityJX.photoFileName)));
            }
            // REQUEST_CAPTURE_IMAGE marks a camera result and REQUEST_PICK_IMAGE a gallery pick;
            // other view ids do nothing.
            activity.startActivityForResult(intent, MyDetailsInfoActivityJX.REQUEST_CAPTURE_IMAGE);
        } else if (id == R.id.btn_pick_photo) {
            Intent picIntent = new Intent();
            picIntent.setType("image/*");
            picIntent.setAction(Intent.ACTION_GET_CONTENT);
            activity.startActivityForResult(picIntent, MyDetailsInfoActivityJX.REQUEST_PICK_IMAGE);
        }
    }

}
