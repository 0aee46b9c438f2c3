/*
 * Handles the two buttons of the photo popup on the homework creation screen. It first closes the
 * popup and marks that an image was added. One button starts the camera with a timestamped output
 * file whose path is kept on the activity. The other opens the picture picker with the paths
 * already chosen, a limit of 3 and a tag naming the caller.
 */
package cn.teltaren.xxt.ui.homework.create;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.utils.storage.StorageUtil;
import cn.teltaren.xxt.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

class PhotoChoiceClickListener implements View.OnClickListener {
    final HomeworkCreateActivity activity;

    PhotoChoiceClickListener(HomeworkCreateActivity homeworkCreateActivity) {
        this.activity = homeworkCreateActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.picPopup.dismiss();
        this.activity.imageAdded = true;
        int id = v.getId();
        // Four or more images already in the list stop here with a toast, after the popup has been
        // dismissed and imageAdded set.
        if (this.activity.images.size() > 3) {
            ToastUtil.showToast(this.activity.getApplicationContext(), "最多只能选择3张图片,长按可以删除添加的图片");
            return;
        }
        if (id == R.id.btn_take_photo) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The path is the app image directory, a separator, the current time formatted by
            // DateUtil and ".jpg".
            StringBuilder append = new StringBuilder().append(StorageUtil.getImageDir(this.activity.context)).append(File.separator);
            String yYmmddhhmmss = DateUtil.getYYmmddhhmmss(new Date());
            // Kept on the activity so the captured file can be found when the camera returns with
            // REQUEST_CAPTURE.
            this.activity.currentImagePath = append.append(yYmmddhhmmss).append(".jpg").toString();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(this.activity.currentImagePath)));
            this.activity.startActivityForResult(intent, HomeworkCreateActivity.REQUEST_CAPTURE);
        } else if (id == R.id.btn_pick_photo) {
            Bundle bundle = new Bundle();
            // Null entries and entries with a null or empty path are skipped, so the picker
            // receives only usable paths to preselect.
            if (this.activity.images != null && this.activity.images.size() > 0) {
                ArrayList<String> ipath = new ArrayList();
                for (Image i : this.activity.images) {
                    if (!(i == null || i.getFilePath() == null || i.getFilePath().length() == 0)) {
                        ipath.add(i.getFilePath());
                    }
                }
                bundle.putStringArrayList("albumSelectedPicture", ipath);
            }
            // The limit and the formIdentify tag are always put in the bundle, even when no image
            // is preselected.
            bundle.putInt("pictureMaxCount", 3);
            bundle.putString("formIdentify", "HomeworkCreateActivity");
            ActivityLauncher.startActivity(this.activity, ActivityNames.pickPictureActivity, bundle);
        }
    }
}
