/*
 * Reacts to the tab radio group. The checked button gets the long switcher background and the
 * others the short one. Then the matching tab's flags are set and its data reloaded.
 */
package cn.teltaren.xxt.ui.gz.detail;

import android.widget.RadioGroup;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.util.DialogUtil;

class TabSwitchListener implements RadioGroup.OnCheckedChangeListener {
    final TopicDetailActivity activity;

    TabSwitchListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Restyles every child on each change so exactly the checked child shows the long
        // background.
        for (int i = 0; i < activity.tabContainer.getChildCount(); i++) {
            if (activity.tabContainer.getChildAt(i).getId() == checkedId) {
                activity.tabContainer.getChildAt(i)
                        .setBackgroundResource(R.drawable.public_tab_switcher_long_zj);
            } else {
                activity.tabContainer.getChildAt(i)
                        .setBackgroundResource(R.drawable.public_tab_switcher_short);
            }
        }
        if (checkedId == R.id.rb1) {
            // isSecondTab and currentTab are kept in step: the comment callbacks read isSecondTab,
            // and the pull listener reads currentTab.
            activity.isSecondTab = false;
            activity.currentTab = 0;
            activity.refreshFirstTab();
        } else if (checkedId == R.id.rb2) {
            activity.currentTab = 1;

            activity.isSecondTab = true;

            // The progress dialog is shown only on the first visit to the second tab; later visits
            // reload without it.
            if (!activity.secondTabLoaded) {
                DialogUtil.showProgressDialog(activity.context, "加载数据中，请稍候...");
            }
            activity.refreshSecondTab();
            // Set once the request has been started, whether or not it later succeeds.
            activity.secondTabLoaded = true;
        }
    }

}
