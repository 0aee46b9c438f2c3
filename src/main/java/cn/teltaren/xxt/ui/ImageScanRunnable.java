/*
 * Scans external media for JPEG and PNG images on a runnable and adds one ImageGroup per image to
 * the parent's albumGroups. It then sends message 1 to the parent's handler. Each group carries
 * the file's modification day as a label and timestamp, a display path and the media id.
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

class ImageScanRunnable implements Runnable
{
  ImageScanRunnable(PickPictureActivityMsgNotify parent) {
	this.parent = parent;
}

public void run() {
	ContentResolver mContentResolver = parent.getContentResolver();
	Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	Uri mThumbUri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
	// Rows come back in ascending DATE_MODIFIED order, but the stored timestamp is taken from the
	// file itself.
	Cursor mCursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?" , new String[]{"image/jpeg","image/png"}, MediaStore.Images.Media.DATE_MODIFIED);
	if(mCursor != null){
		while(mCursor.moveToNext()){
			//获取图片的路径
			String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
			int id = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Images.Media._ID));
			//避免图片为空的情况出现
			if(StringUtil.isEmpty(path)){continue;}
			//通过图片的路径创建文件对象
			File imageFile = new File(path);
			long imageAddDate = imageFile.lastModified();
			// Files whose lastModified is 0, for example when the file is missing, are skipped.
			if(imageAddDate>0){
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
				String dataString = formatter.format(imageAddDate);

				//创建一个对象
				ImageGroup mImageGroup = new ImageGroup();
				mImageGroup.setImageCount(2);

				mImageGroup.setTimeLabel(dataString);
				mImageGroup.setTimestamp(imageAddDate);

				// There is one thumbnail query per image, matched on its media id.
				Cursor thumCursor = mContentResolver.query(mThumbUri , new String []{MediaStore.Images.Thumbnails.DATA} , MediaStore.Images.Thumbnails.IMAGE_ID + "=? " , new String[]{id +""}, null);
				if (thumCursor != null) {
					String thumPath= null;
					while (thumCursor.moveToNext()) {
						thumPath = thumCursor.getString(thumCursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
						if(thumPath != null){
							mImageGroup.setFolderName(thumPath);
							break;
						}
					}
					thumCursor.close();
					// The first non-null thumbnail path becomes the folder name, and the image
					// path is used otherwise. The group key is always the image path and the
					// selected count holds the id. If the thumbnail cursor is null, the image is
					// dropped.
					if(thumPath != null){
						mImageGroup.setGroupKey(path);
						mImageGroup.setSelectedCount(id);
						ImageRecordUtil.record(path, id);
						parent.albumGroups.add(mImageGroup);
					}else {// 没有缩略图时使用原图路径
						mImageGroup.setFolderName(path);
						mImageGroup.setGroupKey(path);
						mImageGroup.setSelectedCount(id);
						ImageRecordUtil.record(path, id);
						parent.albumGroups.add(mImageGroup);
					}
				}
			}
		}
		//关闭游标
		mCursor.close();
	}
	// Message 1 is sent even when the image cursor is null, so the parent's handler still runs.
	parent.handler.sendEmptyMessage(1);
}

final PickPictureActivityMsgNotify parent;
}
