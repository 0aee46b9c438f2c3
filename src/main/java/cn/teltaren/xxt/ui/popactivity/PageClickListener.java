/*
 * Handles a tap on one banner page by copying that activity's url, id, title and needLogin into
 * PopActivityActivity. When the url contains "token" it then asks for a login token; otherwise it
 * builds url itself and opens the browser.
 */
package cn.teltaren.xxt.ui.popactivity;

import android.view.View;

import cn.teltaren.xxt.bean.activity.ActivityBean;
import cn.teltaren.xxt.ui.BaseApplication;

class PageClickListener implements View.OnClickListener {
    final PopActivityActivity activity;
    /**
     * An index into activities, already reduced modulo their count by setupPager.
     */
    final int position;

    PageClickListener(PopActivityActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override public void onClick(View v) {
        activity.linkUrl = activity.activities.get(position).getUrl();
        activity.activityId = activity.activities.get(position).getId();
        activity.title = activity.activities.get(position).getTitle();
        activity.needLogin = activity.activities.get(position).getNeedLogin();
        if (activity.linkUrl.contains("token")) {
            activity.requestLoginToken();
        } else {
            if (activity.needLogin == 1) {
                // needLogin 1 appends the role's city, user, role type, session, class, school and
                // phone to linkUrl unchanged.
                activity.url = activity.linkUrl.concat("&CityId=" + activity.role.getAreaAbb() + "&UserId=" + activity.role.getUserId()
                        + "&RoleType=" + activity.role.getUserType() + "&Session=" + BaseApplication.getCurrentTag() + "&classId="
                        + activity.role.getClassId() + "&schoolId=" + activity.role.getSchoolId() + "&phone="
                        + activity.role.getPhone());
            } else {
                activity.url = activity.linkUrl;
            }
            activity.openBrowser();
        }
    }
}
