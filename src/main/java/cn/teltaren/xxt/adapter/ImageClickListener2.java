/*
 * Opens the full-size image for one grid cell. On a tap it passes the original URL of the Image
 * bound by ImageGridAdapter2, together with the adapter's activity, to ImageUtil.ShowPicByUrl.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.bean.Image;

class ImageClickListener2 implements OnClickListener {
	final ImageGridAdapter2 adapter;
	final Image image;

	ImageClickListener2(ImageGridAdapter2 adapter, final Image image) {
		this.adapter = adapter;
		this.image = image;
	}

	@Override
	public void onClick(View v) {
		ImageUtil.ShowPicByUrl(adapter.activity, image.getOriginal());
	}
}
