/*
 * Routes a tap on the home-school circle list by the tapped item's type. The targets are
 * HomeSchooleRingActivity, circle detail, or circle click handling. The fourth target is a
 * more-circles page, opened through openFunction when a given package is installed and in a web
 * view otherwise.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.util.ActivityNavigator;

class HomeSchoolCircleItemClickListener implements AdapterView.OnItemClickListener {
    final HomeSchoolMainActivity activity;

    HomeSchoolCircleItemClickListener(HomeSchoolMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter index is position minus one, so position 1 maps to item 0.
        activity.selectedPosition = position - 1;
        activity.circleType = activity.circleAdapter.getItems().get(activity.selectedPosition).getType();
        if (activity.circleType == 1) {
            // For type 1, user type 1 goes through openTeacherRing; other users open
            // HomeSchooleRingActivity directly with isTeacher false and no class list.
            if (BaseApplication.getCurrentRole().getUserType() == 1) {
                activity.openTeacherRing();
            } else {
                Intent homeSchooleRing = new Intent(activity.context, HomeSchooleRingActivity.class);
                homeSchooleRing.putExtra("themeIndex", 0);
                homeSchooleRing.putExtra("isTeacher", false);
                homeSchooleRing.putExtra("themeName", "班圈");
                activity.startActivity(homeSchooleRing);
            }
        } else if (activity.circleType == 2) {
            activity.openCircleDetail(activity.selectedPosition);
        } else if (activity.circleType == 3) {
            activity.onCircleClick(activity.selectedPosition);
        } else if (activity.circleType == 4) {
            if (ActivityNavigator.isAppInstalled(activity, "com.istudy.school.add")) {
                activity.openFunction("21");
            } else {
                // With no user the tap does nothing, because the web URL needs the user's area,
                // grade, type and id as query parameters.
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
}
