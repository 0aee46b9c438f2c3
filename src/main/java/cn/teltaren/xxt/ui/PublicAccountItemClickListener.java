/*
 * Switches the public account page to the tapped type: it stores the type's id as the current
 * filter and reloads the details list.
 */
package cn.teltaren.xxt.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.bean.PublicCountTypeList;

/**
 * 公众号类型列表项
 */
class PublicAccountItemClickListener implements AdapterView.OnItemClickListener {
    final PublicAccountActivity activity;

    PublicAccountItemClickListener(PublicAccountActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Unlike the details list, this one uses position directly as the typeList index, with no
        // header offset.
        PublicCountTypeList typeList =
                activity.typeList.get(position);
        activity.currentTypeId = String.valueOf(typeList.getId());
        activity.refreshDetails();
    }
}
