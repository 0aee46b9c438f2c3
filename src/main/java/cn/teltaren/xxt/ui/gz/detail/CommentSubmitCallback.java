/*
 * Handles the reply to submitting a comment on the topic detail screen. The progress dialog closes
 * before anything else. On state 1 it raises the topic's comment count locally, selects rb1,
 * reloads the comment list, redraws the topic and clears the input. A missing state defaults to 0
 * and is treated as failure, with msg or a fallback shown.
 */
package cn.teltaren.xxt.ui.gz.detail;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.KeyboardUtility;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.util.UIUtil;

import org.json.JSONException;
import org.json.JSONObject;

class CommentSubmitCallback implements IApiCallBack {

    CommentSubmitCallback(TopicDetailActivity activity) {
        this.activity = activity;
    }

    final TopicDetailActivity activity;

    @Override
    public void onGetResult(String url, String cmd, JSONObject json,
            int errorCode) {
        DialogUtil.closeProgressDialog();
        // errorCode 1 or a missing body counts as a network error, and no state is read.
        if (errorCode == 1
                || json == null) {
            ToastUtil.showToast(activity.mContext,"网络连接出错，请重试...");
        }else{
            try{
                 //软键盘的关闭
                 KeyboardUtility.closeKeyboard(activity);
                 // state and msg are read only if present, so a sparse reply cannot throw here and
                 // falls into the failure toast.
                 int state=0;
                 if(json.has("state"))state=json.getInt("state");
                 String msg="";
                 if(json.has("msg"))msg=json.getString("msg");
                 if(state==1){
                    UIUtil.showToast(activity, "评论成功");
                    //评论加1
                    activity.topic.setCommentCount(activity.topic.getCommentCount()+1);
                    activity.tabGroup.check(R.id.rb1);
                    // The count is raised before refreshTopicView, so the redraw shows the new
                    // value; for example, 5 becomes 6 without waiting for the server.
                    activity.refreshCommentList();
                    activity.refreshTopicView();
                    activity.commentInput.setText(null);
                }else{              
                    UIUtil.showToast(activity, StringUtil.isEmpty(msg) ? "评论失败" : msg);
                }
            }catch(JSONException e){
                e.printStackTrace(); 
            } 
        } 
    }

}
