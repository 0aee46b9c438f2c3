/*
 * Handles the server reply to an unfollow request and reverses what FollowResultCallback does. On
 * state 1 it moves the circle bean from FJCircleFragment's static followedCircles list back to
 * recommendCircles and sets following to 0. It lowers the member count and resets the button label
 * and the square adapters' state to 0. Any other state shows the server's msg; a JSON parse error
 * or a network error shows a fixed toast.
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

class UnfollowResultCallback implements IApiCallBack {
	final FJCircleInterestTopicActivity activity;
	UnfollowResultCallback(FJCircleInterestTopicActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onGetResult(String url, String cmd,
			JSONObject json, int errorCode) {
		// Closing the dialog first dismisses it on every path.
		DialogUtil.closeProgressDialog();
		// An errorCode of 1 or a null json is reported as a network error.
		if (errorCode != 1 && json != null) {
			try {
				if (json.getInt("state") == 1) {
					// These two static lists are shared with FJCircleFragment, and the bean moves
					// from one to the other.
					FJCircleFragment.followedCircles.remove(activity.circleBean);
					activity.circleBean.setFollowing(0);
					// The "cn.teltaren.xxt" package labels the button 加入; other packages use 关注.
					if ("cn.teltaren.xxt".equals(BaseApplication.getConfig().getPkName())) {
						activity.followButton.setText("加入");
					} else {
						activity.followButton.setText("关注");
					}
					FJCircleFragment.recommendCircles.add(activity.circleBean);
					ToastUtil.showToast(activity, "取消关注成功");
					// The count is lowered locally: for example, 13 becomes 12 and the text shows
					// "12人".
					activity.circleBean
							.setUsers(activity.circleBean.getUsers() - 1);
					activity.memberCountText
							.setText(activity.circleBean.getUsers() + "人");
					if (NewFragment.newAdapter != null) {
						NewFragment.newAdapter.setFollowState(0);
					}
					if (HotFragment.hotAdapter != null) {
						HotFragment.hotAdapter.setJoinState(0);
					}
				} else {
					ToastUtil.showToast(activity, json.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.showToast(activity, "取消关注失败！");
			}
		} else {
			ToastUtil.showToast(activity, "网络连接出错，请稍后重试...");
		}
	}
}
