/*
 * Shows cleanPasswordImage while the watched text has any characters. Once the text is empty, it
 * hides the image with GONE, so it takes no layout space.
 */
package cn.teltaren.xxt.ui.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class LoginClearButtonWatcher implements TextWatcher {

	final LoginActivity activity;
	
	LoginClearButtonWatcher(LoginActivity a) {
		activity = a;
	}
	
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This runs on each change, so deleting everything hides the image at once.
        if (s.length() > 0 ) {
        	activity.cleanPasswordImage.setVisibility(View.VISIBLE);
        } else {
        	activity.cleanPasswordImage.setVisibility(View.GONE);
        }
	}

	public void afterTextChanged(Editable s) {}
	
}
