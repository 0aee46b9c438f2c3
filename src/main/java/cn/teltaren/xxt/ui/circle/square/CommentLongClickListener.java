/*
 * On a long press, shows an AlertDialog built on the activity's context that lists copyMenuItems,
 * with CopyContentListener handling the chosen item.
 */
package cn.teltaren.xxt.ui.circle.square;

import android.app.AlertDialog;
import android.view.View;

class CommentLongClickListener implements android.view.View.OnLongClickListener {

	final SquareCommentDetailActivity activity;

	CommentLongClickListener(SquareCommentDetailActivity act) {
		activity = act;
	}

	@Override
	public boolean onLongClick(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				activity.mContext);
		builder.setItems(activity.copyMenuItems, new CopyContentListener(this));
		builder.create().show();
		// Returning false reports the long press as not consumed.
		return false;
	}
}
