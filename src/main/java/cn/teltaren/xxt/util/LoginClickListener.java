/*
 * Logs in again with saved credentials. On click it dismisses the dialog, clears
 * UIUtil.updateDialogShown and shows a progress dialog. It then reads uname and upwd from the
 * given preferences, decrypts each, and passes them to AccountApi.login with a
 * LoginResultCallback.
 */
package cn.teltaren.xxt.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.SimpleCrypto;
import cn.teltaren.xxt.api.account.AccountApi;

final class LoginClickListener implements View.OnClickListener {
	
	final AlertDialog dialog;
	final Activity activity;
	final SharedPreferences prefs;
	final Context context;
	
	LoginClickListener(final AlertDialog dialog, final Activity activity, final SharedPreferences prefs, final Context context) {
		this.dialog = dialog;
		this.activity = activity;
		this.prefs = prefs;
		this.context = context;
	}
	
	@Override
	public void onClick(final View view) {
		this.dialog.dismiss();
		UIUtil.updateDialogShown = false;
		
		DialogUtil.showProgressDialog(this.activity, "正在登录...");
		
		String account = this.prefs.getString("uname", "");
		// An empty value skips decryption. If decryption throws, the stored value is passed on
		// unchanged.
		if (account != null && account.length() > 0) {
			try {
				account = TripleDesCipher.decrypt3Des(account);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
		
		String password = this.prefs.getString("upwd", "");
		if (password != null && password.length() > 0) {
			try {
				password = SimpleCrypto.decrypt("PLACEHOLDER_CRYPTO_KEY", password);

			} catch (final Exception e) {
				e.printStackTrace();        
			}
		}
		
		// The callback receives this listener and the credentials as they were finally resolved.
		AccountApi.getInstance().login(this.activity, this.context, account, password, new LoginResultCallback(this, account, password));
		
	}

}
