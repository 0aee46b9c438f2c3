/*
 * Starts the login screen through ActivityLauncher when the button in GzMyCirclesFragment's
 * no-login view is tapped.
 */
package cn.teltaren.xxt.ui.gz.circle;

import android.view.View;

import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

class LoginClickListener implements View.OnClickListener {
    final GzMyCirclesFragment fragment;

    LoginClickListener(GzMyCirclesFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        ActivityLauncher.startActivityByAction(this.fragment.getActivity(), ActivityNames.loginActivity);
    }
}
