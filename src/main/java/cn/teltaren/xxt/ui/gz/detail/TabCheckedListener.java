/*
 * Reacts to tab selection. It gives the checked child of the tab group the long background and
 * every other child the short one, then records currentTab and thirdTabSelected and reloads the
 * chosen tab. Tabs 1 and 2 show a progress dialog only on their first selection.
 */
package cn.teltaren.xxt.ui.gz.detail;

import android.widget.RadioGroup;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.util.DialogUtil;

class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {

    TabCheckedListener(ExportDetailActivity activity) {
        this.activity = activity;
    }

    final ExportDetailActivity activity;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        //刷新tab的背景
        for(int i=0;i<activity.tabGroup.getChildCount();i++){
              if(activity.tabGroup.getChildAt(i).getId() == checkedId)
                  activity.tabGroup.getChildAt(i).setBackgroundResource(R.drawable.public_tab_switcher_long_zj);
              else
                  activity.tabGroup.getChildAt(i).setBackgroundResource(R.drawable.public_tab_switcher_short);
        }
        // Only the ids rb0, rb1 and rb2 are handled; any other id just restyles, and currentTab
        // stays as it was.
        if(checkedId==R.id.rb0){
            activity.thirdTabSelected=false;
            activity.currentTab=0;
            activity.refreshFirstTab();
        }else if(checkedId==R.id.rb1){
            activity.thirdTabSelected=false;
            activity.currentTab=1;
            // The loaded flag is set right after the request is sent, not when it returns, so
            // every later visit refreshes without a dialog even if the first load failed.
            if(!activity.secondTabLoaded){
                DialogUtil.showProgressDialog(activity.context,"加载数据中，请稍候...");
            }
            activity.refreshSecondTab();
            activity.secondTabLoaded=true;
        }else if(checkedId==R.id.rb2){
            // thirdTabSelected is kept in step with currentTab 2. ReplyCallback and
            // CommentListReplaceCallback read it to choose between patching and rebuilding.
            activity.thirdTabSelected=true;
            activity.currentTab=2;
            if(!activity.thirdTabLoaded){
                DialogUtil.showProgressDialog(activity.context,"加载数据中，请稍候...");
            }
            activity.refreshThirdTab();
            activity.thirdTabLoaded=true;
        }
        
    }

}
