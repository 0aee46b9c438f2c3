/*
 * Unfollow handler for an interest-circle row: on click it shows a progress dialog, then calls
 * CircleApi's loadFavoriteByCircle with the circle's id and 0, passing a FollowCallback built on
 * this listener.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.api2.CircleApi;
import cn.teltaren.xxt.bean.SquareBean;

class FollowCancelListener implements View.OnClickListener{
		final InterestCircleAdapter adapter;
		final SquareBean square;
		final int position;
		FollowCancelListener(InterestCircleAdapter adapter,SquareBean square,int position){
			this.adapter = adapter;
			this.square = square;
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			DialogUtil.showProgressDialog(adapter.context, "正在取消关注，请稍候...");
			CircleApi.getInstance().loadFavoriteByCircle(adapter.context, square.getId(), 0, new FollowCallback(this));
		}
	}
