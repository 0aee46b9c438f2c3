/*
 * Applies results to the create-notice screen. Messages 10 and 105 put a new adapter over
 * selectedImages on the image grid and show the grid. Message 100 abandons an image upload.
 */
package cn.teltaren.xxt.ui.notice;

import android.os.Handler;
import android.os.Message;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.adapter.DymicImageAdapter;

class CreateNoticeHandler extends Handler {
    final CreatSchoolNoticeActivity activity;

    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 10) {
            // Code 10 builds a fresh adapter but, unlike code 105, does not store it in
            // activity.adapter.
            DymicImageAdapter adapter = new DymicImageAdapter(activity.getApplication(),
                    activity.selectedImages, activity.imageGrid);
            activity.imageGrid.setAdapter(adapter);
            activity.imageGrid.setVisibility(android.view.View.VISIBLE);
        } else if (message.what == 105) {
            activity.imageGrid.setVisibility(android.view.View.VISIBLE);
            activity.adapter = new DymicImageAdapter(activity.context, activity.selectedImages, activity.imageGrid);
            activity.imageGrid.setAdapter(activity.adapter);
        } else if (message.what == 100) {
            // Resetting uploadCount and clearing uploadedImages makes the next attempt start again
            // from the first image. The progress dialog is then closed and a toast is shown.
            activity.uploadCount = 0;
            if (activity.uploadedImages != null) {
                activity.uploadedImages.clear();
            }
            DialogUtil.closeProgressDialog();
            ToastUtil.showToast(activity.context, "\u7f51\u7edc\u8fde\u63a5\u51fa\u9519\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5...");
        }
    }

    CreateNoticeHandler(CreatSchoolNoticeActivity act) {
        activity = act;
    }
}
