/*
 * Handles taps on a row's praise icon. It ignores fast repeat taps through BtnClickUtils and
 * checks follow state and login. It then stores the row position on the adapter and sends a like
 * or unlike based on the news's current isLike flag; the adapter's callback applies the count
 * change to that stored position.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.view.View;

import cn.teltaren.ssp.util.BtnClickUtils;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

class PraiseClickListener implements View.OnClickListener {
	final CampusNewsAdapter4 adapter;
	final int position;
	final CampusNews news;

	PraiseClickListener(CampusNewsAdapter4 adapter, int position, CampusNews news) {
		this.adapter = adapter;
		this.position = position;
		this.news = news;
	}

	@Override
	public void onClick(View v) {
		if(!BtnClickUtils.isFastDoubleClick()){
		// The follow and login checks are skipped for the cn.teltaren.xxt package.
		if(adapter.followState!=1&&!"cn.teltaren.xxt".equals(BaseApplication.getConfig().getPkName())){
			ToastUtil.showToast(adapter.context, "点赞请先关注该圈子");
		}else{
			// Stored before the request is sent, because the reply handler reads likePosition to
			// find the row to update.
			adapter.likePosition = position;
			if((adapter.currentRole==null||adapter.currentRole.getUserId()==112)&&!"cn.teltaren.xxt".equals(BaseApplication.getConfig().getPkName())){
				ActivityLauncher.startActivityByAction((Activity)adapter.context, ActivityNames.loginActivity);
			}else{
				// isLike 0 sends a like; any other value sends an unlike.
				if(news.getIsLike()==0){  
						adapter.likeNews(news.getId());
				}else{
						adapter.unlikeNews(news.getId());
				}
			}
		}
		}
	}
}
