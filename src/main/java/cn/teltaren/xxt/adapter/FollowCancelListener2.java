/*
 * Negative-button handler of the follow dialog built by FollowClickListener2; pressing it changes
 * no follow state.
 */
package cn.teltaren.xxt.adapter;

import android.content.DialogInterface;

final class FollowCancelListener2 implements
		DialogInterface.OnClickListener {
	final FollowClickListener2 listener;

	FollowCancelListener2(FollowClickListener2 listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
