package cn.teltaren.xxt.notice.adapter;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the image viewer at the tapped index over the full-size URLs. The URLs keep the thumbnail
 * order.
 */
class ImageItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        adapter.openImageViewer(position, urls);
    }

    ImageItemClickListener(NoticeAdapter noticeadapter, String as[]) {
        super();
        adapter = noticeadapter;
        urls = as;
    }

    final NoticeAdapter adapter;
    final String urls[];
}
