/*
 * Scans the device's external image store for JPEG and PNG files and turns each readable image
 * into an ImageGroup entry on the activity's albumGroups list. For every image row it looks up a
 * thumbnail path, records the path and id through ImageRecordUtil, and then appends the entry.
 * When the scan ends it sends message 1 to the activity's handler, so the activity can refresh its
 * view from the filled list.
 */
package cn.teltaren.xxt.ui;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.ui.imagescan.ImageGroup;
import cn.teltaren.xxt.util.ImageRecordUtil;

import java.io.File;
import java.text.SimpleDateFormat;

/**
 * 扫描图片
 */
class ImageScanTask implements Runnable {
    /**
     * Activity that supplies the content resolver and owns both albumGroups and handler; run
     * appends to and signals it.
     */
    final PickPictureSynchronizeActivity activity;

    ImageScanTask(PickPictureSynchronizeActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Uri uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Uri thumbnailsUri = android.provider.MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = activity.getContentResolver();
        // Rows come back sorted by DATE_MODIFIED, so albumGroups is filled in that order; a null
        // cursor skips the loop but still sends the finished message.
        Cursor cursor = contentResolver.query(uri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Images.Media.DATA));

                long timestamp = 0;
                int imageId = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.Images.Media._ID));

                if (StringUtil.isEmpty(path)) {
                    continue;
                }
                File file = new File(path);
                timestamp = file.lastModified();
                // File.lastModified returns 0 for a file that is missing or unreadable, so such
                // rows are skipped along with rows that have an empty path.
                if (timestamp <= 0) {
                    continue;
                }
                // The label keeps only the year, month and day of the file's modified time, so
                // images changed on the same day share a label.
                SimpleDateFormat format = new SimpleDateFormat(
                        "yyyy/MM/dd");
                String dateLabel = format.format(timestamp);
                ImageGroup album = new ImageGroup();
                // Each entry gets the fixed count 2 and carries the image id in its selected
                // count, not a count of picks.
                album.setImageCount(2);
                album.setTimeLabel(dateLabel);
                album.setTimestamp(timestamp);
                String thumbUrl = null;
                // Looks up the thumbnail rows that belong to this image's id; only the first
                // non-null thumbnail path is kept.
                Cursor thumbCursor = contentResolver.query(thumbnailsUri,
                        new String[]{MediaStore.Images.Thumbnails.DATA},
                        MediaStore.Images.Thumbnails.IMAGE_ID + "=? ",
                        new String[]{String
                                .valueOf(cursor.getInt(cursor
                                        .getColumnIndex(MediaStore.Images.Media._ID)))},
                        null);
                if (thumbCursor != null) {
                    while (thumbCursor.moveToNext()) {
                        thumbUrl = thumbCursor.getString(thumbCursor
                                .getColumnIndex(MediaStore.Images.Thumbnails.DATA));
                        if (thumbUrl != null) {
                            album.setFolderName(thumbUrl);
                            break;
                        }

                    }
                    thumbCursor.close();
                    // Both branches record and add the image. With a thumbnail, the folder name is
                    // the thumbnail path; without one, it falls back to the image path. If the
                    // thumbnail query returns null, the image is not added at all.
                    if (thumbUrl != null) {
                        album.setGroupKey(path);
                        album.setSelectedCount(imageId);
                        ImageRecordUtil.record(path, imageId);
                        activity.albumGroups.add(album);
                    } else {
                        album.setFolderName(path);
                        album.setGroupKey(path);
                        album.setSelectedCount(imageId);
                        ImageRecordUtil.record(path, imageId);
                        activity.albumGroups.add(album);
                    }
                }
            }
            cursor.close();
        }
        // Sent even when nothing was found, so the handler always learns that the scan is over.
        activity.handler.sendEmptyMessage(1);
    }

}
