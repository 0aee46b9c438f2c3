/*
 * Opens a chat screen for one contact when a view is clicked, passing the ContactsInformation as a
 * serializable "personContacts" extra. Clicks that BtnClickUtils reports as fast double clicks are
 * dropped. The static openPersonContacts can also be called directly. It picks the communication
 * screen for three listed application package names and the chat screen for all others.
 */
package cn.teltaren.xxt.listener;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.teltaren.ssp.util.BtnClickUtils;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

/**
 * 个人联系人点击事件
 */
public class PersonContactsClickListener implements View.OnClickListener {
	private Context context;
	private ContactsInformation information;

	public PersonContactsClickListener(Context context,
			ContactsInformation information) {
		this.context = context;
		this.information = information;
	}

	@Override
	public void onClick(View v) {
		// The double-click guard applies only to view clicks; direct calls to openPersonContacts
		// are never throttled.
		if (!BtnClickUtils.isFastDoubleClick()) {
			openPersonContacts(context, information);
		}
	}

	/**
	 * 打开聊天界面
	 * @param context
	 * @param information
	 */
	public static void openPersonContacts(Context context,
			ContactsInformation information) {
		BaseApplication.getCurrentRole();
		// The running app's package name alone decides which screen opens; both screens get the
		// same bundle.
		String packageName = context.getPackageName();
		if (packageName.equals("cn.teltaren.xxt.guangdong")
				|| packageName.equals("cn.teltaren.xxt.zhejiang") ||
				packageName.equals("cn.teltaren.xxt.android.teacher")) {
			Bundle b = new Bundle();
			b.putSerializable("personContacts", information);
			// Context must be an Activity, because it is cast for ActivityLauncher.
			ActivityLauncher.startActivity((Activity) context,
					ActivityNames.communicationActivity, b);
		} else {
			Bundle b = new Bundle();
			b.putSerializable("personContacts", information);
			ActivityLauncher.startActivity((Activity) context,
					ActivityNames.chatActivity, b);
		}
	}
}
