/*
 * Handles message code 10, whose arg1 is the current selection count, by showing a toast when the
 * count exceeds the limit for the activity's mode; it does not change the selection.
 */
package cn.teltaren.xxt.ui.pic;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ShowImageHandler extends Handler{
	final ShowImageActivity activity;
	
	ShowImageHandler(ShowImageActivity activity){
		this.activity = activity;
	}
	
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what){
			case 10:
				int count = msg.arg1;
				// The branches are tried in order and only the first match shows a toast: with
				// singleImage false, uploadMode 1 and a count of 4 bring the toast for a limit of
				// 3, while uploadMode 0 with a count of 4 shows nothing.
				if(activity.singleImage && count > 1){
					// 最多只能上传1张图片
					Toast.makeText(activity.mContext,"最多只能上传1张图片", Toast.LENGTH_SHORT).show();
				}else if(activity.uploadMode==1 && count > 3){
				    // 最多只能上传3张图片
				    Toast.makeText(activity.mContext,"最多只能上传3张图片", Toast.LENGTH_SHORT).show();
				}else if(activity.uploadMode==2 && count > 3){
				    // 最多只能上传3张图片
				    Toast.makeText(activity.mContext,"最多只能上传3张图片", Toast.LENGTH_SHORT).show();
				}else if(count > 9){
					// 最多只能上传9张图片
					Toast.makeText(activity.mContext,"最多只能上传9张图片", Toast.LENGTH_SHORT).show();
				}
				
				break;
		}
	}
	
}
