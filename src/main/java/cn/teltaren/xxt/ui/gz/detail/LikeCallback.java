/*
 * Applies a successful like to the local topic and redraws the like views. It sets isLike to 1,
 * raises likeCount by one and puts the current user's name in front of the like description.
 * Network errors and other states produce toasts, and the progress dialog is closed first on every
 * path.
 */
package cn.teltaren.xxt.ui.gz.detail;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class LikeCallback implements IApiCallBack {

    LikeCallback(TopicDetailActivity activity) {
        this.activity = activity;
    }

    final TopicDetailActivity activity;

    @Override
    public void onGetResult(String url, String cmd, JSONObject json,
            int errorCode) {

        // 取消提示框
        DialogUtil.closeProgressDialog();
        if (errorCode == 1
                || json == null) {
            ToastUtil.showToast(activity.mContext,"网络连接出错，请重试...");
        }else{
            // 获得成功失败的标识
            try{
                // Unlike the comment callbacks, state is read without a has() check. A reply
                // lacking it throws JSONException, which is only logged, so no toast appears.
                int state=json.getInt("state");
                if(state==1){
                    //点赞成功处理
                    //修改数据源
                    activity.topic.setIsLike(1);
                    activity.topic.setLikeCount(activity.topic.getLikeCount()+1);
                    // With username A and an empty description the result is "A等人赞过". With an
                    // existing "B等人赞过" it becomes "A、B等人赞过".
                    activity.topic.setLikeDesc(activity.role.getUsername()+(StringUtil.isEmpty(activity.topic.getLikeDesc())?"等人赞过":"、"+activity.topic.getLikeDesc()));
                    ToastUtil.showToast(activity, "点赞成功！");
                    // The topic object is updated before this call, so the redraw reads the new
                    // count and description.
                    activity.refreshLikeViews();
                }else{
                    ToastUtil.showToast(activity, "点赞失败！");
                }                      
            }catch(JSONException e){
                e.printStackTrace(); 
            }
        } 
    }

}
