/*
 * Handles taps on a row's delete label. It refuses when the circle is not followed, sends a null
 * role or user id 112 to the login screen, and otherwise shows a confirmation dialog whose buttons
 * go to DeleteConfirmListener4 and DeleteCancelListener3.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

class DeleteClickListener9 implements View.OnClickListener {
	final CampusNewsAdapter4 adapter;
	final CampusNews news;
	DeleteClickListener9(CampusNewsAdapter4 adapter, CampusNews news) {
		this.adapter = adapter;
		this.news = news;
	}

	@Override
	public void onClick(View v) {
		if(adapter.followState!=1){
			ToastUtil.showToast(adapter.context, "删除请先关注该圈子");
		}else{
			if(adapter.currentRole==null||adapter.currentRole.getUserId()==112){
				// The adapter's context is cast to Activity here, so the adapter must be built
				// with an Activity context.
				ActivityLauncher.startActivityByAction((Activity)adapter.context, ActivityNames.loginActivity);
			}else{
				AlertDialog.Builder ab=new AlertDialog.Builder(adapter.context);
				ab.setTitle("操作提示");
				ab.setMessage("是否删除此话题？");
				ab.setPositiveButton("确定",new DeleteConfirmListener4(this));
				ab.setNegativeButton("取消",new DeleteCancelListener3(this));
				ab.show();
			}
		}
	}
}
