/*
 * Forwards the index of a tapped adapter item, together with the items array given at
 * construction, to the activity's onItemSelected.
 */
package cn.teltaren.xxt.ui.gz.detail;

import android.view.View;
import android.widget.AdapterView;

class ImageItemClickListener implements AdapterView.OnItemClickListener {
    final TopicDetailActivity activity;
    /**
     * Fixed when the listener is created, so every tap passes this same array.
     */
    final String[] items;

    ImageItemClickListener(TopicDetailActivity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
        this.activity.onItemSelected(index, this.items);
    }
}
