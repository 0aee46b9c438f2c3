/*
 * Replaces the third tab's comments with a fresh page from a 10049 reply and records the page in
 * lastLoadedComments. The shared adapter is rebuilt only when the third tab is selected. Errors
 * become toasts. The progress dialog, redraw and refresh completion run on every path.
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

class CommentListReplaceCallback implements IApiCallBack {

    CommentListReplaceCallback(ExportDetailActivity activity) {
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
                Type comments = new CommentListReplaceTypeToken(this).getType();
                Gson gson = new Gson();
                try{
                    if(json.getInt("state")==1 && json.has("items")){
                        LinkedList<CampusNewsComment> temp = gson.fromJson(json.get("items").toString(), comments);
                        // This is set before the null and size check, so it may hold null or an
                        // empty list.
                        activity.lastLoadedComments=temp;
                        // The list is cleared even when the reply has no items, so an empty reply
                        // empties the tab.
                        activity.thirdTabComments.clear();
                        if(temp!=null && temp.size()>0){
                                activity.thirdTabComments.addAll(temp);
                        }
                        // When another tab is showing, only the backing list changes, so this
                        // refresh does not overwrite the rows that tab is displaying.
                        if(activity.thirdTabSelected){
                            activity.commentAdapter.clear();
                            activity.commentAdapter.addAll(activity.thirdTabComments);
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
