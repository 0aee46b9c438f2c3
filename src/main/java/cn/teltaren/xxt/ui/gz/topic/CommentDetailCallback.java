/*
 * Receives the comment-detail response and closes the progress dialog. On success it parses the
 * JSON with Gson and copies the parent and teacher comment lists into the activity's current
 * comment, then redisplays it; any other outcome shows an error toast.
 */
package cn.teltaren.xxt.ui.gz.topic;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.CampusNewsComment;

import com.google.gson.Gson;

import org.json.JSONObject;

class CommentDetailCallback
		implements IApiCallBack
{
	final GZCommentsDetailsActivity activity;
	
	CommentDetailCallback(GZCommentsDetailsActivity act)
	{
		activity = act;
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode)
  {
      // Closed before either branch, so the dialog goes away on both success and failure.
      DialogUtil.closeProgressDialog();
      if(errorCode != 1 && cmd.equals("100418") && json != null)
      {
          Gson gson = new Gson();
          CampusNewsComment comment = gson.fromJson(json.toString(), CampusNewsComment.class);
          // A null parse result keeps the old lists and shows no toast.
          if(comment != null)
          {
              activity.comment.setParentComments(comment.getParentComments());
              activity.comment.setTeacherComments(comment.getTeacherComments());
              activity.showComments();
          }
      } else
      {
          ToastUtil.showToast(activity.context, "\u7F51\u7EDC\u8FDE\u63A5\u51FA\u9519\uFF0C\u8BF7\u91CD\u8BD5...");
      }
  }
}
