/*
 * Steps through uploading activity.selectedPaths, one picture per message 1, with
 * activity.uploadedCount as the index of the next picture. When the count matches the number of
 * selected paths, it joins the uploaded photos' original and thumb URLs into two bracketed lists
 * of quoted URLs and deletes activity.imageFiles. It then broadcasts the lists with action
 * com.xxt.axw.send.pic through UIUtil's broadcast manager and finishes. Message 2 reports a
 * network error and closes the progress dialog.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.bean.Photos;
import cn.teltaren.xxt.util.UIUtil;

import java.io.File;

class PickPictureUploadHandler extends Handler {
    final PickPictureActivity activity;

    PickPictureUploadHandler(PickPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            // 如果已上传完
            if (activity.selectedPaths.size() == activity.uploadedCount) {
                Intent intent = new Intent();
                StringBuilder imageString = new StringBuilder("");
                StringBuilder thumbImageString = new StringBuilder("");
                for (Photos photo : activity.uploadedPhotos) {
                    // Each URL is wrapped in quotes with a trailing comma, and the last comma is
                    // cut below, so URLs a and b become ["a","b"].
                    String oringle = "\"" + photo.getOriginal() + "\",";
                    String thumb = "\"" + photo.getThumb() + "\",";
                    imageString.append(oringle);
                    thumbImageString.append(thumb);
                }

                String imageStrings = "["
                        + imageString.toString().substring(0,
                        imageString.toString().length() - 1) + "]";
                String thumpImageStrings = "["
                        + thumbImageString.toString().substring(0,
                        thumbImageString.toString().length() - 1) + "]";

                intent.putExtra("images", imageStrings);
                intent.putExtra("thumImages", thumpImageStrings);
                intent.setAction("com.xxt.axw.send.pic");
                // The local files in imageFiles are deleted once their URLs are in the intent,
                // before the broadcast goes out.
                for (File file : activity.imageFiles) {
                    file.delete();
                }

                DialogUtil.closeProgressDialog();
                UIUtil.getBroadcastManager(activity.mContext.getApplicationContext()).sendBroadcast(intent);
                activity.finish();

            } else {
                // The dialog counts pictures from 1: with uploadedCount 1 it reads 上传第2张照片中，请稍候...
                DialogUtil.showProgressDialog(activity, "上传第"
                        + (activity.uploadedCount + 1) + "张照片中，请稍候...");
                DialogUtil.setDialogCancelable(true);
                // Only an uploadedCount past the list size reaches this point, since equality was
                // handled above; the dialog then closes and the static
                // PickPictureActivity.instance, if set, is finished.
                if (activity.uploadedCount >= activity.selectedPaths.size()) {
                    DialogUtil.closeProgressDialog();
                    if (PickPictureActivity.instance != null) {
                        PickPictureActivity.instance.finish();
                    }
                    return;
                }

                // Uploads the path at index uploadedCount; with 3 paths and a count of 1, that is
                // the second path.
                activity.uploadPicture(activity.selectedPaths.get(activity.uploadedCount));
            }
        } else if (msg.what == 2) {
            Toast.makeText(activity, "网络连接出错...",
                    Toast.LENGTH_SHORT).show();
            DialogUtil.closeProgressDialog();
        }
    }
}
