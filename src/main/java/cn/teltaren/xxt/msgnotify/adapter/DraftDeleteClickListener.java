/*
 * Deletes one saved notification draft after the user confirms. It closes the dialog, removes the
 * draft from the database and from the adapter's list, and then redraws the list, with a toast for
 * success or failure.
 */
package cn.teltaren.xxt.msgnotify.adapter;

import android.app.AlertDialog;
import android.view.View;

import cn.teltaren.xxt.db.NotifyDraftDao;
import cn.teltaren.xxt.util.UIUtil;

class DraftDeleteClickListener implements View.OnClickListener {
	final TeacherNotifyDraftAdapter adapter;
	final AlertDialog dialog;
	final int draftId;
	final int position;

	DraftDeleteClickListener(TeacherNotifyDraftAdapter adapter, AlertDialog dialog, int draftId, int position) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.draftId = draftId;
		this.position = position;
	}

	public void onClick(android.view.View v) {
	
		// The dialog is dismissed first, so it closes even when the delete fails.
		this.dialog.dismiss();
		try {
			NotifyDraftDao dao = NotifyDraftDao.init();
			dao.deleteNotifyDraft(draftId);
			// The database row is deleted before the list entry, so an exception there leaves the
			// list as it was; position must still match this draft's index in the list.
			adapter.getItems().remove(position);
			UIUtil.showToast(adapter.context, "删除成功！");
			
			if(adapter.handler!=null){
				adapter.handler.sendEmptyMessage(1);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			UIUtil.showToast(adapter.context, "删除失败！");
		}
		// This runs on both success and failure, so the list view always shows what the list now
		// holds.
		adapter.notifyDataSetChanged();
	
	}
}
