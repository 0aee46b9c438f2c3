/*
 * Receives item taps in PickPictureActivity2's list and takes no action, so a tap changes nothing
 * through this listener.
 */
package cn.teltaren.xxt.ui;

import android.view.View;
import android.widget.AdapterView;

class PickPicture2ItemClickListener implements AdapterView.OnItemClickListener {
    final PickPictureActivity2 activity;

    PickPicture2ItemClickListener(PickPictureActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
    }

}
