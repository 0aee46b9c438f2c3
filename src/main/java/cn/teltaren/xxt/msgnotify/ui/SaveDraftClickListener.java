/*
 * Saves the message being composed as a local draft when the dialog's save button is clicked. It
 * copies content, signature, importance, receiver summary, timing and class-circle flag from the
 * activity into its draftBean. It encodes the selected groups and users as comma-separated id_type
 * lists, stores the bean through NotifyDraftDao and finishes the activity. Any exception is caught
 * and reported with a failure toast instead.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.app.AlertDialog;
import android.view.View;

import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.bean.NotifyDraftBean;
import cn.teltaren.xxt.bean.request.RequestGroupBeanForNotify;
import cn.teltaren.xxt.bean.request.RequestReceiverBean;
import cn.teltaren.xxt.db.NotifyDraftDao;
import cn.teltaren.xxt.util.UIUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

class SaveDraftClickListener implements View.OnClickListener {
    final TeacherCreateMsgNotifyActivityGD activity;
    final AlertDialog dialog;

    SaveDraftClickListener(TeacherCreateMsgNotifyActivityGD activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        try {
            ArrayList<NotifyDraftBean> beans = new ArrayList<NotifyDraftBean>();
            // Reuses the activity's existing draft bean if there is one, so fields not set below
            // carry over; otherwise a new bean is created and kept on the activity.
            if (this.activity.draftBean == null) {
                this.activity.draftBean = new NotifyDraftBean();
            }
            this.activity.draftBean.setContent(this.activity.content);
            // Save time as epoch milliseconds in decimal text.
            String dt = Calendar.getInstance().getTimeInMillis() + "";
            this.activity.draftBean.setSender(this.activity.signature);
            this.activity.draftBean.setImportant(this.activity.importantLevel);
            this.activity.draftBean.setDt(dt);
            this.activity.draftBean.setTitle("发给：" + this.activity.receiverText);
            this.activity.draftBean.setReceiverCount(this.activity.receiverCount);
            this.activity.draftBean.setIsTiming(this.activity.timeSetCheckBox.isChecked() ? 1 : 0);
            if (this.activity.timeSetCheckBox.isChecked()) {
                // With timing on, a time picked in this session overrides the draft's earlier
                // timing. With no pick, an earlier timing is kept. If neither exists, timing is
                // left unset. Unchecking never clears timing; only isTiming becomes 0.
                if (this.activity.calendar == null && this.activity.draftBean != null
                        && !StringUtil.isEmpty(this.activity.draftBean.getTiming())) {
                    this.activity.draftBean.setTiming(this.activity.draftBean.getTiming());
                } else if (this.activity.calendar != null) {
                    this.activity.draftBean.setTiming(this.activity.calendar.getTimeInMillis() + "");
                }
            }
            this.activity.draftBean.setIsSyncToClassCircle(this.activity.sendToClassCircleCheckBox.isChecked() ? 1 : 0);
            this.activity.draftBean.setImportant(this.activity.importantLevel);
            String selectedGroupIdTypes = "";
            String selectedUserIdTypes = "";
            // Each group adds groupId_groupType and a comma, e.g. groups (12,1) and (30,2) build
            // "12_1,30_2," before the trailing comma is cut below.
            if (!(this.activity.groupRequests == null || this.activity.groupRequests.size() <= 0 || this.activity.groupRequests == null)) {
                Iterator it = this.activity.groupRequests.iterator();
                while (it.hasNext()) {
                    RequestGroupBeanForNotify groupBean = (RequestGroupBeanForNotify) it.next();
                    selectedGroupIdTypes = selectedGroupIdTypes + groupBean.getGroupId() + "_" + groupBean.getGroupType() + ",";
                }
            }
            if (!(this.activity.receiverRequests == null || this.activity.receiverRequests.size() <= 0 || this.activity.receiverRequests == null)) {
                Iterator it2 = this.activity.receiverRequests.iterator();
                while (it2.hasNext()) {
                    RequestReceiverBean receiverBean = (RequestReceiverBean) it2.next();
                    selectedUserIdTypes = selectedUserIdTypes + receiverBean.getUserId() + "_" + receiverBean.getUserType() + ",";
                }
            }
            // Drops only the final comma; an empty selection stays an empty string.
            if (selectedGroupIdTypes != null && selectedGroupIdTypes.endsWith(",")) {
                selectedGroupIdTypes = selectedGroupIdTypes.substring(0, selectedGroupIdTypes.length() - 1);
            }
            if (selectedUserIdTypes != null && selectedUserIdTypes.endsWith(",")) {
                selectedUserIdTypes = selectedUserIdTypes.substring(0, selectedUserIdTypes.length() - 1);
            }
            this.activity.draftBean.setSelectedGroups(selectedGroupIdTypes);
            this.activity.draftBean.setSelectedUsers(selectedUserIdTypes);
            beans.add(this.activity.draftBean);
            // The DAO takes a list, so the single bean is wrapped in one.
            NotifyDraftDao.init().saveNotifyDrafts(beans);
            UIUtil.showToast(this.activity, "草稿保存成功");
            this.activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(this.activity, "草稿保存失败");
        }
    }
}
