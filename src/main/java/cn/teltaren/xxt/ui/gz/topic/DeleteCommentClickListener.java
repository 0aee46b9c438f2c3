/*
 * Confirms a comment deletion: shows a progress dialog, then asks CircleApi to act on the
 * activity's topic and comment ids, passing 0, with a new DeleteCommentCallback of the activity
 * receiving the reply.
 */
package cn.teltaren.xxt.ui.gz.topic;

import android.content.DialogInterface;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.api2.CircleApi;

class DeleteCommentClickListener
	implements android.content.DialogInterface.OnClickListener
{
	 final GZCommentsDetailsActivity activity;
	
	DeleteCommentClickListener(GZCommentsDetailsActivity act)
	{
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int i)
  {
      DialogUtil.showProgressDialog(activity.context, "\u6B63\u5728\u5220\u9664\u8BC4\u8BBA\uff0C\u8BF7\u7A0D\u5019...");
      CircleApi.getInstance().setTopicType(activity.context, activity.topicId, 0, activity.commentId, activity.new DeleteCommentCallback());
  }
}
