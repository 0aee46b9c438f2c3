/*
 * Handles the reply to posting a comment on the export detail screen. It closes the progress
 * dialog first, then toasts on a network error. Otherwise it closes the keyboard and reads state
 * and msg, which default to 0 and empty when absent. State 1 selects rb1, refreshes the second and
 * third tabs and clears the input; any other state toasts msg or a fallback.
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

class CommentPostCallback implements IApiCallBack {

    CommentPostCallback(ExportDetailActivity activity) {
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
                 // A reply without state keeps 0 and so takes the failure branch.
                 int state=0;
                 if(json.has("state"))state=json.getInt("state");
                 String msg="";
                 if(json.has("msg"))msg=json.getString("msg");
                 if(state==1){
                    UIUtil.showToast(activity, "评论成功");
                    // When this changes the selection, TabCheckedListener runs first: it sets
                    // currentTab to 1 and requests the second tab itself, before the explicit
                    // refreshes below.
                    activity.tabGroup.check(R.id.rb1);
                    activity.refreshSecondTab();
                    activity.refreshThirdTab();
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
