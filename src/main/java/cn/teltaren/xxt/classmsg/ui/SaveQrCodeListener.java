package cn.teltaren.xxt.classmsg.ui;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;

class SaveQrCodeListener implements android.view.View.OnClickListener {

    final ClassOrQrCodeActivity activity;

    SaveQrCodeListener(ClassOrQrCodeActivity activity) {
        this.activity = activity;
    }

    /**
     * Saves into the DCIM folder, creating it if missing. The file is named by the current time in
     * milliseconds plus ".jpg".
     */
    public void onClick(View v) {
        File file = new File((new StringBuilder())
                .append(Environment.getExternalStorageDirectory().getPath())
                .append("/DCIM").toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        String temp = (new StringBuilder())
                .append(Environment.getExternalStorageDirectory().getPath())
                .append("/DCIM/").append(System.currentTimeMillis())
                .append(".jpg").toString();
        // A url already saved in this process is not downloaded again. The static list keeps this
        // across screens. The url is recorded when the download starts and dropped again if it
        // fails.
        if (ClassOrQrCodeActivity.savedImageUrls.contains(activity.inviteQrCodeUrl)) {
            Toast.makeText(activity.mContext, "图片已存在", Toast.LENGTH_LONG).show();
        } else {
            ClassOrQrCodeActivity.savedImageUrls.add(activity.inviteQrCodeUrl);
            activity.downloadImage(activity.inviteQrCodeUrl, temp);
            activity.popupWindow.dismiss();
        }
    }
}
