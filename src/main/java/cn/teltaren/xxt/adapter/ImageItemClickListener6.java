/*
 * Opens the full-size image viewer when a thumbnail is tapped, passing the tapped grid position as
 * the start index into the original-image URLs, which were built in the same order as the
 * thumbnails.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;
import android.widget.AdapterView;

class ImageItemClickListener6 implements AdapterView.OnItemClickListener {
    final CampusNewsAdapter5 adapter;
    final String[] imageUrls;

    ImageItemClickListener6(CampusNewsAdapter5 adapter, String[] imageUrls) {
        this.adapter = adapter;
        this.imageUrls = imageUrls;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.openImageViewer(position, imageUrls);
    }
}
