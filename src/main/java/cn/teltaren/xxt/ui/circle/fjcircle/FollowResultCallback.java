/*
 * Handles the server reply to a follow request made from FJCircleInterestTopicActivity. On success
 * it updates that activity's circle bean, member count and follow button. It moves the circle from
 * FJCircleFragment's static recommendCircles list to its followedCircles list and sets the follow
 * state on the square adapters that exist.
 */
package cn.teltaren.xxt.ui.circle.fjcircle;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.circle.square.HotFragment;
import cn.teltaren.xxt.ui.circle.square.NewFragment;

import org.json.JSONException;
import org.json.JSONObject;

class FollowResultCallback implements IApiCallBack {
	final FJCircleInterestTopicActivity activity;
	FollowResultCallback(FJCircleInterestTopicActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onGetResult(String url, String cmd,
			JSONObject json, int errorCode) {
		DialogUtil.closeProgressDialog();
		if (errorCode != 1 && json != null) {
			try {
				// State 1 is success; any other state shows the server's msg text.
				if (json.getInt("state") == 1) {
					ToastUtil.showToast(activity, "关注成功");
					activity.circleBean
							.setUsers(activity.circleBean.getUsers() + 1);
					activity.memberCountText
							.setText(activity.circleBean.getUsers() + "人");
					// The removal relies on SquareBean equality, and it pairs with the add to
					// followedCircles below.
					FJCircleFragment.recommendCircles.remove(activity.circleBean);
					activity.circleBean.setFollowing(1);
					// The "cn.teltaren.xxt" package labels the button 退出; other packages use 取消关注.
					if ("cn.teltaren.xxt".equals(BaseApplication.getConfig().getPkName())) {
						activity.followButton.setText("退出");
					} else {
						activity.followButton.setText("取消关注");
					}
					if (NewFragment.newAdapter != null) {
						NewFragment.newAdapter.setFollowState(1);
					}
					if (HotFragment.hotAdapter != null) {
						HotFragment.hotAdapter.setJoinState(1);
					}
					FJCircleFragment.followedCircles.add(activity.circleBean);

				} else {
					ToastUtil.showToast(activity, json.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.showToast(activity, "关注失败！");
			}
		} else {
			ToastUtil.showToast(activity, "网络连接出错，请稍后重试...");
		}
	}
}
