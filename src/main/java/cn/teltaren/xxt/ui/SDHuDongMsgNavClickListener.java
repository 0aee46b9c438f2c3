package cn.teltaren.xxt.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

/** Navigation item click: open ClassAlbum */
class SDHuDongMsgNavClickListener implements AdapterView.OnItemClickListener {
    final SDHuDongMsgActivity activity;

    SDHuDongMsgNavClickListener(SDHuDongMsgActivity activity) {
        this.activity = activity;
    }

    /**
     * Every position opens the class album; position and id are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ActivityLauncher.startActivityByAction(activity, ActivityNames.classAlbumActivity);
    }
}
