/*
 * Groups the media-store scan in activity.albumInfos into one expandable list header per day and
 * keeps the upload button's counter current. Message 1 sorts newest first with
 * PhotoSortComparator, marks the day headers and fills each header with the paths of its day. It
 * then builds the adapter around activity.scanHandler, expands every group and closes the progress
 * dialog. Messages 10, 11 and 12 change the button text or show toasts about maxCount.
 */
package cn.teltaren.xxt.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.ui.imagescan.ImageGroup;
import cn.teltaren.xxt.ui.imagescan.ImageGroupExpandableAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class PickPictureSortHandler extends Handler {
    final PickPictureActivity activity;

    PickPictureSortHandler(PickPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // Sorting newest first puts each day's images next to each other, because the day
                // label comes from the same timestamp, so the pass below sees each label as one
                // run.
                Collections.sort(activity.albumInfos, new PhotoSortComparator(this));
                String time = "";
                // The first group gets 2, a change of label 1 and a repeat 0; three images from
                // two days, with two on the newer day, give 2, 0, 1.
                for (ImageGroup imageGroup : activity.albumInfos) {
                    if ("".equals(time)) {
                        imageGroup.position = 2;
                    } else if (!imageGroup.getTimeLabel().equals(time)) {
                        imageGroup.position = 1;
                    } else {
                        imageGroup.position = 0;
                    }
                    time = imageGroup.getTimeLabel();
                }
                List<ImageGroup> imageGroupsTmp = new ArrayList<ImageGroup>();
                for (ImageGroup imageGroup : activity.albumInfos) {
                    if (imageGroup.position == 1
                            || imageGroup.position == 2) {
                        imageGroupsTmp.add(imageGroup);
                    }
                }
                for (ImageGroup imageGroup : imageGroupsTmp) {
                    List<String> folderNameTmp = new ArrayList<String>();
                    List<String> thumbPath = new ArrayList<String>();
                    // A header's image paths take folderName, which is the thumbnail path when the
                    // loader found one, and its thumb paths take groupKey, the original image
                    // path.
                    for (ImageGroup imageGroup1 : activity.albumInfos) {
                        if (imageGroup.getTimeLabel().equals(imageGroup1.getTimeLabel())) {
                            folderNameTmp.add(imageGroup1.getFolderName());
                            thumbPath.add(imageGroup1.getGroupKey());
                        }
                    }
                    imageGroup.setImagePaths(folderNameTmp);
                    imageGroup.setThumbPaths(thumbPath);
                }
                activity.albumAdapter = new ImageGroupExpandableAdapter(activity.mContext, activity.scanHandler,
                        imageGroupsTmp, activity.maxCount);
                activity.albumListView.setAdapter(activity.albumAdapter);
                for (int i = 0; i < activity.albumAdapter.getGroupCount(); i++) {
                    activity.albumListView.expandGroup(i);
                }
                // Clearing albumInfos lets a later scan append to an empty list; the headers were
                // passed to the adapter before the clear.
                activity.albumInfos.clear();
                DialogUtil.closeProgressDialog();
                break;
            case 12:
                Toast.makeText(activity.mContext, "全选以后, 一直点击取消全选！", Toast.LENGTH_LONG).show();
                break;
            case 10:
                int count = msg.arg1;
                // Counts above maxCount leave the button as it is; 4 of 9 shows (4/9)  确定.
                if (count <= activity.maxCount) {
                    activity.uploadButton.setText("(" + String.valueOf(count) + "/"
                            + activity.maxCount + ")  确定");
                }
                break;
            case 11:
                int position = msg.arg2;
                int total = msg.arg1;
                // arg2 picks the action and arg1 supplies the total: 1 only warns, while 0 warns
                // and shows (total/total), e.g. (9/9)  确定.
                if (position == 1) {
                    Toast.makeText(activity.mContext, "一次只能上传" + activity.maxCount + "张图片",
                            Toast.LENGTH_LONG).show();
                } else if (position == 0) {
                    Toast.makeText(activity.mContext, "一次只能上传" + activity.maxCount + "张图片",
                            Toast.LENGTH_LONG).show();
                    activity.uploadButton.setText("(" + String.valueOf(total) + "/"
                            + String.valueOf(total) + ")  确定");
                }
                break;
            default:
                break;
        }
    }
}
