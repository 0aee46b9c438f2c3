/*
 * For the long-pressed message, saves the first image's original URL to local storage through
 * ImageUtil.SaveNetworkToLocation when external storage is mounted. Otherwise it shows a toast.
 * The popup closes in both cases.
 */
package cn.teltaren.xxt.parentcommittee.activity;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;

/**
 * Save-image click listener for the CommunicationActivity long-press popup.
 */
class SaveImageClickListener implements View.OnClickListener {
    final CommunicationActivity activity;

    SaveImageClickListener(CommunicationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SendGroupsMsgBean bean = this.activity.chatAdapter.getItem(this.activity.longClickPosition);
        String sdStatus = Environment.getExternalStorageState();
        // MEDIA_MOUNTED is reported only when the storage is present and mounted with read and
        // write access.
        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            // Expects the message to hold at least one image, since get(0) on an empty list
            // throws.
            ImageUtil.SaveNetworkToLocation(this.activity.context, bean.getImages().get(0).getOriginal());
        } else {
            Toast.makeText(this.activity.context, "请先挂载USB储存设备！", Toast.LENGTH_LONG).show();
        }
        this.activity.popupWindow.dismiss();
    }
}
