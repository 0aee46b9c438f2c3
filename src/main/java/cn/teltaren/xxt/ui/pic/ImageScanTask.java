/*
 * Queries the media store for JPEG and PNG images ordered by modification date and groups their
 * file paths into activity.albumMap by the name of each image's folder. When the cursor is
 * exhausted, it closes the cursor and sends message code 1 to the activity's handler, which
 * AlbumLoadHandler turns into the album grid.
 */
package cn.teltaren.xxt.ui.pic;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import cn.teltaren.ssp.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ImageScanTask implements Runnable {
	final MainImageActivity activity;

	ImageScanTask(MainImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

		ContentResolver contentResolverer = activity.getContentResolver();
		Cursor cursor = contentResolverer
				.query(uri,
						null,
						MediaStore.Images.Media.MIME_TYPE + "=? or "
								+ MediaStore.Images.Media.MIME_TYPE + "=?",
						new String[] { "image/jpeg", "image/png" },
						MediaStore.Images.Media.DATE_MODIFIED);

		while (cursor.moveToNext()) {

			int pathColumn = cursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			String imagePath = cursor.getString(pathColumn);

			if (StringUtil.isEmpty(imagePath) || new File(imagePath) == null) {
				continue;
			}
			File parent = new File(imagePath).getParentFile();
			if (parent != null) {
				// Only the folder's name is used as the key, so folders with the same name in
				// different places share one list.
				String imageDir = parent.getName();
				if (!activity.albumMap.containsKey(imageDir)) {
					List<String> paths = new ArrayList<String>();
					paths.add(imagePath);
					activity.albumMap.put(imageDir, paths);
				} else {
					List<String> paths = activity.albumMap.get(imageDir);
					paths.add(imagePath);
				}
			}
			continue;
		}
		cursor.close();
		activity.handler.sendEmptyMessage(1);
	}
}
