/*
 * Sticky service that posts a TopActivityToaster runnable to run after 500 ms on its first start
 * command only; later start commands post nothing, and binding returns null.
 */
package cn.teltaren.xxt.ui.login;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class AlarmService extends Service {
	boolean started = false;
	Handler handler = new Handler();
	Runnable startRunnable = new TopActivityToaster(this);
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		if (!started) {
			started = true; // post the runnable only once
			handler.postDelayed(startRunnable, 500);
		}
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
