/*
 * Opens the image viewer when a thumbnail in a notice's grid is tapped, passing the tapped
 * position and the full-size URL array, which NoticeAdapter fills in the same order as the
 * thumbnails.
 */
package cn.teltaren.xxt.notice.adapter;

import android.view.View;
import android.widget.AdapterView;

class ImageItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.openImageViewer(position, urls);
    }

    ImageItemClickListener(NoticeAdapter noticeAdapter, String imageUrls[]) {
        super();
        adapter = noticeAdapter;
        urls = imageUrls;
    }

    final NoticeAdapter adapter;
    final String urls[];
}
