/*
 * Handles the more-circles button. When a certain package is installed it opens function 21;
 * otherwise it builds a web page URL from the current user and opens it in a web view.
 */
package cn.teltaren.xxt.ui;

import android.view.View;

import cn.teltaren.xxt.util.ActivityNavigator;

class HomeSchoolMoreClickListener implements View.OnClickListener {
    final HomeSchoolMainActivity activity;

    HomeSchoolMoreClickListener(HomeSchoolMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (ActivityNavigator.isAppInstalled(activity, "com.istudy.school.add")) {
            // circleType is reset to 0 before opening, so the type from an earlier list tap does
            // not stay in place.
            activity.circleType = 0;
            activity.openFunction("21");
        } else {
            // Without a user nothing opens.
            if (activity.user != null) {
                String cityCode = activity.user.getAreaAbb();
                String grades = "" + activity.user.getGradebank();
                String roleScope = "" + activity.user.getUserType();
                String xxtId = "" + activity.user.getUserId();
                String url = "http://share.campus.example/webviewH5/gd/circle/more-circle.html?cityCode=" + cityCode + "&grades=" + grades + "&roleScope=" + roleScope
                        + "&xxtId=" + xxtId;
                activity.openWebView(url, 1, "校园家");
            }
        }
    }
}
