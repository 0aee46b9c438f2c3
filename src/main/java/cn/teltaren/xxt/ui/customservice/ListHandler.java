/*
 * Handler that, on a message with what == 1, hands the activity's questionItems to its adapter and
 * redraws the list; it ignores other messages.
 */
package cn.teltaren.xxt.ui.customservice;

import android.os.Handler;
import android.os.Message;

class ListHandler extends Handler {
	final JXCustomQuestionListActivity act;

	ListHandler(JXCustomQuestionListActivity act) {
		super();
		this.act = act;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			act.adapter.setQuestions(act.questionItems);
			act.adapter.notifyDataSetChanged();
		}
	}

}
