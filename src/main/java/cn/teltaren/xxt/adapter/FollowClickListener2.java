package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import cn.teltaren.xxt.bean.PublicCountDetailsList;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.util.RoleAccessChecker;

final class FollowClickListener2 implements View.OnClickListener {
	final PublicAccountAdapter adapter;
	final PublicCountDetailsList item;

	FollowClickListener2(PublicAccountAdapter adapter,
			PublicCountDetailsList item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		// In the cn.teltaren.xxt.guangdong package the dialog opens only if the current role passes
		// the check. That path casts context to Activity. Other packages always get the dialog.
		if ((!"cn.teltaren.xxt.guangdong".equals(this.adapter.context
				.getPackageName()))
				|| (RoleAccessChecker.checkRoleAccessNarrow(
						(Activity) this.adapter.context, BaseApplication
								.getCurrentRole()))) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					this.adapter.context);
			// A following value other than "0" or "1" leaves the message empty.
			String str = "";
			if (this.item.getFollowing().equals("0")) {
				str = "是否关注该公众号？";
			} else if (this.item.getFollowing().equals("1")) {
				str = "是否取消关注该公众号？";
			}
			builder.setTitle("操作提示");
			builder.setMessage(str);
			builder.setPositiveButton("确定",
					new FollowConfirmListener(this));
			builder.setNegativeButton("取消",
					new FollowCancelListener2(this));
			builder.show();
		}
	}
}
