/*
 * Receives check-state changes for PickPictureActivity2 and takes no action on them; it only
 * stores the activity.
 */
package cn.teltaren.xxt.ui;

import android.widget.CompoundButton;

class PickPicture2CheckedListener implements CompoundButton.OnCheckedChangeListener {
    final PickPictureActivity2 activity;

    PickPicture2CheckedListener(PickPictureActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {

    }

}
