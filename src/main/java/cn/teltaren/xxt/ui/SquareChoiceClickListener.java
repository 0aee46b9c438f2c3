/*
 * Applies a square picked in a single-choice dialog. The clicked index selects both the name to
 * show and the SquareBean whose id is stored on the activity, and then the dialog closes.
 */
package cn.teltaren.xxt.ui;

import android.content.DialogInterface;

import cn.teltaren.xxt.bean.SquareBean;

import java.util.List;

class SquareChoiceClickListener implements DialogInterface.OnClickListener{
	final List list;
	final List squareBean2;
	SquareChoiceClickListener(CreateTopicHandler outer,List list,List squareBean2){
		this.outer = outer;
		this.list = list;
		this.squareBean2 = squareBean2;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// list and squareBean2 must have the same order and length, because the same index reads
		// both.
		outer.activity.squareNameView.setText((CharSequence)list.get(which));
		outer.activity.squareId=((SquareBean) squareBean2.get(which)).getId();
		dialog.dismiss();
	}
	final CreateTopicHandler outer;
};
