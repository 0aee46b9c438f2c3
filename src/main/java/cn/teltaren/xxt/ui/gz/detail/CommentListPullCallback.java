/*
 * Appends a page of comments to the third tab's list and to the shared adapter. It also keeps the
 * parsed page in lastLoadedComments. Network errors and failed states are shown as toasts. The
 * adapter is redrawn and pull-to-refresh ended on every path, but this callback does not close the
 * progress dialog.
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

class CommentListPullCallback implements IApiCallBack {

    CommentListPullCallback(ExportDetailActivity activity) {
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
                Type comments = new CommentListPullTypeToken(this).getType();
                Gson gson = new Gson();
                try{
                    if(json.getInt("state")==1 && json.has("items")){
                        LinkedList<CampusNewsComment> temp = gson.fromJson(json.get("items").toString(), comments);
                        // The page is saved before the size check, so lastLoadedComments can be
                        // null or empty when the reply had no items. Each state-1 reply overwrites
                        // it.
                        activity.lastLoadedComments=temp;
                        if(temp!=null && temp.size()>0){
                                activity.thirdTabComments.addAll(temp);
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
