/*
 * On a long press of a comment, shows a list dialog built from the activity's menu items, and
 * CommentCopyClickListener handles the selection.
 */
package cn.teltaren.xxt.ui.gz.topic;

import android.app.AlertDialog;
import android.view.View;

class CommentLongClickListener implements android.view.View.OnLongClickListener
{
	final GZCommentsDetailsActivity activity;
	
	CommentLongClickListener(GZCommentsDetailsActivity act)
	{
		activity = act;
	}

	@Override
	public boolean onLongClick(View view)
  {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setItems(activity.menuItems, new CommentCopyClickListener(this));
      builder.create().show();
      // Returns false, reporting the long press as not consumed.
      return false;
  }
}
