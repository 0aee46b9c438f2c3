/*
 * Click listener for the new-question button that opens the question editor through the list
 * activity's openNewQuestion.
 */
package cn.teltaren.xxt.ui.customservice;

import android.view.View;

class NewQuestionClickListener implements View.OnClickListener {
	final JXCustomQuestionListActivity act;

	NewQuestionClickListener(JXCustomQuestionListActivity act) {
		super();
		this.act = act;
	}

	@Override
	public void onClick(View v) {
		act.openNewQuestion();
	}

}
