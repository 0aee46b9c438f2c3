/*
 * Handles the list reply for BusinessListActivityFJ. After the dialog closes, a successful reply
 * is parsed into a BusinessListBean and its items replace the adapter contents.
 */
package cn.teltaren.xxt.ui.setting.business;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.xxt.bean.BusinessListBean;

import org.json.JSONObject;

class FjApiCallback implements IApiCallBack {
    final BusinessListActivityFJ activity;
    FjApiCallback(BusinessListActivityFJ activity){
	    this.activity = activity;
    }
    @Override
    public void onGetResult(String url,String
            cmd, JSONObject json, int errorCode) {
        // The dialog closes for every errorCode, including failures.
        activity.closeDialog();
        if(errorCode==0){//成功
            BusinessListBean bean= FastJsonUtil.parseObject(json.toString(),BusinessListBean.class);
            if(bean!=null){
                if(bean.getItems()!=null){
                    // Clearing first makes each reply replace the rows; a null bean or null items
                    // leaves the old rows on screen.
                    activity.adapter.clear();
                    activity.adapter.addAll(bean.getItems());
                    activity.adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
