/*
 * Toggles the checked state of the tool at the tapped position by indexing activity.tools
 * directly, so that list must match the adapter's rows.
 */
package cn.teltaren.xxt.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.bean.ToolsBean;

class ToolsItemClickListener implements AdapterView.OnItemClickListener {
    final ToolsActivity activity;

    ToolsItemClickListener(ToolsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ToolsBean tool = activity.tools.get(position);
        activity.toggleCheck(tool);
    }
}
