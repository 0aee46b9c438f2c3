/*
 * On a photo tap it advances the static initialPage counter and sends message 1 to the adapter's
 * handler. It then collects every photo's original URL in list order and opens the image viewer at
 * the tapped position.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;

final class PhotoClickListener implements View.OnClickListener {
	final PhotoViewPagerAdapter adapter;
	final int position;

	PhotoClickListener(PhotoViewPagerAdapter adapter,
			int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		PhotoViewPagerAdapter.initialPage++;
		this.adapter.handler.sendEmptyMessage(1);
		String[] originalUrls = new String[this.adapter.photos.size()];
		// The loop ends only when i reaches the photo count; an empty list opens the viewer with
		// an empty array.
		for (int i = 0;; i++) {
			if (i >= this.adapter.photos.size()) {
				this.adapter.openImageViewer(this.position, originalUrls);
				return;
			}
			originalUrls[i] = this.adapter.photos.get(i)
					.getOriginal();
		}
	}
}
