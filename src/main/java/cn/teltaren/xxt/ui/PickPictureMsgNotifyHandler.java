/*
 * Builds and updates the message-notify picture picker on the handler's thread. Message 1 sorts
 * activity.albumGroups with PhotoDateComparator and marks the first group of each day label as a
 * header. Each header gets the paths of every group that shares its label, and the headers are
 * shown in an expandable list with all groups open. Messages 10, 11 and 12 update the confirm
 * button's count or show toasts about the selection limit.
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

class PickPictureMsgNotifyHandler extends Handler {
    final PickPictureActivityMsgNotify activity;

    PickPictureMsgNotifyHandler(PickPictureActivityMsgNotify activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                Collections.sort(activity.albumGroups, new PhotoDateComparator(this));
                // time holds the previous label. The first group is marked 2, a group whose label
                // differs from the one before it 1, and a repeat 0, so labels A, A, B give 2, 0,
                // 1.
                String time = "";
                for (ImageGroup imageGroup : activity.albumGroups) {
                    if ("".equals(time)) {
                        imageGroup.position = 2;
                    } else if (!imageGroup.getTimeLabel().equals(time)) {
                        imageGroup.position = 1;
                    } else {
                        imageGroup.position = 0;
                    }
                    time = imageGroup.getTimeLabel();
                }
                // Only groups marked 1 or 2 become list headers.
                List<ImageGroup> imageGroupsTmp = new ArrayList<ImageGroup>();
                for (ImageGroup imageGroup : activity.albumGroups) {
                    if (imageGroup.position == 1
                            || imageGroup.position == 2) {
                        imageGroupsTmp.add(imageGroup);
                    }
                }
                for (ImageGroup imageGroup : imageGroupsTmp) {
                    List<String> folderNameTmp = new ArrayList<String>();
                    List<String> thumbPath = new ArrayList<String>();
                    // Each header collects folderName into its image paths and groupKey into its
                    // thumb paths from every group with the same label, itself included; for A, A,
                    // B the A header gets two entries.
                    for (ImageGroup imageGroup1 : activity.albumGroups) {
                        if (imageGroup.getTimeLabel().equals(
                                imageGroup1.getTimeLabel())) {
                            folderNameTmp.add(imageGroup1.getFolderName());
                            thumbPath.add(imageGroup1.getGroupKey());
                        }
                    }
                    imageGroup.setImagePaths(folderNameTmp);
                    imageGroup.setThumbPaths(thumbPath);
                }
                activity.imageAdapter = new ImageGroupExpandableAdapter(activity.mContext, activity.handler,
                        imageGroupsTmp, activity.maxCount);
                activity.expandableList.setAdapter(activity.imageAdapter);
                int groupCount = activity.imageAdapter.getGroupCount();
                // Expands every group once the adapter is set, so each day's pictures show without
                // a tap.
                for (int i = 0; i < groupCount; i++) {
                    activity.expandableList.expandGroup(i);
                }
                // albumGroups is emptied only after the header list has been handed to the
                // adapter.
                activity.albumGroups.clear();
                DialogUtil.closeProgressDialog();
                break;
            case 12:
                Toast.makeText(activity.mContext, "全选以后, 一直点击取消全选！", Toast.LENGTH_LONG).show();
                break;
            case 10:
                // The label changes only when the count is at most maxCount; 3 of 9 reads (3/9)
                // 确定, and 10 of 9 leaves it as it was.
                if (msg.arg1 <= activity.maxCount)
                    activity.uploadButton.setText("(" + String.valueOf(msg.arg1) + "/"
                            + activity.maxCount + ")" + "  确定");
                break;
            case 11:
                int position = msg.arg2;
                int total = msg.arg1;
                // arg2 of 1 shows only the limit toast; arg2 of 0 also sets the label to
                // total/total, e.g. (9/9)  确定; other values do nothing.
                if (position == 1) {
                    Toast.makeText(activity.mContext, "一次只能上传" + activity.maxCount + "张图片",
                            Toast.LENGTH_LONG).show();
                } else if (position == 0) {
                    Toast.makeText(activity.mContext, "一次只能上传" + activity.maxCount + "张图片",
                            Toast.LENGTH_LONG).show();
                    activity.uploadButton.setText("(" + String.valueOf(total) + "/"
                            + String.valueOf(total) + ")" + "  确定");
                }
                break;
            default:
                break;
        }
    }
}
