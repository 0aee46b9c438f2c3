/*
 * Passes the clicked row position, together with the string array supplied at construction, to
 * TopicDetailActivity.handleItemClick. The view and row id are not used.
 */
package cn.teltaren.xxt.ui.topic;

import android.view.View;
import android.widget.AdapterView;

class TopicItemClickListener implements AdapterView.OnItemClickListener {
    final TopicDetailActivity activity;
    /**
     * Labels fixed at construction and handed to the activity on every click.
     */
    final String[] items;

    TopicItemClickListener(TopicDetailActivity activity, String[] strArr) {
        this.activity = activity;
        this.items = strArr;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int arg2, long arg3) {
        this.activity.handleItemClick(arg2, this.items);
    }
}
