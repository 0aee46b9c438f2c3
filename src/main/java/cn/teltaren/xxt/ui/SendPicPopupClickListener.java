package cn.teltaren.xxt.ui;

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
import cn.teltaren.xxt.util.ContactsHelper;
import cn.teltaren.xxt.utils.storage.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import cn.teltaren.xxt.R;

/** Popup menu click listener: pick photo or take photo */
class SendPicPopupClickListener implements View.OnClickListener {
    final SendPicActivity activity;

    SendPicPopupClickListener(SendPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Cleared first so a gallery pick or a rejected click leaves no stale camera path.
        activity.pendingCameraPath = null;
        activity.popupWindow.dismiss();
        int viewId = v.getId();
        // At 9 images neither the camera nor the gallery starts.
        if (activity.imageList.size() < 9) {
            if (viewId == R.id.btn_take_photo) {
                // Take photo via camera
                ContactsHelper.getCheckedIds().clear();
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The photo goes to a timestamped .jpg in the image dir; the path is kept so the
                // result for request code 1 can find the file.
                activity.pendingCameraPath = StorageUtil.getImageDir(activity.mContext)
                        + File.separator + DateUtil.getYYmmddhhmmss(new Date()) + ".jpg";
                // "output" is the value of MediaStore.EXTRA_OUTPUT.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(activity.pendingCameraPath)));
                activity.startActivityForResult(cameraIntent, 1);
            } else if (viewId == R.id.btn_pick_photo) {
                // Pick from gallery
                Bundle bundle = new Bundle();
                // Existing non-empty paths go under albumSelectedPicture; pictureMaxCount stays 9
                // regardless of how many are already chosen.
                if (activity.imageList != null && activity.imageList.size() > 0) {
                    ArrayList<String> selectedPaths = new ArrayList<>();
                    for (Image img : activity.imageList) {
                        if (img != null && img.getFilePath() != null && img.getFilePath().length() != 0) {
                            selectedPaths.add(img.getFilePath());
                        }
                    }
                    bundle.putStringArrayList("albumSelectedPicture", selectedPaths);
                }
                bundle.putInt("pictureMaxCount", 9);
                bundle.putString("formIdentify", "choicePicPopup");
                ActivityLauncher.startActivity(activity, ActivityNames.pickPictureActivity, bundle);
            }
        } else {
            ToastUtil.showToast(activity.getApplicationContext(),
                    "最多只能选择9张图片,长按可以删除添加的图片");
        }
    }
}
