/*
 * Opens the picture pager on the tapped image. It passes every picked image's file path, in list
 * order, under image_urls and the tapped index under image_index, with request code 110.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

class ImagePreviewListener implements View.OnClickListener {
	final DynamicImageAdapter2 adapter;
	final int position;

	ImagePreviewListener(DynamicImageAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		String[] urls = new String[adapter.images.size()];
		int index = 0;
		for (Image image : adapter.images) {
			urls[index] = image.getFilePath();
			index++;
		}
		Bundle bundle = new Bundle();
		bundle.putInt("image_index", position);
		bundle.putStringArray("image_urls", urls);
		// The adapter's context must be an Activity here, because the screen is started for a
		// result from it.
		ActivityLauncher.startActivityForResultWithExtras((Activity) adapter.context,
				ActivityNames.picturePagerActivity, 110, bundle);
	}

}
