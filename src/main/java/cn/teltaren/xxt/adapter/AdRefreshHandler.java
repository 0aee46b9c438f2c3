/*
 * Refreshes the owning gallery adapter when a message with what 0 arrives; other codes do nothing,
 * and any exception thrown is swallowed.
 */
package cn.teltaren.xxt.adapter;

import android.os.Handler;
import android.os.Message;

/**
 * 广告刷新处理类
 */
class AdRefreshHandler extends Handler {
	final AdGalleryAdapter owner;

	AdRefreshHandler(AdGalleryAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 0:
				owner.self.notifyDataSetChanged();
				break;
			}
			super.handleMessage(msg);
		} catch (Exception ex) {
		}
	}
}
