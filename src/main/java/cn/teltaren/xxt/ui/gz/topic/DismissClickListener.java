/*
 * Dialog click listener whose body is empty, so a click adds no action of its own; it only holds
 * the activity.
 */
package cn.teltaren.xxt.ui.gz.topic;

import android.content.DialogInterface;

class DismissClickListener
		implements android.content.DialogInterface.OnClickListener
{
	final GZCommentsDetailsActivity activity;
	
	DismissClickListener(GZCommentsDetailsActivity act)
	{
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int i)
  {
  }
}
