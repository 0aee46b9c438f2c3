/*
 * Handles the camera and pick buttons of the picture popup on the notice form, and dismisses the
 * popup first. The camera button starts a capture whose result comes back under REQUEST_CAMERA.
 * The pick button opens the picture picker with the paths already chosen.
 */
package cn.teltaren.xxt.ui.notice;

import cn.teltaren.xxt.R;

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

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

class CreateNoticeImageClickListener implements android.view.View.OnClickListener {
    final CreatSchoolNoticeActivity activity;

    public void onClick(View view) {
        activity.picPopup.dismiss();
        int i = view.getId();
        // The limit check runs before either button is handled. With more than 3 images, neither
        // the camera nor the picker opens. With exactly 3, both still open.
        if (activity.selectedImages.size() > 3) {
            ToastUtil.showToast(activity.getApplicationContext(),
                    "\u6700\u591a\u53ea\u80fd\u9009\u62e93\u5f20\u56fe\u7247,\u957f\u6309\u53ef\u4ee5\u5220\u9664\u6dfb\u52a0\u7684\u56fe\u7247");
        } else if (i == R.id.btn_take_photo) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The file name is the current time as formatted by DateUtil plus ".jpg", inside
            // StorageUtil's image directory.
            activity.cameraImagePath = (new StringBuilder()).append(StorageUtil.getImageDir(activity.context))
                    .append(File.separator).append(DateUtil.getYYmmddhhmmss(new Date()))
                    .append(".jpg").toString();
            // With an output Uri, the camera writes to that file instead of returning the image.
            // The path is therefore kept on the activity so the result for REQUEST_CAMERA can find
            // it.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(activity.cameraImagePath)));
            activity.startActivityForResult(intent, CreatSchoolNoticeActivity.REQUEST_CAMERA);
        } else
        if (i == R.id.btn_pick_photo) {
            Bundle bundle = new Bundle();
            // Images whose path is null or empty are skipped, so the picker receives only
            // non-empty paths to preselect.
            if (activity.selectedImages != null && activity.selectedImages.size() > 0) {
                ArrayList paths = new ArrayList();
                Iterator iterator = activity.selectedImages.iterator();
                do {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    Image image = (Image) iterator.next();
                    if (image != null && image.getFilePath() != null && image.getFilePath().length() != 0) {
                        paths.add(image.getFilePath());
                    }
                } while (true);
                bundle.putStringArrayList("albumSelectedPicture", paths);
            }
            // The picker is told a maximum of 3 pictures and receives this activity's name as
            // formIdentify. These key names must match what the picker reads.
            bundle.putInt("pictureMaxCount", 3);
            bundle.putString("formIdentify", "CreatSchoolNoticeActivity");
            ActivityLauncher.startActivity(activity,
                    ActivityNames.pickPictureActivity, bundle);
        }
    }

    CreateNoticeImageClickListener(CreatSchoolNoticeActivity act) {
        activity = act;
    }
}
