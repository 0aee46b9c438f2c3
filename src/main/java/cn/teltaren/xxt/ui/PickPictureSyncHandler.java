/*
 * Handles UI messages for the picture sync activity. Message 1 turns the flat albumGroups list
 * into one group per day and installs the expandable adapter. Messages 10 and 11 update the upload
 * button and limit toasts, and message 12 shows a fixed toast.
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
import java.util.Iterator;
import java.util.List;

class PickPictureSyncHandler extends Handler
{
  PickPictureSyncHandler(PickPictureSynchronizeActivity parent) {
	this.parent = parent;
}

public void handleMessage(Message msg) {
	super.handleMessage(msg);
	switch (msg.what) {
    case 1:
		// After the newest-first sort, the first item gets position 2, an item whose label differs
		// from the one before it gets 1, and a same-day item gets 0. For example, labels A, A, B
		// give 2, 0, 1.
		Collections.sort(parent.albumGroups, new SyncDateComparator(this));
		String timeLabel = "";
		for (Iterator iterator = parent.albumGroups.iterator(); iterator.hasNext();) {
			ImageGroup type = (ImageGroup) iterator.next();
			if ("".equals(timeLabel)) {
				type.position = 2;
			} else {
				if (!type.getTimeLabel().equals(timeLabel)) {
					type.position = 1;
				} else {
					type.position = 0;
				}
			}
			timeLabel = type.getTimeLabel();
		}
		List<ImageGroup> imageGroups = new ArrayList<ImageGroup>();
		for (ImageGroup mImageGroup2 : parent.albumGroups) {
			if (mImageGroup2.position == 1 || mImageGroup2.position == 2) {
				imageGroups.add(mImageGroup2);
			}
		}
		// Each day head gathers every same-label item: imagePaths receives folder names and
		// thumbPaths receives group keys.
		for (ImageGroup _imageGroup : imageGroups) {
			List<String> imagePaths = new ArrayList<String>();
			List<String> thumbPaths = new ArrayList<String>();

			for (ImageGroup imageGroup : parent.albumGroups) {
				if (_imageGroup.getTimeLabel().equals(imageGroup.getTimeLabel()))// 拿到所有的图片
				{
					imagePaths.add(imageGroup.getFolderName());
					thumbPaths.add(imageGroup.getGroupKey());
				}
			}

			_imageGroup.setImagePaths(imagePaths);
			_imageGroup.setThumbPaths(thumbPaths);
		}

		// maxUploadCount is held as a string and must parse as an integer, or this throws.
		parent.imageAdapter = new ImageGroupExpandableAdapter(parent.mContext, parent.handler, imageGroups,
				Integer.valueOf(parent.maxUploadCount));
		parent.expandableList.setAdapter(parent.imageAdapter);
		for (int i = 0; i < parent.imageAdapter.getGroupCount(); i++) {
			parent.expandableList.expandGroup(i);
		}

		// albumGroups is cleared after use so the next scan starts from an empty list.
		parent.albumGroups.clear();
		DialogUtil.closeProgressDialog();
		break;
    case 12:
		Toast.makeText(parent.mContext, "全选以后, 一直点击取消全选！", Toast.LENGTH_LONG).show();
		break;
    case 11:
		int isFull = msg.arg2;
		int count = msg.arg1;
		// Both flag values show the limit toast, but only 0 also updates the button with count.
		if(isFull == 1){
			Toast.makeText(parent.mContext, "一次只能上传" + parent.maxUploadCount + "张图片", Toast.LENGTH_LONG).show();
		}else if(isFull == 0){
			Toast.makeText(parent.mContext, "一次只能上传" + parent.maxUploadCount + "张图片", Toast.LENGTH_LONG).show();
			parent.uploadButton.setText("发送(" + String.valueOf(count) + ") ");
		}
		break;
    case 10:
		int count2=msg.arg1;
		// A count above the limit leaves the button text unchanged.
		if(count2<=Integer.parseInt(parent.maxUploadCount))
		{
		   parent.uploadButton.setText("发送(" + String.valueOf(count2) + ") ");
		}
		break;
}
}

final PickPictureSynchronizeActivity parent;
}
