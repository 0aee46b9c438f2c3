/*
 * Handles the buttons of the picture popup. The popup is closed and pickingImage is set, then
 * take-photo opens the camera with request code 2 and pick-photo starts the picture picker with
 * type qt.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.R;

class XiaoYuanNewsPhotoClickListener implements View.OnClickListener {

    final XiaoYuanNewsDetailsActivity activity;

    XiaoYuanNewsPhotoClickListener(XiaoYuanNewsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 隐藏pop
        activity.picPopup.dismiss();
        int id = v.getId();
        // This is set for any clicked id, even one that matches neither button.
        activity.pickingImage = true;
        if (id == R.id.btn_take_photo) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            activity.startActivityForResult(intent, 2);
        } else if (id == R.id.btn_pick_photo) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "qt");
            ActivityLauncher.startActivity(activity, ActivityNames.pickPictureActivity, bundle);

        }
    }
}
