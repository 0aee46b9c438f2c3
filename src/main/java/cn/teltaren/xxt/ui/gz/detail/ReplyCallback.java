/*
 * Handles the server reply to a comment reply on the export detail screen. On state 1 it raises
 * the reply counter (parentComments) of the replied comment in the local lists, or reloads the
 * third tab, then clears the input and the reply state. The progress dialog closes first. A
 * network error or a state other than 1 shows a toast, and the reply target and prefix are kept in
 * that case.
 */
package cn.teltaren.xxt.ui.gz.detail;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.KeyboardUtility;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.CampusNewsComment;
import cn.teltaren.xxt.util.UIUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ReplyCallback implements IApiCallBack {

    ReplyCallback(ExportDetailActivity activity) {
        this.activity = activity;
    }

    final ExportDetailActivity activity;

    @Override
    public void onGetResult(String url, String cmd, JSONObject json,
            int errorCode) {
        DialogUtil.closeProgressDialog();
        if (errorCode == 1
                || json == null) {
            ToastUtil.showToast(activity.mContext,"网络连接出错，请重试...");
        }else{
            try{
                 //软键盘的关闭
                 KeyboardUtility.closeKeyboard(activity);
                 // Missing state stays 0 and missing msg stays empty, so a sparse reply takes the
                 // failure toast with its fallback text.
                 int state=0;
                 if(json.has("state"))state=json.getInt("state");
                 String msg="";
                 if(json.has("msg"))msg=json.getString("msg");
                 if(state==1){
                    UIUtil.showToast(activity, "回复成功");
                    if(activity.currentTab==0){
                        for(int i=0;i<activity.firstTabComments.size();i++){
                            CampusNewsComment temp=activity.firstTabComments.get(i);
                            // Needs replyTarget to be set, as CommentAdapter.onCommentSelected
                            // does. Only the first comment with a matching id is changed, and a
                            // counter of 3 becomes 4.
                            if(temp!=null && temp.getId()==activity.replyTarget.getId()){
                                activity.firstTabComments.get(i).setParentComments(temp.getParentComments()+1);
                                break;
                            }
                        }
                        activity.commentAdapter.notifyDataSetChanged();
                    }else if(activity.currentTab==1 || activity.currentTab==2){
                        // On the second tab both the second-tab and third-tab lists are patched,
                        // since the same comment can sit in both. With the third tab showing, the
                        // tab is reloaded from the server instead.
                        if(activity.thirdTabSelected==false){
                            for(int i=0;i<activity.secondTabComments.size();i++){
                                CampusNewsComment temp=activity.secondTabComments.get(i);
                                if(temp!=null && temp.getId()==activity.replyTarget.getId()){
                                    activity.secondTabComments.get(i).setParentComments(temp.getParentComments()+1);
                                    break;
                                }
                            }
                            
                            for(int i=0;i<activity.thirdTabComments.size();i++){
                                CampusNewsComment temp=activity.thirdTabComments.get(i);
                                if(temp!=null && temp.getId()==activity.replyTarget.getId()){
                                    activity.thirdTabComments.get(i).setParentComments(temp.getParentComments()+1);
                                    break;
                                }
                            }
                            // One redraw covers both patched lists because they share the same
                            // adapter.
                            activity.commentAdapter.notifyDataSetChanged();
                        }else{
                            activity.refreshThirdTab();
                        }
                    }
                    // The input, prefix and target are reset only after success. Clearing the
                    // target last keeps it readable for the id matches above.
                    activity.commentInput.setText(null);
                    activity.replyPrefix = "";
                    activity.replyTarget=null;
                }else{              
                    UIUtil.showToast(activity, StringUtil.isEmpty(msg) ? "回复失败" : msg);
                }
            }catch(JSONException e){
                e.printStackTrace(); 
            } 
        } 
    }

}
