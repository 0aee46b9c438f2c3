/*
 * Handles taps on the advertisement banner in JXHuDongMsgActivity. The tapped index selects an
 * entry of adBeans; once checkTeacherAccess passes, its URL, image, id as a string and title go to
 * openBrowser. When the check fails, the tap gets no response.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.GuangGaoBean;
import cn.teltaren.xxt.util.RoleAccessChecker;

import com.gc.flashview.listener.FlashViewListener;

class HuDongMsgBannerListener implements FlashViewListener {

    final JXHuDongMsgActivity activity;

    HuDongMsgBannerListener(JXHuDongMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int arg0) {
        if (RoleAccessChecker.checkTeacherAccess(activity, activity.userLevel)) {
            String url = activity.adBeans.get(arg0).getAdUrl();
            String avatar = activity.adBeans.get(arg0).getAdImage();
            String title = activity.adBeans.get(arg0).getTitle();
            int id = activity.adBeans.get(arg0).getId();
            activity.openBrowser(url, avatar, String.valueOf(id), title);
        }
    }
}
