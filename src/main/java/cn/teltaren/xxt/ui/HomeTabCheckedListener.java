/*
 * Switches HomeActivity's tab content. On each radio change, one new transaction hides every
 * fragment and shows the one mapped to the checked button.
 */
package cn.teltaren.xxt.ui;

import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import cn.teltaren.xxt.R;

class HomeTabCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final HomeActivity activity;

    HomeTabCheckedListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A fresh transaction is begun on each change because a committed transaction cannot be
        // reused.
        activity.transaction = activity.fragmentManager.beginTransaction();
        for (Fragment fragment : activity.fragments) {
            activity.transaction.hide(fragment);
        }
        // Button order does not match list order: education info shows index 3, while teach guide,
        // school portal and hot apps show 4, 5 and 6. An unmatched id never commits, so the hides
        // are not applied.
        if(checkedId== R.id.rb_index){
            activity.transaction.show(activity.fragments.get(0)).commit();
        }else if(checkedId==R.id.rb_hot_topic){
            activity.transaction.show(activity.fragments.get(1)).commit();
        }else if(checkedId==R.id.rb_teach_resource){
            activity.transaction.show(activity.fragments.get(2)).commit();
        }else if(checkedId==R.id.rb_teach_guid){
            activity.transaction.show(activity.fragments.get(4)).commit();
        }else if(checkedId==R.id.rb_school_portal){
            activity.transaction.show(activity.fragments.get(5)).commit();
        }else if(checkedId==R.id.rb_hot_apps){
            activity.transaction.show(activity.fragments.get(6)).commit();
        }else if(checkedId==R.id.rb_education_info){
            activity.transaction.show(activity.fragments.get(3)).commit();
        }
    }
}
