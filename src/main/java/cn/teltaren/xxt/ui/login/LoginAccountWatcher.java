/*
 * Clears passwordEditText when the watched text is non-empty and telEditText, trimmed and with
 * every space removed, no longer matches savedAccount.
 */
package cn.teltaren.xxt.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

class LoginAccountWatcher implements TextWatcher {

    final LoginActivity activity;
    
	LoginAccountWatcher(LoginActivity a) {
		activity = a;
	}
	
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// When the watched text is emptied, the password is kept.
		if (s.length() > 0
				&& !activity.savedAccount.equals(activity.telEditText.getText().toString().trim().replaceAll(" ", ""))) {
			activity.passwordEditText.setText("");
		}
	}

	public void afterTextChanged(Editable s) {}
	
}
