/*
 * Applies a circle choice from a dialog. It shows the chosen option's name, closes the dialog, and
 * maps choice 0 to circleType 1 and choice 1 to circleType 2.
 */
package cn.teltaren.xxt.ui;

import android.content.DialogInterface;

class DynamicTypeClickListener implements DialogInterface.OnClickListener {

    final CreateDyamicActivity activity;
    DynamicTypeClickListener(CreateDyamicActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.circleNameView.setText(activity.circleOptionsSchool[which]);
		dialog.dismiss();
		// A choice past index 1 changes the label but leaves circleType as it was.
		if(which==0){
			activity.circleType=1;
		}else if(which==1){
			activity.circleType=2;
		}
	}
	
};
