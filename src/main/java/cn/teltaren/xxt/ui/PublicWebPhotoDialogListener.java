/*
 * Handles the photo source dialog: item 0 opens the camera and item 1 the gallery. Then it sets
 * activity.chosenPath to compress.jpg inside a temp folder on external storage.
 */
package cn.teltaren.xxt.ui;

import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;

class PublicWebPhotoDialogListener implements DialogInterface.OnClickListener {
    final PublicWebActivity activity;

    PublicWebPhotoDialogListener(PublicWebActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog,
                        int which) {
        // Any other index opens nothing, but the path below is still prepared.
        switch (which) {
            case 0:
                activity.openCamera();
                break;
            case 1:
                activity.openGallery();
                break;
        }
        activity.chosenPath = Environment
                .getExternalStorageDirectory()
                .getPath()
                + "/fuiou_wmp/temp";
        // mkdirs creates any missing parent folders and returns false when the folder already
        // exists, which is ignored here.
        new File(activity.chosenPath).mkdirs();

        activity.chosenPath = activity.chosenPath
                + File.separator + "compress.jpg";
    }
}
