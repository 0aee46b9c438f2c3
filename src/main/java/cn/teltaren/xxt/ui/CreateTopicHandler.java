/*
 * Drives the create-topic upload sequence on the UI thread by message code. Code 11 steps through
 * attachments and then hands off to images, code 1 steps through images and then submits the
 * topic, and codes 0, 2 and 3 report image failure, posting success and posting failure. Progress
 * is shared with the activity through imageUploadIndex and attachmentUploadIndex, which this
 * handler compares with list sizes but never advances itself. Codes 10 and 105 rebuild the image
 * grid adapter, and code 5 shows a single-choice dialog of squares.
 */
package cn.teltaren.xxt.ui;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.adapter.DymicImageAdapter;
import cn.teltaren.xxt.bean.SquareBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class CreateTopicHandler extends Handler {

    final CreateTopicActivity activity;
    CreateTopicHandler(CreateTopicActivity activity) {
        this.activity = activity;
    }

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			// Resetting the index makes a later code 1 start uploading from the first image again.
			activity.imageUploadIndex = 0;
			Toast.makeText(activity.context, "图片上传出错，请重试...", Toast.LENGTH_SHORT).show();
			DialogUtil.closeProgressDialog();
		} else if (msg.what == 1) {

			// Reaching the list size means the last image is done. With 3 images, index 3 calls
			// submitTopic, while index 1 uploads the second image.
			if (activity.imageUploadIndex == activity.imageList.size()) {
				activity.submitTopic();
			} else {
				activity.uploadImage(new File(activity.imageList.get(activity.imageUploadIndex).getFilePath()), activity.imageList.get(activity.imageUploadIndex).getFilePath());
			}

		}  else if (msg.what == 2) {
			Toast.makeText(activity.context, "发表话题成功...", Toast.LENGTH_SHORT).show();
			activity.imageList.clear();
			activity.finish();
		}  else if (msg.what == 3) {
			Toast.makeText(activity.context, "发表话题失败，请重试...", Toast.LENGTH_SHORT).show();
		}else if(msg.what == 10){
			DymicImageAdapter adapter = new DymicImageAdapter(activity.context,activity. imageList, activity.imageGridView);
			activity.imageGridView.setAdapter(adapter);
			activity.imageGridView.setVisibility(View.VISIBLE);
		}else if (msg.what == 11) {
			// Attachments follow the same pattern. Once all are done, images follow if there are
			// any; otherwise the topic is submitted directly.
			if(activity.attachmentUploadIndex==activity.attachmentList.size()){
				if(activity.imageList.size()>0){
					// The first image is uploaded by fixed index 0, not by imageUploadIndex.
					activity.uploadImage(new File(activity.imageList.get(0).getFilePath()), activity.imageList.get(0).getFilePath());
				}else{
					activity.submitTopic();
				}
			}else{
				activity.uploadAttachment(activity.attachmentList.get(activity.attachmentUploadIndex).getFilePaht());
			}
		}else if(msg.what == 5){
			// msg.obj is cast to a list of SquareBean. Names are copied in order, so dialog item i
			// matches squareBean2 entry i.
			List<SquareBean> squareBean2=(List<SquareBean>) msg.obj;
			List<String> list = new ArrayList<String>();  
	 		for (SquareBean bean : squareBean2) {  
						 list.add(bean.getName());
		        }
			final String[] items = list.toArray(new String[list.size()]);  
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);  
			builder.setTitle("选择圈子");  
			// Item 0 is preselected. The listener maps the clicked index back into both the name
			// list and the bean list.
			builder.setSingleChoiceItems(items, 0, new SquareChoiceClickListener(this,list,squareBean2));
			AlertDialog Dialog=builder.create();
			Dialog.show();
		}else if(msg.what == 105){
			DymicImageAdapter adapter = new DymicImageAdapter(activity.context,activity. imageList, activity.imageGridView);
			activity.imageGridView.setAdapter(adapter);
			activity.imageGridView.setVisibility(View.VISIBLE);
		}
		// Codes not matched above get no handling here beyond the base Handler call.
		super.handleMessage(msg);
	}

};
