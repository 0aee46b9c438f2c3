/*
 * On a tap, collects every image's file path in list order. It then opens the picture pager for a
 * result with request code 110, passing the tapped position as image_index and the paths as
 * image_urls.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

class ImageClickListener4 implements View.OnClickListener {

	final DynamicImageAdapter self;
	final int position;

	ImageClickListener4(DynamicImageAdapter self, int position) {
		this.self = self;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		String[] imageUrl = new String[self.images.size()];
		int i = 0;
		for (Image image : self.images) {
			imageUrl[i++] = image.getFilePath();
		}
		Bundle extras = new Bundle();
		extras.putInt("image_index", position);
		extras.putStringArray("image_urls", imageUrl);
		ActivityLauncher
				.startActivityForResultWithExtras(
						(Activity) self.context,
						ActivityNames.picturePagerActivity, 110, extras);
	}
}
