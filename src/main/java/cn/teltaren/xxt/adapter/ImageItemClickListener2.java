/*
 * Opens the image pager for a tapped grid cell. The cell position is passed as the starting index
 * into the original-size URLs captured when the row was bound.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;
import android.widget.AdapterView;

class ImageItemClickListener2 implements AdapterView.OnItemClickListener {
    final CampusNewsAdapter adapter;
    final String[] imageUrls;

    ImageItemClickListener2(CampusNewsAdapter adapter, String[] originalUrls) {
        this.adapter = adapter;
        this.imageUrls = originalUrls;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.openImagePager(position, imageUrls);
    }
}
