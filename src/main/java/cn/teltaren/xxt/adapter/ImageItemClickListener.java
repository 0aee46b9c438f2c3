/*
 * Opens the image viewer when a grid thumbnail is tapped, passing the tapped position and the full
 * array of original image URLs to CommentAdapter.openImageViewer.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;
import android.widget.AdapterView;

class ImageItemClickListener implements AdapterView.OnItemClickListener {

        final CommentAdapter adapter;
        final String[] imgUrls;

        ImageItemClickListener(CommentAdapter adapter, String[] imgUrls) {
            super();
            this.adapter = adapter;
            this.imgUrls = imgUrls;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            adapter.openImageViewer(position, imgUrls);
        }
    }
