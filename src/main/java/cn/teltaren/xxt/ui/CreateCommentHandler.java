/*
 * Handles messages for the comment screen. Error and outcome codes show toasts, codes 11 and 1
 * advance a sequential upload of audio clips, then images, then the comment itself, and codes 10
 * and MSG_REFRESH_IMAGES rebind the image grid to the static imageList. Code 2 clears imageList
 * and closes the screen.
 */
package cn.teltaren.xxt.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.adapter.DymicImageAdapter;

import java.io.File;

/**
 * 
 * 发布评论Handler 统一处理信息
 *
 */
class CreateCommentHandler extends Handler {
	
	final CreateCommentActivity activity;

    CreateCommentHandler(CreateCommentActivity activity) {
        this.activity = activity;
    }

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			Toast.makeText(activity.context, "图片上传出错，请重试...", Toast.LENGTH_SHORT).show();
		} else if (msg.what == 1) {
			// When imageUploadCount equals imageList's size the comment is submitted; otherwise
			// the image at that index uploads next. With three images, indexes 0 to 2 upload
			// before a count of 3 submits.
			if (activity.imageUploadCount == CreateCommentActivity.imageList.size()) {
				activity.submitComment();
			} else {
				activity.uploadImage(new File(CreateCommentActivity.imageList.get(activity.imageUploadCount).getFilePath()));
			}
		} else if (msg.what == 2) {
			Toast.makeText(activity.context, "发表评论成功...", Toast.LENGTH_SHORT).show();

			// imageList is static, so without this clear its images would still be there for the
			// next CreateCommentActivity.
			CreateCommentActivity.imageList.clear();
			activity.finish();
		} else if (msg.what == 3) {
			Toast.makeText(activity.context, "发表评论失败，请重试...", Toast.LENGTH_SHORT).show();
		} else if (msg.what == 10) {
			DymicImageAdapter mAdapter = new DymicImageAdapter(activity.context, CreateCommentActivity.imageList, activity.imageGridView);
			activity.imageGridView.setAdapter(mAdapter);
			activity.imageGridView.setVisibility(View.VISIBLE);
		} else if (msg.what == 11) {
			// Audio goes first: once audioUploadCount reaches the number of dynamicBeans, images
			// start from index 0, or the comment is submitted directly when there are none.
			if (activity.audioUploadCount == activity.dynamicBeans.size()) {
				if (CreateCommentActivity.imageList.size() > 0) {
					activity.uploadImage(new File(CreateCommentActivity.imageList.get(0).getFilePath()));
				} else {
					activity.submitComment();
				}
			} else {
				activity.uploadAudio(activity.dynamicBeans.get(activity.audioUploadCount).getFilePaht());
			}
		} else if(msg.what == CreateCommentActivity.MSG_REFRESH_IMAGES){
			activity.imageGridView.setVisibility(View.VISIBLE);
			activity.attachmentAdapter = new DymicImageAdapter(activity.context, CreateCommentActivity.imageList,
					activity.imageGridView);
			activity.imageGridView.setAdapter(activity.attachmentAdapter);
		}else if(msg.what == 12){
			Toast.makeText(activity, "连接超时,请重试!", Toast.LENGTH_SHORT).show();
		}else if(msg.what == 13){
			ToastUtil.showToast(activity.context, msg.obj.toString());
		}
		super.handleMessage(msg);
	}
	
}
