/*
 * Reads the saved account name and password from the activity's login preferences and decrypts
 * them. It then opens the registration activity with them, type 3, and the selected role's user
 * type and account id. The dialog is dismissed only after the launch call.
 */
package cn.teltaren.xxt.ui.setting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import cn.teltaren.ssp.util.SimpleCrypto;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.TripleDesCipher;

class AutoLoginClickListener implements View.OnClickListener {
	final GDSettingSelectRoleActivity activity;
	final AlertDialog dialog;

	AutoLoginClickListener(final GDSettingSelectRoleActivity activity, final AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String userName = activity.loginPrefs.getString("uname", "");
		String password = activity.loginPrefs.getString("upwd", "");

		// If either decryption throws, the trace is printed and the bundle gets whatever values
		// were reached, possibly still in stored form.
		try {
			// An empty stored name is left as it is, so decrypt3Des runs only on a saved value.
			if (!userName.equals("")) {
				userName = TripleDesCipher.decrypt3Des(userName);
			}
			if (password != null) {
				password = SimpleCrypto.decrypt("PLACEHOLDER_CRYPTO_KEY", password);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Bundle bundle = new Bundle();
		bundle.putInt("type", 3);
		bundle.putInt("UserType", activity.role.getUserType());
		bundle.putInt("accountId", activity.role.getAccountId());
		bundle.putString("password", password);
		bundle.putString("account", userName);
		ActivityLauncher.startActivity(activity, ActivityNames.registrationActivity, bundle);
		dialog.dismiss();
	}
}
