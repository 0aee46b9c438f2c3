/*
 * Click handler that only closes DetailsNotOverActivity, which returns the user to the screen
 * below it.
 */
package cn.teltaren.xxt.ui.homework.details;

import android.view.View;

class FinishNotOverListener implements View.OnClickListener {

	final DetailsNotOverActivity activity;
	
	FinishNotOverListener(DetailsNotOverActivity act){
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
