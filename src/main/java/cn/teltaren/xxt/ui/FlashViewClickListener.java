/*
 * Turns a banner click into navigation: the index selects a bean from activityList, and the bean's
 * URL and needLogin flag pick one of three paths. A URL containing "token" goes to an AppApi
 * request that has the activity as its callback. A needLogin of 1 gets the role's data appended to
 * the URL before the browser opens. Any other bean opens the browser on its URL unchanged.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.ExtendHuoDongBean;

import com.gc.flashview.listener.FlashViewListener;

/**
 * Handles clicks on the flash view banner
 */
class FlashViewClickListener implements FlashViewListener {
    final GuangdongHuDongMsgActivity activity;

    FlashViewClickListener(GuangdongHuDongMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int index) {
        // index must be a valid position in activityList, or get throws.
        ExtendHuoDongBean bean = activity.activityList.get(index);
        String url = bean.getUrl();

        // url must not be null because contains is called on it; the token test is checked before
        // needLogin.
        if (url.contains("token")) {
            activity.noticeImage = bean.getImage();
            activity.noticeId = bean.getId() + "";
            activity.noticeTitle = bean.getTitle();
            activity.noticeUrl = bean.getUrl();
            activity.noticeNeedLogin = bean.getNeedLogin();
            // The notice fields are filled before this request, so the activity already holds this
            // banner's data when the call is made.
            cn.teltaren.xxt.api.cp.AppApi.getInstance()
                    .deleteResourceById(activity, "", activity);
        } else if (bean.getNeedLogin() == 1) {
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(bean.getUrl());
            urlBuilder.append("&CityId=");
            urlBuilder.append(activity.role.getAreaAbb());
            urlBuilder.append("&UserId=");
            urlBuilder.append(activity.role.getUserId());
            urlBuilder.append("&RoleType=");
            urlBuilder.append(activity.role.getUserType());
            urlBuilder.append("&Session=");
            urlBuilder.append(BaseApplication.getCurrentTag());
            urlBuilder.append("&classId=");
            urlBuilder.append(activity.role.getClassId());
            urlBuilder.append("&schoolId=");
            urlBuilder.append(activity.role.getSchoolId());
            urlBuilder.append("&phone=");
            urlBuilder.append(activity.role.getPhone());
            // The built URL is also kept in noticeUrl; e.g. "...?id=7" becomes
            // "...?id=7&CityId=<area>&UserId=<id>&RoleType=<type>&Session=<tag>&classId=<class>&schoolId=<school>&phone=<phone>".
            activity.noticeUrl = urlBuilder.toString();

            activity.openBrowser(activity.noticeUrl, bean.getImage(), bean.getId(), bean.getTitle());
        } else {
            activity.openBrowser(bean.getUrl(), bean.getImage(), bean.getId(), bean.getTitle());
        }
    }
}
