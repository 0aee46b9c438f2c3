/*
 * Appends a page of parsed comments to the first tab's list and to the shared adapter, and never
 * clears either. Errors are reported by toast: errorCode 1 or a null json counts as a network
 * error, and a state other than 1 or missing items shows the server msg or a fallback text.
 * Whatever the outcome, the adapter is redrawn and the pull-to-refresh view is told to finish, so
 * its spinner is released even on failure.
 */
package cn.teltaren.xxt.ui.gz.detail;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.CampusNewsComment;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

class CommentListAppendCallback implements IApiCallBack {

    CommentListAppendCallback(ExportDetailActivity activity) {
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
            // Only cmd "10049" replies are parsed. Any other cmd just ends the refresh.
            if(cmd.equals("10049")){
                // 解析返回结果
                Type comments = new CommentListAppendTypeToken(this).getType();
                Gson gson = new Gson();
                try{
                    // getInt throws JSONException when state is absent or not numeric. The catch
                    // only logs it, and control still reaches the redraw below.
                    if(json.getInt("state")==1 && json.has("items")){
                        LinkedList<CampusNewsComment> temp = gson.fromJson(json.get("items").toString(), comments);
                        // A null or empty page leaves both collections untouched.
                        if(temp!=null && temp.size()>0){
                            activity.firstTabComments.addAll(temp);
                            activity.commentAdapter.addAll(temp);
                        }
                   }else{
                       ToastUtil.showToast(activity.context,json.has("msg")?json.getString("msg"):"获取评论列表失败");
                   }    
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
        } 
        activity.commentAdapter.notifyDataSetChanged();
        activity.pullListView.onRefreshComplete();
    }

}
