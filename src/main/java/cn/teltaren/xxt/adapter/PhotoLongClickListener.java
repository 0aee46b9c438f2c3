/*
 * On a long press it sends the adapter's handler a message chosen by the current role's user type,
 * then returns true so the press is consumed.
 */
package cn.teltaren.xxt.adapter;

import android.os.Message;
import android.view.View;

import cn.teltaren.xxt.ui.BaseApplication;

final class PhotoLongClickListener implements View.OnLongClickListener {
	final PhotoViewPagerAdapter adapter;
	final int position;

	PhotoLongClickListener(PhotoViewPagerAdapter adapter,
			int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View view) {
		Message message = new Message();
		// Type 1 sends what 5 with no payload; types 2 and 3 send what 6 with the pressed photo.
		// Any other type still sends a message, with what left at 0.
		if (BaseApplication.getCurrentRole().getUserType() == 1) {
			message.what = 5;
		} else if ((BaseApplication.getCurrentRole().getUserType() == 2)
				|| (BaseApplication.getCurrentRole().getUserType() == 3)) {
			message.what = 6;
			message.obj = this.adapter.photos.get(this.position);
		}
		this.adapter.handler.sendMessage(message);
		return true;
	}
}
