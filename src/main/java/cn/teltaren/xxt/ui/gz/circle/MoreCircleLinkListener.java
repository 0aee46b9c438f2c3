/*
 * Opens GzMoreCircleActivity from the more-circles link under the followed list, with request code
 * 101, exactly as the follow button does.
 */
package cn.teltaren.xxt.ui.gz.circle;

import android.content.Intent;
import android.view.View;

class MoreCircleLinkListener implements View.OnClickListener {
    final GzMyCirclesFragment fragment;

    MoreCircleLinkListener(GzMyCirclesFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.startActivityForResult(new Intent(this.fragment.getActivity(), GzMoreCircleActivity.class), 101);
    }
}
