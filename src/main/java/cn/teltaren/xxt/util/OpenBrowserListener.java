/*
 * Dismisses its dialog and opens BrowserActivity, passing a fixed page address in the url extra.
 * The activity is started from the stored context without FLAG_ACTIVITY_NEW_TASK.
 */
package cn.teltaren.xxt.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.teltaren.xxt.ui.BrowserActivity;

final class OpenBrowserListener implements View.OnClickListener {
	
	final AlertDialog dialog;
	final Context context;
	
	OpenBrowserListener(final AlertDialog dialog, final Context context){
		this.dialog = dialog;
		this.context = context;
	}
	
	@Override
	public void onClick(final View view){
		this.dialog.dismiss();
		final Intent intent=new Intent(context, BrowserActivity.class);
        intent.putExtra("url", "http://wap.jx.10086.cn/wap/everyonePass.action?menuid=201502261107");
        context.startActivity(intent);
	}
}
