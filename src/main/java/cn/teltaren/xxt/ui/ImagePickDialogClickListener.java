/*
 * Handles the buttons of the image pick dialog and closes the dialog first. The camera button
 * starts a capture into a new timestamped file. The gallery button opens the picture picker with
 * the current selection and a limit of nine. Picked images live in the static
 * GzCreateTopicActivity.images list.
 */
package cn.teltaren.xxt.ui;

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

import cn.teltaren.xxt.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

class ImagePickDialogClickListener implements View.OnClickListener {
    final GzCreateTopicActivity activity;

    ImagePickDialogClickListener(GzCreateTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // cameraImagePath is cleared first, so a gallery pick or a refused click leaves no path
        // from an earlier capture.
        activity.cameraImagePath = null;
        activity.pickDialog.dismiss();
        int id = v.getId();
        // The limit is checked before the button id, so at nine images either button only shows a
        // toast.
        if(GzCreateTopicActivity.images.size() >= 9) {
            // 上传图片张数不能超过9张
            Toast.makeText(activity, "上传图片张数不能超过9张", Toast.LENGTH_SHORT).show();
        } else if(id == R.id.btn_take_photo) {
            if (null != GzCreateTopicActivity.images && GzCreateTopicActivity.images.size() < 9) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The file name is the current time to the second plus .jpg, inside the app's
                // image directory; the result comes back under request code 1.
                activity.cameraImagePath = StorageUtil.getImageDir(activity.context) + File.separator + DateUtil.getYYmmddhhmmss(new Date())+".jpg";
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(activity.cameraImagePath)));
                activity.startActivityForResult(cameraIntent, 1);
            }
        } else if(id == R.id.btn_pick_photo) {
            Bundle extras = new Bundle();
            if(GzCreateTopicActivity.images != null && GzCreateTopicActivity.images.size() > 0) {
                ArrayList<String> selectedPictures = new ArrayList<String>();
                for(Image image : GzCreateTopicActivity.images) {
                    // Null images and empty paths are skipped, so the picker is preselected with
                    // real file paths only.
                    if(image == null
                            || image.getFilePath() == null
                            || image.getFilePath().length() == 0) {
                        continue;
                    }
                    selectedPictures.add(image.getFilePath());
                }
                extras.putStringArrayList("albumSelectedPicture", selectedPictures);
            }
            extras.putInt("pictureMaxCount", 9);
            extras.putString("formIdentify", "CreateDyamicActivity");
            ActivityLauncher.startActivity(activity, ActivityNames.pickPictureActivity, extras);
        }
    }
}
