package cn.teltaren.xxt.ui;

import android.os.Bundle;
import android.view.View;

import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

/** Image click listener: open picture pager */
class SendPicImageClickListener implements View.OnClickListener {
    final SendPicActivity activity;
    final int index;
    final String[] urls;

    SendPicImageClickListener(SendPicActivity activity, int index, String[] urls) {
        this.activity = activity;
        this.index = index;
        this.urls = urls;
    }

    /**
     * Opens the pager at index over urls with REQUEST_ALBUM_EDIT, so the result returns under that
     * code.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("image_index", index);
        bundle.putStringArray("image_urls", urls);
        ActivityLauncher.startActivityForResultWithExtras(
                activity, ActivityNames.picturePagerActivity,
                SendPicActivity.REQUEST_ALBUM_EDIT, bundle);
    }
}
