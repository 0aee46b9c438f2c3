/*
 * When run, shows a long toast of the stored message with the stored context; it is built for
 * posting to a Handler, as NotifyLog.postToast does.
 */
package cn.teltaren.xxt.msgnotify.log;

import android.content.Context;
import android.widget.Toast;

/**
 * 显示Toast消息的类。
 * 
 */
public final class ToastRunnable implements Runnable {
    final Context context; 
    final String message;
    public ToastRunnable(Context context, String message) {
       this.context = context;
       this.message = message;
    }
    
    @Override
    public void run(){
	    	Toast.makeText(this.context, this.message, Toast.LENGTH_LONG).show();
    }
    
}
