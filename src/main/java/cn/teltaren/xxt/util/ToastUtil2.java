/*
 * Shows short toasts in the custom msg_notify_toast_layout instead of the default toast look. Both
 * methods inflate the layout, put the text into msg_notify_toast_text, set that view on a new
 * LENGTH_SHORT Toast and show it. showToastResId takes a string resource id, and showToastText
 * takes a plain string.
 */
package cn.teltaren.xxt.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.xxt.R;

public class ToastUtil2 {
	
	public static void showToastResId(Context context,int resId){
		
		View toastView=LayoutInflater.from(context).inflate(R.layout.msg_notify_toast_layout, null);
		TextView toastText=(TextView) toastView.findViewById(R.id.msg_notify_toast_text);
		toastText.setText(resId);
		Toast toastNotify=new Toast(context);
		toastNotify.setDuration(Toast.LENGTH_SHORT);
		toastNotify.setView(toastView);
		toastNotify.show();
	}
	
	
	public static void showToastText(Context context,String text){
        View toastView=LayoutInflater.from(context).inflate(R.layout.msg_notify_toast_layout, null);
        TextView toastText=(TextView) toastView.findViewById(R.id.msg_notify_toast_text);
        toastText.setText(text);
        Toast toastNotify=new Toast(context);
        toastNotify.setDuration(Toast.LENGTH_SHORT);
        toastNotify.setView(toastView);
        toastNotify.show();
	}
	

}
