/*
 * A notice screen that returns to the login activity either when its button is tapped or when a
 * countdown from 5 runs out. A background AsyncTask posts message 1 to CountdownHandler once a
 * second. The handler updates the button label and decrements countdown on the main thread, and
 * the shared stopped flag ends both sides.
 */
package cn.teltaren.xxt.ui.login.open;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

import cn.teltaren.xxt.R;

public class TellTeacherJxAcivity extends XXTBaseActivity implements View.OnClickListener {
	/**
	 * Volatile because the main thread writes it and the background loop reads it.
	 */
	volatile boolean stopped = false;
	TextView tipView;
	Button loginButton;
	private int initialCountdown = 5, countdown;
	private CountdownHandler handler;

	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_tell_teacher);
		tipView = (TextView) findViewById(R.id.tvTellTeacher);
		loginButton = (Button) findViewById(R.id.btnTellTeacher);
		loginButton.setOnClickListener(this);
		
		handler =new CountdownHandler() ;
		new CountdownTask().execute();
		
		
	}
	

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnTellTeacher) {
			// Set before leaving so that queued messages are ignored and the background loop
			// exits.
			stopped = true;
			ActivityLauncher.startActivityByAction((Activity) mContext, ActivityNames.loginActivity);
			finish();
		}
	}


	class CountdownHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 1 && !stopped) {
				// Trace: the label shows 5, 4, 3, 2, 1, and the message that finds 0 opens login.
				// The decrement then takes countdown to -1, which ends the loop.
				if (countdown == 0) {
					ActivityLauncher.startActivityByAction((Activity) mContext, ActivityNames.loginActivity);
					finish();
				} else {
					loginButton.setText("重新登陆(" + countdown + ")");
				}
				countdown--;
			}

		}

	}

	class CountdownTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Only handleMessage decrements countdown. The loop posts once a second until the main
			// thread has taken it below 0 or the button has been tapped.
			countdown = initialCountdown;
			while (countdown >= 0 && !stopped) {
				// Any exception, including an interrupted sleep, is swallowed and the loop goes
				// on.
				try {
					handler.sendEmptyMessage(1);
					Thread.sleep(1000);
				} catch (Exception e) {
				}
			}
			return null;
		}

	}
}
