/*
 * Drives the one-by-one image upload that comes before publishing, and redraws the image grid.
 * Each message 9 either uploads the selected image at index uploadCount or, once uploadCount
 * equals the number of selected images, resets the counter and publishes.
 */
package cn.teltaren.xxt.ui.notice;

import android.os.Handler;
import android.os.Message;

import cn.teltaren.xxt.adapter.DymicImageAdapter;

import java.io.File;

class CreateNoticeImageHandler extends Handler {
    final CreatSchoolNoticeActivity activity;

    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 8) {
        } else if (message.what == 9) {
            // With 2 images, counts 0 and 1 each upload one image and count 2 publishes. With no
            // images, the first message publishes at once.
            if (activity.uploadCount == activity.selectedImages.size()) {
                activity.uploadCount = 0;
                activity.publishNotice();
            } else {
                activity.uploadImage(new File(activity.selectedImages.get(activity.uploadCount).getFilePath()));
            }
        } else if (message.what == 10) {
            activity.adapter = new DymicImageAdapter(activity, activity.selectedImages,
                    activity.imageGrid);
            activity.imageGrid.setAdapter(activity.adapter);
            activity.imageGrid.setVisibility(android.view.View.VISIBLE);
        } else if (message.what == 1) {
        } else if (message.what == 2) {
        }
    }

    CreateNoticeImageHandler(CreatSchoolNoticeActivity act) {
        activity = act;
    }
}
