/*
 * Maps the four type radio buttons to favoriteType values 1 to 4 by comparing the checked id with
 * each button's id.
 */
package cn.teltaren.xxt.ui;

import android.widget.RadioGroup;

class FavoriteTypeCheckListener implements RadioGroup.OnCheckedChangeListener {

    final FavoriteDialogActivity activity;
    FavoriteTypeCheckListener(FavoriteDialogActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An id that matches none of the four buttons, such as -1 when the group is cleared,
		// leaves favoriteType unchanged.
		if (checkedId == activity.typeButton1.getId()) {
			activity.favoriteType = 1;
		} else if (checkedId == activity.typeButton2.getId()) {
			activity.favoriteType = 2;
		} else if (checkedId == activity.typeButton3.getId()) {
			activity.favoriteType = 3;
		} else if (checkedId == activity.typeButton4.getId()) {
			activity.favoriteType = 4;
		}
	}
	
};
