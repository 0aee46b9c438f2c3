/*
 * Click handler for a row's like icon, bound to the row's position and item. It ignores fast
 * repeat clicks and requires joinState 1, except in the cn.teltaren.xxt package. It then records
 * the position on the adapter and sends a like or unlike request, chosen by the item's isLike.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.view.View;

import cn.teltaren.ssp.util.BtnClickUtils;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

class ToggleLikeClickListener implements View.OnClickListener {
    final CampusNewsAdapter adapter;
    final int position;
    final CampusNews news;

    ToggleLikeClickListener(CampusNewsAdapter adapter, int position, CampusNews news) {
        this.adapter = adapter;
        this.position = position;
        this.news = news;
    }

    @Override
    public void onClick(View v) {

        if (!BtnClickUtils.isFastDoubleClick()) {
            if (adapter.joinState != 1&&!"cn.teltaren.xxt".equals(BaseApplication.getConfig().getPkName())) {
                ToastUtil.showToast(adapter.context, "点赞请先关注该圈子");
            } else {
                // Must be set before the request, because the callback reads adapter.position to
                // choose which item to update.
                adapter.position = position;
                // A null role or user id 112 sends the user to login, except for cn.teltaren.xxt. The
                // context must be an Activity.
                if ((adapter.currentUser == null || adapter.currentUser.getUserId() == 112)&&!"cn.teltaren.xxt".equals(BaseApplication.getConfig().getPkName())) {
                    ActivityLauncher.startActivityByAction((Activity) adapter.context, ActivityNames.loginActivity);
                } else {
                    // An isLike of 0 means the item is not yet liked, so a like is sent; any other
                    // value sends an unlike.
                    if (news.getIsLike() == 0) {
                        adapter.likeNews(news.getId());
                    } else {
                        adapter.unlikeNews(news.getId());
                    }
                }

            }
        }


    }
}
