/*
 * Click handler for the follow popup: it always closes the popup, and on the confirm button it
 * toggles the public account's follow state through ContactsRequestApi.
 */
package cn.teltaren.xxt.ui;

import android.view.View;

import cn.teltaren.xxt.contacts.ContactsRequestApi;
import cn.teltaren.xxt.R;

/**
 * 关注按键
 */
class IntroduceFollowClickListener implements View.OnClickListener {
    final PublicAccountIntroduceActivity activity;

    IntroduceFollowClickListener(PublicAccountIntroduceActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.popupWindow.dismiss();
        // Only the confirm button hides popupParent and sends a request; any other view just
        // closes the popup.
        if (v.getId() == R.id.btn_sure) {
            activity.popupParent.setVisibility(View.GONE);
            // Following "0" sends 1 (follow) and "1" sends 0 (unfollow); any other value sends
            // nothing. The activity receives the result callback.
            if (activity.account.getFollowing().equals("0")) {
                ContactsRequestApi.getInstance().followPublicAccount(activity, activity.account.getId(), 1, activity);
            } else if (activity.account.getFollowing().equals("1")) {
                ContactsRequestApi.getInstance().followPublicAccount(activity, activity.account.getId(), 0, activity);
            }
        }

    }
}
