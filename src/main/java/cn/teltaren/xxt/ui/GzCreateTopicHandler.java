/*
 * Drives topic publishing on the main thread through message codes. Audio items are uploaded one
 * by one, then images, then publishTopic is called, and success or failure is reported by toast.
 * It also rebuilds the image grid and shows a circle picker dialog. State lives in
 * GzCreateTopicActivity: uploadIndex and audioUploadIndex name the next item, uploadedUrls
 * collects results, and the static images list holds the picked pictures.
 */
package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.adapter.DynamicImageAdapter;
import cn.teltaren.xxt.bean.SquareBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class GzCreateTopicHandler extends Handler {
    final GzCreateTopicActivity activity;

    GzCreateTopicHandler(GzCreateTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Code 0 resets image-upload progress and clears the collected URLs, so a retry starts
        // again from the first image.
        if(msg.what == 0) {
            activity.uploadIndex = 0;
            activity.uploadedUrls.clear();
            Toast.makeText(activity.context, "图片上传出错，请重试...", Toast.LENGTH_SHORT).show();
            DialogUtil.closeProgressDialog();
        } else if(msg.what == 1) {
            // Code 1 publishes when uploadIndex equals the image count (with three images, at 3);
            // otherwise it uploads the image at that index.
            if(activity.uploadIndex == GzCreateTopicActivity.images.size()) {
                activity.publishTopic();
            } else {
				File file = new File(GzCreateTopicActivity.images.get(activity.uploadIndex).getFilePath());
                activity.uploadImage(file, GzCreateTopicActivity.images.get(activity.uploadIndex).getFilePath());
            }
        } else if(msg.what == 2) {
            Toast.makeText(activity.context, "发表话题成功...", Toast.LENGTH_SHORT).show();
            // The static image list is cleared only on success, so after code 3 the picked images
            // are still there for a retry.
            GzCreateTopicActivity.images.clear();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else if(msg.what == 3) {
            Toast.makeText(activity.context, "发表话题失败，请重试...", Toast.LENGTH_SHORT).show();
        } else if(msg.what == 10) {
            activity.imageAdapter = new DynamicImageAdapter(activity, GzCreateTopicActivity.images, activity.imageGridView);
            activity.imageGridView.setAdapter(activity.imageAdapter);
            activity.imageGridView.setVisibility(View.VISIBLE);
        } else if(msg.what == 11) {
            // Code 11 continues with the audio item at audioUploadIndex. Once all audio is done it
            // starts images at index 0, or publishes directly when there are none.
            if(activity.audioUploadIndex == activity.audioItems.size()) {    // 音频文件上传完毕
                if(GzCreateTopicActivity.images.size() > 0) {
                    activity.uploadImage(new File(GzCreateTopicActivity.images.get(0).getFilePath()), GzCreateTopicActivity.images.get(0)
                            .getFilePath());
                } else {
                    activity.publishTopic();
                }
            } else {
                activity.uploadAudio(activity.audioItems.get(activity.audioUploadIndex).getFilePaht());
            }
        } else if(msg.what == 5) {
            // Code 5 expects msg.obj to be a List of SquareBean; the dialog preselects the first
            // entry.
            List<SquareBean> circles = (List<SquareBean>) msg.obj;
            List<String> circleStrings = new ArrayList<String>();
            for(SquareBean circle : circles) {
                circleStrings.add(circle.getName());
            }
            String[] circleSelect = circleStrings.toArray(new String[circleStrings.size()]);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("选择圈子");
            builder.setSingleChoiceItems(circleSelect, 0, new CircleChoiceClickListener(this, circleStrings, circles));
            AlertDialog circleDialog = builder.create();
            circleDialog.show();
        } else if(msg.what == 105) {
            // 刷新
            activity.imageAdapter = new DynamicImageAdapter(activity, GzCreateTopicActivity.images, activity.imageGridView);
            activity.imageGridView.setAdapter(activity.imageAdapter);
            activity.imageGridView.setVisibility(View.VISIBLE);
        }
        super.handleMessage(msg);
    }
}
