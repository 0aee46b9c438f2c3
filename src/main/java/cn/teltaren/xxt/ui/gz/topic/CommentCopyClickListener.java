/*
 * Handles the choice made in a comment's long-press menu: the dialog always closes, and the first
 * item copies the comment's text to the clipboard and confirms with a toast.
 */
package cn.teltaren.xxt.ui.gz.topic;

import android.content.DialogInterface;

import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.ssp.util.StringUtil;

class CommentCopyClickListener
	implements android.content.DialogInterface.OnClickListener
{
	final CommentLongClickListener parent;
	
	CommentCopyClickListener(CommentLongClickListener listener)
	{
		parent = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
  {
        dialog.dismiss();
        // Any other item index only closes the dialog.
        if(which == 0)
        {
        	StringUtil.copy(parent.activity.comment.getContent().toString(), parent.activity.context);
            ToastUtil.showToast(parent.activity.context, "\u5185\u5BB9\u5DF2\u590D\u5236\uFF01");
        }
  }
}
