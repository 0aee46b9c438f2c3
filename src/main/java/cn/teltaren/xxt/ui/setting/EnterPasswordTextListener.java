/*
 * Checks the four-box lock code each time its text changes. The four PasswordTextViews' contents
 * are joined and compared to the application's stored cipher. A match finishes the activity with
 * content "100". A mismatch shakes the layout, clears the boxes and counts the failure; the third
 * failure also stores the time and finishes with content "200".
 */
package cn.teltaren.xxt.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import cn.teltaren.xxt.view.PasswordTextView;

class EnterPasswordTextListener implements PasswordTextView.OnTextChangedListener {
	final EnterPasswordActivity activity;

	EnterPasswordTextListener(final EnterPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void textChanged(String textContent) {
		// The code is rebuilt from all four views on every change, not from the text passed in.
		this.activity.tempPassword = activity.pwdView1.getTextContent() + activity.pwdView2.getTextContent()
				+ activity.pwdView3.getTextContent() + activity.pwdView4.getTextContent();
		String password = activity.app.getCipher();
		if (activity.tempPassword.equals(password)) {
			Intent intent = activity.getIntent();
			intent.putExtra("content", "100");
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		} else {
			Animation shake = AnimationUtils.loadAnimation(activity, cn.teltaren.xxt.R.anim.password_animation);
			activity.passLayout.startAnimation(shake);
			activity.clearPassword();
			activity.count++;
			// The test is equality, so the mismatch that moves count from 2 to 3 ends the screen.
			if (activity.count == 3) {
				activity.lastInputTime = System.currentTimeMillis();
				activity.app.setDataTime(activity.lastInputTime);
				Toast.makeText(activity, "你已经连续输错3次，请等5分钟再试！", Toast.LENGTH_LONG).show();
				Intent intent = activity.getIntent();
				intent.putExtra("content", "200");
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
		}
	}
}
