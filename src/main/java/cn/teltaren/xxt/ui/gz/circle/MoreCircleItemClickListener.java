/*
 * Opens a circle's topic list from a row in GzMoreCircleActivity, passing the circle and a
 * fromType of 1 under request code 101.
 */
package cn.teltaren.xxt.ui.gz.circle;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.bean.SquareBean;

class MoreCircleItemClickListener implements AdapterView.OnItemClickListener {
    final GzMoreCircleActivity activity;

    MoreCircleItemClickListener(GzMoreCircleActivity gzMoreCircleActivity) {
        this.activity = gzMoreCircleActivity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The position minus 1 indexes circles, so row 1 maps to circle 0; a null circle, or one
        // whose id is -99999, opens nothing.
        SquareBean bean = this.activity.circles.get(i - 1);
        if (bean != null && bean.getId() != -99999L) {
            Intent intent = new Intent(this.activity, GzCircleTopicListActivty.class);
            intent.putExtra("bean", bean);
            intent.putExtra("fromType", 1);
            this.activity.startActivityForResult(intent, 101);
        }
    }
}
