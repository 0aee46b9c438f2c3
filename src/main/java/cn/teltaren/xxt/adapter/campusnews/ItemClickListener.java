/*
 * Forwards a tap on a grid cell to the adapter's openImages, passing the tapped index with the
 * string array given at construction, so index i refers to entry i of that array.
 */
package cn.teltaren.xxt.adapter.campusnews;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final GzCircleAdapter adapter;
    final String[] items;

    ItemClickListener(GzCircleAdapter gzCircleAdapter, String[] strArr) {
        this.adapter = gzCircleAdapter;
        this.items = strArr;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        this.adapter.openImages(i, this.items);
    }
}
