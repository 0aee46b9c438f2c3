/*
 * Routes a tapped content-provider entry by its type once the user has a user id. Type 1 opens
 * FoundBrowserActivity with the entry's id, name and type. Types 4, 5 and 7 hand an installed app
 * to authorizeCp, or open FoundDetailActivity when it is not installed. Types 2, 3 and 6 do
 * nothing, and any other type shows a toast. Without a user id the login screen opens instead.
 */
package cn.teltaren.xxt.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.ActivityNavigator;

class FoundCpItemClickListener implements AdapterView.OnItemClickListener {

    final FoundActivity activity;
    FoundCpItemClickListener(FoundActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(activity.hasUserId()){
			// position indexes cpList directly, so the list view must show cpList in the same
			// order.
			int type=activity.cpList.get(position).getType();
			if(type==1){
				Bundle bundle = new Bundle();
				bundle.putString("id",
						String.valueOf(activity.cpList.get(position)
								.getId()));
				bundle.putString("name", activity.cpList.get(position)
						.getName());
				bundle.putInt("type", activity.cpList.get(position)
						.getType());
				ActivityNavigator.startActivity(activity,
						FoundBrowserActivity.class, bundle);
			} else if(type == 6 || type == 2 || type == 3){
				// 这些类型不做处理
				
			} else if (type == 5 || type == 4 || type == 7) {
				// Installation is checked by the entry's package name before any launch data is
				// built.
				boolean installed = ActivityNavigator
						.isAppInstalled(activity.context, activity.cpList.get(
								position).getPackagename());
				if ((installed)) {
					// 如果已经安装，直接启动，并且授权
					String packageName = "";

					// packageName stays an empty string when the entry has no package name.
					if (activity.cpList.get(position)
							.getPackagename() != null) {

						packageName = activity.cpList.get(
								position).getPackagename();

					} else if (activity.cpList.get(position)
							.getPackagename() != null) {
						packageName = activity.cpList.get(
								position).getPackagename();
					}

					String clsName = activity.cpList.get(
							position).getStart();
					// One specific package has its start class replaced with a fixed class name
					// before authorization.
					if (packageName.equals("com.istudy.school.add"))
						clsName = "com.istudy.activity.XXTLuanch";

					// The activity receives the bean, the resolved package, the start class and
					// the type, and handles the launch and authorization.
					activity.authorizeCp(
							activity.cpList.get(position),
							packageName, clsName, activity.cpList.get(
									position).getType());
					return;
				} else {
					// 未安装，打开详情页面
					Bundle bundle = new Bundle();
					bundle.putString("id",
							String.valueOf(activity.cpList.get(position)
									.getId()));
					ActivityNavigator.startActivity(activity,
							FoundDetailActivity.class, bundle);
				}
			}else{
				// Types not matched above show a toast instead of navigating anywhere.
				ToastUtil.showToast(activity, "unknown CP type!");
			}
		}else{
			ActivityLauncher.startActivityByAction(activity,
					ActivityNames.loginActivity);
		}
	}
	
};
