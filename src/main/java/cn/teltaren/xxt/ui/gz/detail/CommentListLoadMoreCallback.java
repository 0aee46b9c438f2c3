/*
 * Appends the next page of comments to the second tab's list and to the shared adapter after a
 * 10049 reply. Errors are reported by toast: errorCode 1 or a null json is a network error, and a
 * state other than 1 or missing items shows the server msg or a fallback. In every case the
 * progress dialog is closed, the adapter redrawn and pull-to-refresh ended, so the screen is
 * released even when the request fails.
 */
package cn.teltaren.xxt.ui.gz.detail;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.CampusNewsComment;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

class CommentListLoadMoreCallback implements IApiCallBack {

    CommentListLoadMoreCallback(ExportDetailActivity activity) {
        this.activity = activity;
    }

    final ExportDetailActivity activity;

    @Override
    public void onGetResult(String url, String cmd, JSONObject json,
            int errorCode) {
        if (errorCode == 1
                || json == null) {
            ToastUtil.showToast(activity.context,"网络连接出错，请重试...");
        }else{
            // Replies with any other cmd skip parsing but still reach the cleanup at the end.
            if(cmd.equals("10049")){
                // 解析返回结果
                Type comments = new CommentListLoadMoreTypeToken(this).getType();
                Gson gson = new Gson();
                try{
                    // A missing or non-numeric state throws JSONException, which is logged and
                    // then falls through to the cleanup.
                    if(json.getInt("state")==1 && json.has("items")){
                        LinkedList<CampusNewsComment> temp = gson.fromJson(json.get("items").toString(), comments);
                        if(temp!=null && temp.size()>0){
                                activity.secondTabComments.addAll(temp);
                                activity.commentAdapter.addAll(temp);
                                activity.commentAdapter.notifyDataSetChanged();
                        }
                   }else{
                       ToastUtil.showToast(activity.context,json.has("msg")?json.getString("msg"):"获取评论列表失败");
                   }    
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
        } 
        DialogUtil.closeProgressDialog();
        activity.commentAdapter.notifyDataSetChanged();
        activity.pullListView.onRefreshComplete();
    }

}
