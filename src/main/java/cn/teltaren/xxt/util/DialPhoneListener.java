/*
 * Dismisses its dialog and opens the dialer with the stored number filled in through a tel: URI;
 * ACTION_DIAL does not place the call. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start
 * it.
 */
package cn.teltaren.xxt.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class DialPhoneListener implements View.OnClickListener {

	final AlertDialog dialog;
	final String phone;
	final Context context;

	DialPhoneListener(final AlertDialog dialog, final String phone, final Context context) {
		this.dialog = dialog;
		this.phone = phone;
		this.context = context;
	}

	@Override
	public void onClick(final View view) {
		this.dialog.dismiss();
		final Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		dial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(dial);
	}

}
