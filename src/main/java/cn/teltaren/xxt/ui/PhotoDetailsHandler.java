/*
 * Applies photo viewer UI updates on the handler's thread, chosen by message code. Code 1 shows or
 * hides the gallery strip, 2 rewrites the position label, and 5 and 6 open the save popup. Any
 * other code does nothing.
 */
package cn.teltaren.xxt.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.teltaren.xxt.adapter.PhotoViewPagerAdapter;
import cn.teltaren.xxt.bean.MorePhoto;

class PhotoDetailsHandler extends Handler {
    final PhotoDetailsActivity activity;

    PhotoDetailsHandler(PhotoDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            // The parity of the shared static initialPage decides: 0 or 2 shows the strip, while 1
            // or 3 hides it.
            if ((PhotoViewPagerAdapter.initialPage) % 2 == 0) {
                activity.gallery.setVisibility(View.VISIBLE);
            } else {
                activity.gallery.setVisibility(View.GONE);
            }
        } else if (msg.what == 2) {
            // position is zero-based, so the first of 8 photos reads 1/8.
            activity.positionView.setText((activity.position + 1) + "/"
                    + activity.photos.size());
        } else if (msg.what == 5) {
            // 5 and 6 both open the save popup; 6 first takes selectedPhoto from msg.obj.
            activity.showSavePopup(1);
        } else if (msg.what == 6) {
            activity.selectedPhoto = (MorePhoto) msg.obj;
            activity.showSavePopup(2);
        }
    }
}
