/*
 * Switches the visible fragment of GzHomeCircleActivity when the article switch view reports a new
 * position. On first use the fragment is added, and every other fragment is hidden in the same
 * transaction. The position is then recorded as the current page.
 */
package cn.teltaren.xxt.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import cn.teltaren.xxt.view.ArticleSwitchView;

class CircleArticleSwitchListener implements ArticleSwitchView.OnArticleSwitchEventListener {
    final GzHomeCircleActivity activity;

    CircleArticleSwitchListener(GzHomeCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onArticleSwitchEvent(ArticleSwitchView articleSwitchView, int position) {
        FragmentTransaction transaction = activity.beginSwitchTransaction(position);
        // position indexes activity.fragments directly, so it must lie between 0 and size minus 1.
        Fragment fragment = activity.fragments.get(position);
        if (!fragment.isAdded()) {
            transaction.add(activity.contentId, fragment);
        } else {
            transaction.show(fragment);
        }
        for (int i = 0; i < activity.fragments.size(); i++) {
            if (i != position) {
                Fragment f = activity.fragments.get(i);
                transaction.hide(f);
            }
        }
        transaction.commitAllowingStateLoss();
        activity.currentPage = position;
        return true;
    }
}
