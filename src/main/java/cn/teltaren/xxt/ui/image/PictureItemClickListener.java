/*
 * Grid item click handler bound to one PictureItem; it passes the tapped position and that item's
 * image urls to PictureListAdapter.openPager.
 */
package cn.teltaren.xxt.ui.image;

import android.view.View;
import android.widget.AdapterView;

class PictureItemClickListener implements AdapterView.OnItemClickListener {
		final PictureListAdapter adapter;
		final PictureItem picture;

		PictureItemClickListener(PictureListAdapter adapter,PictureItem picture){
			this.adapter = adapter;
			this.picture = picture;
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position indexes into picture.imageUrls, because the grid's adapter is built from
			// the same array.
			adapter.openPager(position, picture.imageUrls);

		}

	}
