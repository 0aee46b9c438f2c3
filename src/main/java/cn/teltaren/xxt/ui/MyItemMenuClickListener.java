/*
 * Dismisses the activity's publish popup, then maps the clicked view's tag to a screen. For the
 * four listed package names, tags 0 to 2 open the reply, topic and collection screens. For all
 * other packages the tags shift by one: tag 0 starts the create-topic action, and tags 1 to 3 open
 * reply, topic and collection. A tag outside those ranges only closes the popup.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.view.View;

import cn.teltaren.xxt.ui.circle.square.NewFragment;
import cn.teltaren.xxt.ui.dynamic.MyColletionActivity;
import cn.teltaren.xxt.ui.dynamic.MyReplyActivity;
import cn.teltaren.xxt.ui.dynamic.MyTopicActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

/**
 * 点击发布弹窗按钮，跳转到需要的选项
 * @see HomeSchooleRingActivity
 */
class MyItemMenuClickListener implements View.OnClickListener {
    final HomeSchooleRingActivity activity;

    MyItemMenuClickListener(HomeSchooleRingActivity activityRef) {
        this.activity = activityRef;
    }

    public void onClick(View v) {
        activity.popupWindow.dismiss();
        // Tags must be Integer; a missing tag fails on unboxing, and a tag of another type fails
        // the cast.
        int tag = (Integer) v.getTag();
        // The first name is compared with getPackageName() and the other three with the
        // packageName field. For example, tag 1 opens MyTopicActivity here but MyReplyActivity in
        // the else branch.
        if ("cn.teltaren.xxt".equals(activity.getPackageName()) || "cn.teltaren.xxt.zhejiang".equals(activity.packageName) || "cn.teltaren.xxt.android.teacher".equals(activity.packageName) || "teltaren.xxt.gz".equals(activity.packageName)) {
            if (tag == 0) {
                Intent intent = new Intent(activity, MyReplyActivity.class);
                activity.startActivity(intent);
            } else if (tag == 1) {
                Intent intent = new Intent(activity, MyTopicActivity.class);
                activity.startActivity(intent);
            } else if (tag == 2) {
                Intent intent = new Intent(activity, MyColletionActivity.class);
                activity.startActivity(intent);
            }
        } else {
            if (tag == 0) {
                ActivityLauncher.startActivityByAction(activity, ActivityNames.createTopicActivity);
                // NewFragment's static loadState is set to 1 right after the create-topic action
                // starts.
                NewFragment.loadState = 1;
            } else if (tag == 1) {
                Intent intent = new Intent(activity, MyReplyActivity.class);
                activity.startActivity(intent);
            } else if (tag == 2) {
                Intent intent = new Intent(activity, MyTopicActivity.class);
                activity.startActivity(intent);
            } else if (tag == 3) {
                Intent intent = new Intent(activity, MyColletionActivity.class);
                activity.startActivity(intent);
            }

        }
    }
}
