/*
 * Handles messages for the newer comment screen with the same codes as the older handler. Codes 11
 * and 1 chain audio uploads, then image uploads from the static imageList, then submitComment.
 * Code 2 clears imageList, broadcasts a refresh action and finishes. Codes 10 and 105 rebind the
 * image grid, and the remaining codes show toasts.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.teltaren.xxt.adapter.DymicImageAdapter;
import cn.teltaren.xxt.util.UIUtil;

import java.io.File;

/**
 * 发布评论Handler 统一处理信息
 */
class CreateCommentNewHandler extends Handler {
    final CreateCommentNewActivity activity;

    CreateCommentNewHandler(CreateCommentNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            Toast.makeText(activity.context, "图片上传出错，请重试...", Toast.LENGTH_SHORT).show();
        } else if (msg.what == 1) {
            // When imageUploadCount equals imageList's size the comment is submitted; otherwise
            // the image at that index uploads next. With two images, indexes 0 and 1 upload before
            // a count of 2 submits.
            if (activity.imageUploadCount == CreateCommentNewActivity.imageList.size()) {
                activity.submitComment();
            } else {
                activity.uploadImage(new File(CreateCommentNewActivity.imageList.get(activity.imageUploadCount).getFilePath()));
            }
        } else if (msg.what == 2) {
            Toast.makeText(activity.context, "发表评论成功...", Toast.LENGTH_SHORT).show();
            // imageList is static and shared by every instance of the screen, so it is cleared
            // before finishing.
            CreateCommentNewActivity.imageList.clear();

            // 发送刷新的命令,让回复的评论刷新
            Intent intent = new Intent("cn.teltaren.xxt.hw.refresh_comment");
            // The action string must match exactly the one receivers register for, and the
            // broadcast goes out before finish.
            UIUtil.getBroadcastManager(activity.context.getApplicationContext()).sendBroadcast(intent);
            activity.finish();
        } else if (msg.what == 3) {
            Toast.makeText(activity.context, "发表评论失败，请重试...", Toast.LENGTH_SHORT).show();
        } else if (msg.what == 10) {
            DymicImageAdapter mAdapter = new DymicImageAdapter(activity.context, CreateCommentNewActivity.imageList, activity.imageGridView);
            activity.imageGridView.setAdapter(mAdapter);
            activity.imageGridView.setVisibility(View.VISIBLE);
        } else if (msg.what == 11) {
            // Audio goes first: once audioUploadCount reaches the number of dynamicBeans, images
            // start at index 0, or the comment is submitted at once when there are none.
            if (activity.audioUploadCount == activity.dynamicBeans.size()) {
                if (CreateCommentNewActivity.imageList.size() > 0) {
                    activity.uploadImage(new File(CreateCommentNewActivity.imageList.get(0).getFilePath()));
                } else {
                    activity.submitComment();
                }
            } else {
                activity.uploadAudio(activity.dynamicBeans.get(activity.audioUploadCount).getFilePaht());
            }
        } else if (msg.what == 105) {
            activity.imageGridView.setVisibility(View.VISIBLE);
            activity.attachmentAdapter = new DymicImageAdapter(activity.context, CreateCommentNewActivity.imageList,
                    activity.imageGridView);
            activity.imageGridView.setAdapter(activity.attachmentAdapter);
        }
        super.handleMessage(msg);
    }
}
