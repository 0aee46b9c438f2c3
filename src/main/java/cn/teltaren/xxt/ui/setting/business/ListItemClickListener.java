package cn.teltaren.xxt.ui.setting.business;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.bean.BusinessAllList;

/**
 * Opens BusinessOpenActivity for the tapped row. The position indexes ownedGroups directly, so
 * that list must stay in adapter order.
 */
class ListItemClickListener implements AdapterView.OnItemClickListener{
    final BusinessListActivity activity;
    ListItemClickListener(BusinessListActivity activity){
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BusinessAllList bean =activity.ownedGroups.get(position);
        Intent intent=new Intent(activity,BusinessOpenActivity.class);
        intent.putExtra("bean",bean);
        intent.putExtra("familyId", activity.familyId);
        activity.startActivity(intent);
    }
}
