/*
 * Saves the viewer's current original image to a new file. A static URL list blocks a second save
 * of the same image.
 */
package cn.teltaren.xxt.ui;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import cn.teltaren.xxt.utils.storage.StorageUtil;

import java.io.File;

class PhotoDetailsSaveListener implements View.OnClickListener {
    final PhotoDetailsActivity activity;

    PhotoDetailsSaveListener(PhotoDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Makes sure DCIM exists on external storage. The file itself goes under
        // StorageUtil's image directory, named by current millis plus .jpg.
        File fileDir = new File(Environment.getExternalStorageDirectory()
                .getPath() + "/DCIM");
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        String filePath = StorageUtil.getImageDir(activity.mContext)
                + System.currentTimeMillis() + ".jpg";
        // stringList is static and shared by every PhotoDetailsActivity instance; a URL already in
        // it brings up the 图片已存在 toast and leaves the popup open.
        if (PhotoDetailsActivity.stringList.contains(activity.currentImageUrl)) {
            Toast.makeText(activity.mContext, "图片已存在", Toast.LENGTH_LONG).show();
        } else {
            // The URL is listed before saveImageAsync starts, so a repeat tap during the save also
            // gets the toast.
            PhotoDetailsActivity.stringList.add(activity.currentImageUrl);
            activity.saveImageAsync(activity.currentImageUrl, filePath);
            activity.sharePopup.dismiss();
        }
    }

}
