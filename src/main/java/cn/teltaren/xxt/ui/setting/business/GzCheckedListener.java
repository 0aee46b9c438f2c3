/*
 * Reloads BusinessListActivityGz with loadData(1) when either the pending or the audited radio
 * becomes checked; any other checked id in the group does nothing.
 */
package cn.teltaren.xxt.ui.setting.business;

import android.widget.RadioGroup;

class GzCheckedListener implements RadioGroup.OnCheckedChangeListener{
    final BusinessListActivityGz activity;
    GzCheckedListener(BusinessListActivityGz activity){
        this.activity = activity;
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(activity.pendingRadio.getId() == checkedId) {
            activity.loadData(1);
        }else if(activity.auditedRadio.getId() == checkedId){
            activity.loadData(1);
        }
    }
}
