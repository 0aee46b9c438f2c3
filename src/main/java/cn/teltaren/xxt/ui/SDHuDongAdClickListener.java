package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.GuangGaoBean;
import cn.teltaren.xxt.util.RoleAccessChecker;

import com.gc.flashview.listener.FlashViewListener;

/** Ad banner click listener: open ad URL in browser */
class SDHuDongAdClickListener implements FlashViewListener {
    final SDHuDongMsgActivity activity;

    SDHuDongAdClickListener(SDHuDongMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int position) {
        // Runs only when the student access check passes. position must index adList, whose
        // entries must be GuangGaoBean; the ad id is passed as a string.
        if (RoleAccessChecker.checkStudentAccess(activity, activity.level)) {
            String url = activity.adList.get(position).getAdUrl();
            String image = activity.adList.get(position).getAdImage();
            String title = activity.adList.get(position).getTitle();
            activity.openBrowserWithImage(url, image,
                    String.valueOf(activity.adList.get(position).getId()), title);
        }
    }
}
