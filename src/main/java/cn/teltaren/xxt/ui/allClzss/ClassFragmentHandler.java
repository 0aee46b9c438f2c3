/*
 * Handler given to ClassFragment's PhotoAdapter, running each message on the thread that created
 * ClassFragment. What 2 copies the tapped group's position and date, the page (arg1 plus one) and
 * the direction (arg2) into ClassFragment, then calls loadPhotosByDate. What 1 selects position
 * arg1 of a Gallery with animation, and what 0 moves a PhotoViewHolder's pager to page arg1.
 */
package cn.teltaren.xxt.ui.allClzss;

import android.os.Handler;
import android.os.Message;
import android.widget.Gallery;

import cn.teltaren.xxt.adapter.PhotoAlbumAdapter;
import cn.teltaren.xxt.adapter.PhotoAdapter2;

class ClassFragmentHandler extends Handler {

    final ClassFragment fragment;

    ClassFragmentHandler(ClassFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2:
                PhotoAlbumAdapter.PhotoHolder holder
                        = (PhotoAlbumAdapter.PhotoHolder) msg.obj;
                // These fields must be set before the call below, since loadPhotosByDate sends
                // them.
                fragment.folderIndex = holder.getCurrentPosition();
                fragment.folderDate = holder.getDt();
                fragment.pageIndex = msg.arg1 + 1;
                fragment.pageState = msg.arg2;
                fragment.loadPhotosByDate();
                break;
            case 1:
                int position = msg.arg1;
                Gallery gallery = (Gallery) msg.obj;
                gallery.setSelection(position, true);
                break;
            case 0:
                PhotoAdapter2.PhotoViewHolder holder2
                        = (PhotoAdapter2.PhotoViewHolder) msg.obj;
                int position2 = msg.arg1;
                holder2.getPager().setCurrentItem(position2);
                break;
        }

    }
}
