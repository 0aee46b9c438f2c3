/*
 * Accepts only regular files whose names end in jpg, jpeg, png, gif or bmp, in any letter case.
 */
package cn.teltaren.xxt.ui;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * 只接受图片文件 (jpg/jpeg/png/gif/bmp)
 */
class ImageFileFilter implements FileFilter {
	final PickPictureActivity2 activity;

	ImageFileFilter(PickPictureActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public boolean accept(File file) {
		// `Locale.US` keeps lowercasing locale-independent, so "PHOTO.JPG" becomes "photo.jpg"
		// even on devices with a Turkish locale.
		String name = file.getName().toLowerCase(Locale.US);
		// `isFile()` rejects directories even when they are named like "x.jpg".
		return file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg")
				|| name.endsWith(".png") || name.endsWith(".gif") || name.endsWith(".bmp"));
	}
}
