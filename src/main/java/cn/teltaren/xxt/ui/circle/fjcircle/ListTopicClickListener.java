/*
 * Opens FJCircleInterestTopicActivity for a tapped row, passing that position's SquareBean from
 * the activity's topics list as "bean". No result is requested.
 */
package cn.teltaren.xxt.ui.circle.fjcircle;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class ListTopicClickListener implements AdapterView.OnItemClickListener {
    final FJCircleListActivity activity;

    ListTopicClickListener(FJCircleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
        Intent intent = new Intent(activity, FJCircleInterestTopicActivity.class);
        intent.putExtra("bean", (Serializable) activity.topics.get(i));
        activity.startActivity(intent);
    }
}
