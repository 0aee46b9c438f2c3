/*
 * Opens GzMoreCircleActivity from GzMyCirclesFragment's follow button, using request code 101, the
 * same value as REQUEST_TOPIC_LIST.
 */
package cn.teltaren.xxt.ui.gz.circle;

import android.content.Intent;
import android.view.View;

class MoreCircleButtonListener implements View.OnClickListener {
    final GzMyCirclesFragment fragment;

    MoreCircleButtonListener(GzMyCirclesFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.startActivityForResult(new Intent(this.fragment.getActivity(), GzMoreCircleActivity.class), 101);
    }
}
