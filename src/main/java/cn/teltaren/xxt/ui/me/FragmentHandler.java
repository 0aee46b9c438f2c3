/*
 * Applies UI changes that the photo adapters post as messages. what 0 turns a holder's pager to
 * page arg1, what 1 animates a gallery to item arg1, and what 2 stores one date group's state in
 * MyFragment and requests another page of that group's photos.
 */
package cn.teltaren.xxt.ui.me;

import android.os.Handler;
import android.os.Message;
import android.widget.Gallery;

import cn.teltaren.xxt.adapter.PhotoAdapter2;
import cn.teltaren.xxt.adapter.PhotoAlbumAdapter;

class FragmentHandler extends Handler{
	
	final MyFragment fragment;
	
	FragmentHandler(MyFragment f){
		fragment = f;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what){
			case 0:
				PhotoAdapter2.PhotoViewHolder vh = (PhotoAdapter2.PhotoViewHolder) msg.obj;
				vh.getPager().setCurrentItem(msg.arg1);
				break;
			case 1:
				Gallery gallery = (Gallery) msg.obj;
				gallery.setSelection(msg.arg1,true);
				break;
			case 2:
				PhotoAlbumAdapter.PhotoHolder holder = (PhotoAlbumAdapter.PhotoHolder) msg.obj;
				fragment. selectedFolderId = holder.getCurrentPosition();
				fragment.selectedDate = holder.getDt();
				// pageIndex is one above arg1, so arg1 2 requests page 3; arg2 becomes pageState,
				// which onGetResult reads as 1 or -1.
				fragment.pageIndex = msg.arg1 + 1;
				fragment. pageState = msg.arg2;
				fragment.loadMorePhotos();
			default:
				break;
		}
	}
};
