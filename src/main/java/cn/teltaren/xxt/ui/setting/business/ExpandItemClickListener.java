package cn.teltaren.xxt.ui.setting.business;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.bean.BusinessBean;

/**
 * Opens BusinessOpenActivity for the tapped row. The position indexes ownedBeans directly, so
 * that list must stay in adapter order.
 */
class ExpandItemClickListener implements AdapterView.OnItemClickListener{
    final BusinessExpandListActivity activity;
    ExpandItemClickListener(BusinessExpandListActivity activity){
        this.activity =activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BusinessBean bean = activity.ownedBeans.get(position);
        Intent intent = new Intent(activity,	BusinessOpenActivity.class);
        intent.putExtra("bean",bean);
        intent.putExtra("familyId", activity.familyId);
        activity.startActivity(intent);
    }
}
