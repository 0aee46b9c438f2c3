package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.adapter.ImageGridAdapter;
import cn.teltaren.xxt.bean.Photos;
import cn.teltaren.xxt.api.moment.PhotoApi;
import cn.teltaren.xxt.util.UIUtil;

import java.io.File;

/** Message handler for SendPicActivity */
class SendPicHandler extends Handler {
    final SendPicActivity activity;

    SendPicHandler(SendPicActivity activity) {
        this.activity = activity;
    }

    /**
     * what codes: MSG_ADD_PHOTO upload step or send, MSG_UPLOAD_FAILED network error,
     * MSG_REFRESH_IMAGES bind the image grid.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == SendPicActivity.MSG_ADD_PHOTO) {
            // uploadIndex equal to the path count means all uploads are done. With 3 paths,
            // indexes 0 to 2 upload and index 3 moves on to sending.
            if (activity.selectedImagePaths.size() == activity.uploadIndex) {
                // Original mode broadcasts the originals and finishes without calling sharePhotos.
                if (activity.isOriginal) {
                    Intent intent = new Intent();
                    StringBuilder sb = new StringBuilder();
                    for (Photos photo : activity.photoList) {
                        sb.append("\"" + photo.getOriginal() + "\",");
                    }
                    // Drops the trailing comma: two photos give ["a","b"]. photoList must be
                    // non-empty here.
                    intent.putExtra("images", "[" + sb.toString().substring(0, sb.toString().length() - 1) + "]");
                    intent.setAction("com.xxt.axw.send.pic");
                    UIUtil.getBroadcastManager(activity.mContext.getApplicationContext()).sendBroadcast(intent);
                    for (File file : activity.tempFiles) {
                        file.delete();
                    }
                    DialogUtil.closeProgressDialog();
                    activity.finish();
                    // Also finishes the picker if its static instance is still set.
                    if (PickPictureActivity.instance != null) {
                        PickPictureActivity.instance.finish();
                    }
                    return;
                }
                DialogUtil.showProgressDialog(activity, "正在发送描述，请稍候...");
                // Target is the role's student id cast to int, or 0 for user type 1.
                int targetId = (int) BaseApplication.getCurrentRole().getStudentId();
                if (activity.role.getUserType() == 1) {
                    targetId = 0;
                }
                PhotoApi.getInstance().sharePhotos(
                        activity, activity.classId, activity.photoList, targetId, 1, activity);
            } else {
                // The progress text counts from one: uploadIndex 0 shows photo 1.
                DialogUtil.showProgressDialog(activity,
                        "上传第" + (activity.uploadIndex + 1) + "张照片中，请稍候...");
                if (activity.uploadIndex >= activity.selectedImagePaths.size()) {
                    DialogUtil.closeProgressDialog();
                    activity.finish();
                    if (PickPictureActivity.instance != null) {
                        PickPictureActivity.instance.finish();
                    }
                } else {
                    // uploadIndex must advance before message 1 is sent again, or the same image
                    // uploads again.
                    activity.uploadImage(activity.selectedImagePaths.get(activity.uploadIndex));
                }
            }
        } else if (msg.what == SendPicActivity.MSG_UPLOAD_FAILED) {
            Toast.makeText(activity, "网络连接出错...", Toast.LENGTH_SHORT).show();
            // Re-enables Send so the user can retry after a network error.
            activity.btnSend.setEnabled(true);
            DialogUtil.closeProgressDialog();
        } else if (msg.what == SendPicActivity.MSG_REFRESH_IMAGES) {
            activity.imageAdapter = new ImageGridAdapter(activity, activity.imageList, activity.imageGrid);
            activity.imageGrid.setAdapter(activity.imageAdapter);
            activity.imageGrid.setVisibility(View.VISIBLE);
        }
    }
}
