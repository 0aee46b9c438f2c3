/*
 * Negative button handler for the delete confirmation; it sends no request and leaves the dialog
 * to close.
 */
package cn.teltaren.xxt.adapter;

import android.content.DialogInterface;

class CancelDeleteListener3
	implements android.content.DialogInterface.OnClickListener
{

	CancelDeleteListener3(DeleteClickListener6 parent)
	{
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int i)
	{
	}

	final DeleteClickListener6 parent;
}
