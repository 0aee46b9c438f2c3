/*
 * Turns a click on a draft row into a delete-confirmation request to the adapter, passing the row
 * position and the draft's database id.
 */
package cn.teltaren.xxt.msgnotify.adapter;

import android.view.View;

import cn.teltaren.xxt.bean.NotifyDraftBean;

class DraftItemClickListener implements View.OnClickListener {
	final TeacherNotifyDraftAdapter adapter;
	final NotifyDraftBean draft;
	final int position;

	DraftItemClickListener(TeacherNotifyDraftAdapter adapter, int position, NotifyDraftBean draft) {
		this.adapter = adapter;
		this.position = position;
		this.draft = draft;
	}

	public void onClick(View v) {
		
		adapter.confirmDelete(position, draft.getId());
	
	}
}
