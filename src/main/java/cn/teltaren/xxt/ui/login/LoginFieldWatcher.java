/*
 * Clears passwordEditText when the watched text is non-empty and accountEditText, trimmed only,
 * differs from savedAccount. Unlike the phone watcher, spaces inside the text count in this
 * comparison.
 */
package cn.teltaren.xxt.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

class LoginFieldWatcher implements TextWatcher {

	final LoginActivity activity;
	
	LoginFieldWatcher(LoginActivity a) {
		activity = a;
	}
	
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() > 0 
				&& !activity.savedAccount.equals(activity.accountEditText.getText().toString().trim())) {
			activity.passwordEditText.setText("");
        }
	}

	public void afterTextChanged(Editable s) {}
	
}
