/*
 * Sends a notification after the confirm view in a dialog is clicked. It dismisses the dialog,
 * shows a progress dialog and works out the send time. It then reads the check boxes and fields of
 * the creating activity and passes them all to NotificationApi, with the activity as its callback.
 * Afterwards it posts a statistics message and, when drafts are not retained, deletes the draft
 * the message was loaded from.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.app.AlertDialog;
import android.view.View;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.db.NotifyDraftDao;
import cn.teltaren.xxt.g.notice.NotificationApi;

import java.util.Calendar;

class SendMsgClickListener implements View.OnClickListener
{
	final TeacherCreateMsgNotifyActivityGD activity;
	final AlertDialog dialog;
	SendMsgClickListener(TeacherCreateMsgNotifyActivityGD ac,
						   AlertDialog dialog){
		this.activity = ac;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
        //弹出进度框
        DialogUtil.showProgressDialog(this.activity.context, "正在发送...");
        // 发布时间
        String sendTime = "";
        // A checked timing box sends a scheduled time; otherwise the current time is sent. In the
        // calendar cases the value is epoch milliseconds written as a decimal string.
        if (this.activity.timeSetCheckBox.isChecked()) {
        	// When no time was picked on this screen but the loaded draft has a timing string,
        	// that stored string is reused as it is.
        	if (this.activity.calendar == null
        			&& this.activity.draftBean!=null
        			&&!StringUtil.isEmpty(this.activity.draftBean.getTiming())) {
        		sendTime = this.activity.draftBean.getTiming();
        	}else {
        		sendTime = this.activity.calendar.getTimeInMillis() + "";
        	}
        } else {
        	sendTime = Calendar.getInstance().getTimeInMillis() + "";
        }
        // 发布到微班级圈
        int sendToClassCircle = this.activity.sendToClassCircleCheckBox
                .isChecked() ? 1
                : 0;
        int groupType = this.activity.getGroupType();
        int doNotSendTile = (this.activity.cancelSchoolTitleBox.isChecked()?1:0);
        NotificationApi.getInstance().sendNotificationWithSync(
        		this.activity,
        		this.activity.groupRequests,
        		this.activity.receiverRequests, this.activity.content,
        		this.activity.signature,
                sendTime,
                this.activity.importantLevel,
                groupType,
                sendToClassCircle,
                doNotSendTile,
        		this.activity);
        // 统计
        this.activity.sendMessage("user_lingxiyun_statistics",
                "2", 1, "1", this.activity.voiceCount + "");
		
        // The draft is deleted only when drafts are not retained. A failed delete is only logged.
        if (this.activity.draftBean != null && !this.activity.application.isDraftRetained()) {
        	// 删除草稿
        	try {
        		NotifyDraftDao.init().deleteNotifyDraft(this.activity.draftBean.getId());
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
	}
};
