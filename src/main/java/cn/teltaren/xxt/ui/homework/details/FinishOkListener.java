/*
 * Click handler that closes DetailsOKActivity with a plain finish and nothing else.
 */
package cn.teltaren.xxt.ui.homework.details;

import android.view.View;

class FinishOkListener implements View.OnClickListener {

	final DetailsOKActivity activity;
	
	FinishOkListener(DetailsOKActivity act){
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}


}
