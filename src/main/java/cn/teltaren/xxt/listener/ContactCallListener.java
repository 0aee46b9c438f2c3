/*
 * Routes a tap on a contact to the dialer, a CTD popup or a browser page, choosing by the app's
 * package name and the current role's user type. onClick drops fast repeat taps and then calls
 * callContact, which is public and static so it can also run without a listener. The popup path
 * casts the given Context to Activity, so that Context must be one whenever a popup can be chosen.
 */
package cn.teltaren.xxt.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;

import cn.teltaren.ssp.util.BtnClickUtils;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.BrowserActivity;
import cn.teltaren.xxt.view.CallCtdPopuWindow;

public class ContactCallListener implements View.OnClickListener{

	/**
	 * Holds the Context that starts activities and hosts the popup, despite the field's name.
	 */
	private Context contactNumber;
	private ContactsInformation contact;
	public ContactCallListener(Context contactNumber,ContactsInformation contact){
		this.contactNumber = contactNumber;
		this.contact = contact;
	}
	
	@Override
	public void onClick(View v) {
		// When BtnClickUtils reports a fast double click, the tap is ignored.
		if(BtnClickUtils.isFastDoubleClick()){
			return;
		}else{
			callContact(contactNumber,contact);
		}
	}
	
	public static void callContact(Context contactNumber,ContactsInformation contact){
		// The current role picks the branch, and every branch but the last checks for user type 1.
		// A package name that matches none of the branches does nothing.
		Role r = BaseApplication.getCurrentRole();
		String pn = contactNumber.getPackageName();
		if(pn.equals("cn.teltaren.xxt.guangdong")) {
			if (r.getUserType()==1 && contact.getType()==2) {
				showCtdPopup(contactNumber, contact);
			} else {
				// Only this dial intent adds FLAG_ACTIVITY_NEW_TASK, which Android requires when
				// the Context is not an Activity.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+contact.getPhone()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				contactNumber.startActivity(intent);
			}
		} else if(pn.equals("cn.teltaren.xxt")) {
			if (r.getUserType() == 1) {
				showCtdPopup(contactNumber, contact);
			} else if (contact.getType()==1) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+contact.getPhone()));
				contactNumber.startActivity(intent);
			}
		} else if (pn.equals("cn.teltaren.xxt.zhejiang") || pn.equals("cn.teltaren.xxt.android.teacher")) {
			if (r.getUserType()==1) {
				showCtdPopup(contactNumber,contact);
			} else if(r.getCtdEnable()==1){
				showCtdPopup(contactNumber, contact);
			} else {
				String url = r.getCtdOpenUrl() + "&terminal=android";
				openBrowser(contactNumber, url,"CTD开通");
			}
		} else if (pn.equals("com.kuaike.app") || pn.equals("cn.qtong.xxt.shandong")||pn.equals("cn.teltaren.xxt.hebei")) {
			// Only user type 1 dials here; other user types get no action.
			if(r.getUserType() == 1) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+contact.getPhone()));
				contactNumber.startActivity(intent);
			}
		} else if (pn.equals("teltaren.xxt.gz")) {
			Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + contact.getPhone()));
			contactNumber.startActivity(intent);
		}
	}
	
	public static void showCtdPopup(Context contactNumber,ContactsInformation contact){
		CallCtdPopuWindow ppw = new CallCtdPopuWindow(contactNumber, contact);
		// Shown at the bottom centre of the Activity's decor view. The cast throws
		// ClassCastException if the Context is not an Activity.
		ppw.showAtLocation(((Activity)contactNumber).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	private static void openBrowser(Context context,String url,String title){
		// BrowserActivity receives the url, a type of 1, and the title under the key id.
		Intent intent = new Intent(context, BrowserActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("type", 1);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("id", title);
		context.startActivity(intent);
	}
}
