package cn.teltaren.xxt.ui.dynamic;

import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * 点击缩略图，查看选中的图片
 */
class ThumbClickListener implements View.OnClickListener {

	final CreateDynamicActivity activity;
	final File file;
	final ImageView thumb;

	ThumbClickListener(CreateDynamicActivity activity, File file, ImageView thumb) {
		this.activity = activity;
		this.file = file;
		this.thumb = thumb;
	}

	@Override
	public void onClick(View v) {
		String[] urls = new String[activity.selectedFiles.size()];
		for (int i = 0; i < urls.length; i++) {
			urls[i] = "file://" + activity.selectedFiles.get(i).getPath();
		}
		// indexOf returns -1 if this file is no longer in selectedFiles.
		activity.openImagePager(activity.selectedFiles.indexOf(file), urls);
	}
}
