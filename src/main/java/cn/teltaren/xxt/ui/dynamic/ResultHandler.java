/*
 * Turns upload and publish results, posted as Message.what codes, into steps on
 * CreateDynamicActivity. Code 1 drives the image chain: it uploads the entry of selectedFiles at
 * index uploadCount until that index reaches the list size, then publishes.
 */
package cn.teltaren.xxt.ui.dynamic;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * onGetResult 的结果：0 图片上传失败，1 一张图片上传成功(接着传下一张，传完发表)，2 发表成功，3 发表失败
 */
class ResultHandler extends Handler {

	final CreateDynamicActivity activity;

	ResultHandler(CreateDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Toast.makeText(activity, "图片上传失败，请重试", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			// This handler never changes uploadCount. With 3 files, counts 1 and 2 upload the next
			// file, and count 3 makes sendDynamic run instead.
			if (activity.uploadCount < activity.selectedFiles.size()) {
				activity.uploadImage(activity.selectedFiles.get(activity.uploadCount));
			} else {
				activity.sendDynamic();
			}
			break;
		case 2:
			Toast.makeText(activity, "发表成功", Toast.LENGTH_SHORT).show();
			activity.finish();
			break;
		case 3:
			Toast.makeText(activity, "发表失败，请重试", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
