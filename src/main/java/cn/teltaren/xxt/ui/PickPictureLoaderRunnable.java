/*
 * Scans JPEG and PNG images on external storage through the media store and builds one ImageGroup
 * for each image that has a path and a modification time. Each group gets a day label, a timestamp
 * and, where a second query finds one by image id, a thumbnail path. Groups are appended to the
 * activity's albumInfos, and message 1 to scanHandler marks the end of the scan.
 */
package cn.teltaren.xxt.ui;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.Thumbnails;

import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.ui.imagescan.ImageGroup;
import cn.teltaren.xxt.util.ImageRecordUtil;

import java.io.File;
import java.text.SimpleDateFormat;

class PickPictureLoaderRunnable implements Runnable {
    final PickPictureActivity activity;

    PickPictureLoaderRunnable(PickPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Uri imageUri = Images.Media.EXTERNAL_CONTENT_URI;
        Uri thumbUri = Thumbnails.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = activity
                .getContentResolver();
        // Selects rows whose MIME type is image/jpeg or image/png, ordered by DATE_MODIFIED
        // ascending.
        Cursor mCursor = mContentResolver.query(imageUri, null,
                Images.Media.MIME_TYPE + "=? or " + Images.Media.MIME_TYPE
                        + "=?", new String[]{"image/jpeg", "image/png"},
                Images.Media.DATE_MODIFIED);
        if (mCursor != null) {
            while (mCursor.moveToNext()) {
                String path = mCursor.getString(mCursor
                        .getColumnIndex(Images.Media.DATA));
                int id = mCursor.getInt(mCursor
                        .getColumnIndex(Images.Media._ID));
                // Rows with an empty path are skipped. So are files whose lastModified is 0, which
                // File returns for a missing or unreadable file.
                if (!StringUtil.isEmpty(path)) {
                    File file = new File(path);
                    long timestamp = file.lastModified();
                    if (timestamp > 0) {
                        // The yyyy/MM/dd label is what the sort handler later groups by, so all
                        // images from one day share one label.
                        String timeTip = new SimpleDateFormat("yyyy/MM/dd")
                                .format(timestamp);
                        ImageGroup imageGroup = new ImageGroup();
                        imageGroup.setImageCount(2);
                        imageGroup.setTimeLabel(timeTip);
                        imageGroup.setTimestamp(timestamp);
                        Cursor cursor = mContentResolver.query(
                                thumbUri,
                                new String[]{Thumbnails.DATA},
                                MediaStore.Images.Thumbnails.IMAGE_ID + "=? ",
                                new String[]{String.valueOf(mCursor
                                        .getInt(mCursor
                                                .getColumnIndex(Images.Media._ID)))},
                                null);
                        // If the thumbnail query returns no cursor, the image is not added at all.
                        if (cursor != null) {
                            String thumbPath = null;
                            // Takes the first non-null thumbnail path; when none is found,
                            // thumbPath is still null after the loop.
                            while (cursor.moveToNext()) {
                                thumbPath = cursor
                                        .getString(cursor
                                                .getColumnIndex(Thumbnails.DATA));
                                if (thumbPath != null) {
                                    imageGroup.setFolderName(thumbPath);
                                    break;
                                }
                            }
                            cursor.close();
                            // Both branches set groupKey to the image path and selectedCount to
                            // its id, and record that pair. They differ only in folderName, which
                            // holds the thumbnail path when one exists and the image path
                            // otherwise.
                            if (thumbPath != null) {
                                imageGroup.setGroupKey(path);
                                imageGroup.setSelectedCount(id);
                                ImageRecordUtil.record(path, id);
                                activity.albumInfos.add(imageGroup);
                            } else {
                                imageGroup.setFolderName(path);
                                imageGroup.setGroupKey(path);
                                imageGroup.setSelectedCount(id);
                                ImageRecordUtil.record(path, id);
                                activity.albumInfos.add(imageGroup);
                            }
                        }
                    }
                }
            }
            mCursor.close();
        }
        // Sent even when the media query returns null, so the receiver runs whether or not any
        // image was found.
        activity.scanHandler.sendEmptyMessage(1);
    }
}
