/*
 * Positive-button handler of the follow dialog. It records the row's item as the adapter's
 * selectedItem, which onGetResult later reads. It then sends a follow request when following is
 * "0", or an unfollow request when it is "1".
 */
package cn.teltaren.xxt.adapter;

import android.content.DialogInterface;

final class FollowConfirmListener implements
		DialogInterface.OnClickListener {
	final FollowClickListener2 listener;

	FollowConfirmListener(FollowClickListener2 listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.listener.adapter.selectedItem = this.listener.item;
		// Items with id 0 or below, or with a following value other than "0" or "1", send no
		// request, though selectedItem is still replaced.
		if ((this.listener.adapter.selectedItem != null)
				&& (this.listener.adapter.selectedItem.getId() > 0)) {
			if (this.listener.item.getFollowing().equals("0")) {
				this.listener.adapter
						.follow(this.listener.adapter.selectedItem.getId());
			} else if (this.listener.item.getFollowing().equals("1")) {
				this.listener.adapter.unfollow(this.listener.adapter.selectedItem
						.getId());
			}
		}
	}
}
