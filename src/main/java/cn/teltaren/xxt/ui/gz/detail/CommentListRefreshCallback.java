/*
 * Replaces the second tab's comments with a fresh first page. On a state-1 reply it empties
 * secondTabComments, refills it from the parsed items and rebuilds the shared adapter from that
 * list, whichever tab is showing. Errors become toasts. The progress dialog, adapter redraw and
 * refresh completion run on every path, so a failed reload still releases the screen.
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

class CommentListRefreshCallback implements IApiCallBack {

    CommentListRefreshCallback(ExportDetailActivity activity) {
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
            if(cmd.equals("10049")){
                // 解析返回结果
                Type comments = new CommentListRefreshTypeToken(this).getType();
                Gson gson = new Gson();
                try{
                    if(json.getInt("state")==1 && json.has("items")){
                        LinkedList<CampusNewsComment> temp = gson.fromJson(json.get("items").toString(), comments);
                        // The list is cleared before the size check. With 20 old comments and a
                        // reply holding 0 items, the tab and the adapter both end up empty instead
                        // of keeping stale rows.
                        activity.secondTabComments.clear();
                        if(temp!=null && temp.size()>0){
                                activity.secondTabComments.addAll(temp);
                        }
                        // The adapter is cleared and refilled from secondTabComments, so it
                        // matches that list exactly, not the earlier adapter contents plus new
                        // rows.
                        activity.commentAdapter.clear();
                        activity.commentAdapter.addAll(activity.secondTabComments);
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
