/*
 * Drives the publish flow of CreateDyamicActivity as a chain of messages. Audio files upload one
 * at a time (11), then images one at a time (1), then the post is sent. Code 2 reports success and
 * 3 reports failure. Album sync (confirmed by 101) and growth-tree sync may follow. Other codes
 * redraw the image grid, show sync options (105) or open the class chooser (50001). Progress is
 * read from the activity's uploadedAudioCount and uploadedImageCount and from the static
 * selectedImages list.
 */
package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.adapter.DynamicImageAdapter2;
import cn.teltaren.xxt.util.UIUtil;

import java.io.File;

/**
 * 动态发表Handler
 */
class CreateDyamicHandler extends Handler {
    final CreateDyamicActivity activity;

    CreateDyamicHandler(CreateDyamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Upload failure: the counter returns to 0, so a later message 1 starts again from the
        // first image.
        if (msg.what == 0) {
            DialogUtil.closeProgressDialog();
            Toast.makeText(activity.context, "图片上传出错，请重试...", Toast.LENGTH_SHORT).show();
            activity.uploadedImageCount = 0;
        } else if (msg.what == 1) {
            // When every selected image is uploaded, the post itself is sent. Otherwise the image
            // at index uploadedImageCount goes next. Example: with 3 images and a count of 2,
            // index 2 (the third image) is uploaded.
            if (activity.uploadedImageCount == CreateDyamicActivity.selectedImages.size()) {
                activity.sendDynamic();
            } else {
                activity.uploadImage(new File(CreateDyamicActivity.selectedImages.get(activity.uploadedImageCount).getFilePath()), CreateDyamicActivity.selectedImages.get(activity.uploadedImageCount)
                        .getFilePath());
            }
        } else if (msg.what == 2) {
            Toast.makeText(activity.context, "发表动态成功...", Toast.LENGTH_SHORT).show();
            // After a successful post, album sync runs first when its box is ticked and at least
            // one image was uploaded. Growth-tree sync is reached here only when album sync is
            // skipped, and otherwise through message 101.
            if (activity.xcCheckBox.isChecked() && activity.uploadedImages.size() > 0) {
                activity.syncPhotosToAlbum();
            } else if (activity.czsCheckBox.isChecked()) {
                activity.syncToGrowthTree();
            } else {
                // With no sync chosen, the dialog closes, a local broadcast with action
                // com.update.dyamic goes out, and the screen finishes with RESULT_OK.
                DialogUtil.closeProgressDialog();
                Intent intent = new Intent();
                intent.setAction("com.update.dyamic");
                UIUtil.getBroadcastManager(activity.context.getApplicationContext()).sendBroadcast(intent);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        } else if (msg.what == 3) {
            // A send failure only shows a toast and the screen stays open.
            Toast.makeText(activity.context, "发表动态失败，请重试...", Toast.LENGTH_SHORT).show();
        } else if (msg.what == CreateDyamicActivity.MSG_SHOW_IMAGES) {
            // Rebuilds the grid adapter over the static selectedImages list and makes the grid
            // visible.
            activity.imageAdapter = new DynamicImageAdapter2(activity.context, CreateDyamicActivity.selectedImages, activity.imageGridView);
            activity.imageGridView.setAdapter(activity.imageAdapter);
            activity.imageGridView.setVisibility(View.VISIBLE);
        } else if (msg.what == 11) {
            // Audio uploads come before images. The next file is audioList at uploadedAudioCount
            // until that count equals the list size.
            if (activity.uploadedAudioCount == activity.audioList.size()) {
                if (CreateDyamicActivity.selectedImages.size() > 0) { // 若没有图片,直接发送动态,
                    // 否则先上传图片再发动态
                    activity.uploadImage(new File(CreateDyamicActivity.selectedImages.get(0).getFilePath()), CreateDyamicActivity.selectedImages.get(0).getFilePath());
                } else {
                    activity.sendDynamic();
                }
            } else {
                activity.uploadAudio(activity.audioList.get(activity.uploadedAudioCount).getFilePaht());
            }
        } else if (msg.what == 101) {
            // Message 101 arrives from PublishSyncCallback after album sync succeeds. Growth-tree
            // sync may follow; otherwise the screen closes the same way as after a plain post.
            if (activity.czsCheckBox.isChecked()) {
                activity.syncToGrowthTree();
            } else {
                DialogUtil.closeProgressDialog();
                Intent intent = new Intent();
                intent.setAction("com.update.dyamic");
                UIUtil.getBroadcastManager(activity.context.getApplicationContext()).sendBroadcast(intent);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        } else if (msg.what == 50001) {
            DialogUtil.closeProgressDialog();
            // The chooser opens only when classList has at least one item. Its option array
            // mirrors the item names index for index, so ClassChoiceListener can map the picked
            // index back to a class.
            if (activity.classList != null && null != activity.classList.getItems() && activity.classList.getItems().size() > 0) {
                activity.circleOptionsAll = new String[activity.classList.getItems().size()];
                for (int i = 0; i < activity.classList.getItems().size(); i++) {
                    activity.circleOptionsAll[i] = activity.classList.getItems().get(i).getName();
                }
                AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
                // Item 0 is preselected. A tap goes to ClassChoiceListener, which reaches the
                // activity through this handler.
                builder1.setSingleChoiceItems(activity.circleOptionsAll, 0, new ClassChoiceListener(this));
                builder1.show();
            }
        } else if (msg.what == 105) {
            if (CreateDyamicActivity.selectedImages.size() > 0) {
                // Sync options appear only for the guangdong package and only when images are
                // selected. The growth-tree box is offered to user types 2 and 3, and the bq box
                // is hidden when hasGroupType20 is set.
                if ("cn.teltaren.xxt.guangdong".equals(activity.getPackageName())) {
                    activity.sysnPicLayout.setVisibility(View.VISIBLE);
                    activity.sysClassColumn.setVisibility(View.VISIBLE);
                    if (activity.userRole.getUserType() == 2 || activity.userRole.getUserType() == 3) {
                        activity.czsCheckBox.setVisibility(View.VISIBLE);
                    }
                    activity.sysnPicLayout.setVisibility(View.VISIBLE);

                    if (activity.hasGroupType20) {
                        activity.bqCheckBox.setVisibility(View.GONE);
                    } else {
                        activity.bqCheckBox.setVisibility(View.VISIBLE);
                    }

                } else {
                    activity.sysClassColumn.setVisibility(View.GONE);
                }
            }
            // The grid is rebuilt for message 105 whatever the image count.
            activity.imageGridView.setVisibility(View.VISIBLE);
            activity.imageAdapter = new DynamicImageAdapter2(activity.context, CreateDyamicActivity.selectedImages, activity.imageGridView);
            activity.imageGridView.setAdapter(activity.imageAdapter);
        }
        super.handleMessage(msg);
    }
}
