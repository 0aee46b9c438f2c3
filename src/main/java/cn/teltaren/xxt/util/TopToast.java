/*
 * Shows a full-width banner with a success or cancel icon in a PopupWindow dropped below a given
 * view. The banner hides after about 1.5 seconds or when touched. Only one banner is kept, in the
 * static topToastWindow. showTopToast dismisses the old banner, builds and shows a new one, and
 * starts a TopToastDismissTask thread. That thread later posts the window to dismissHandler, which
 * is bound to the looper of the thread that first loads TopToast.
 */
package cn.teltaren.xxt.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.teltaren.xxt.R;

/**
 * Toast工具类
 *
 */
public class TopToast {
	public static Handler dismissHandler = new TopToastDismissHandler();
	
	public static PopupWindow topToastWindow;
	
	/**
	 * 显示顶部Toast
	 * @param context
	 * @param parentView
	 * @param text
	 * @param success
	 */
	public static synchronized void showTopToast(final Activity context, final View parentView, final String text, final boolean success) {
		if (topToastWindow != null) {
			topToastWindow.dismiss();
			topToastWindow = null;
		}
		
		// Must run before showAsDropDown, which uses the window this call assigns to
		// topToastWindow.
		buildTopToast(context, text, success);
		
		topToastWindow.showAsDropDown(parentView, 0, 0);
		
		new Thread(new TopToastDismissTask()).start();
	}
	
	private static void buildTopToast(final Activity context, final String text, final boolean success) {
		
		final View view = context.getLayoutInflater().inflate(R.layout.top_toast_layout, null, false);
		topToastWindow = new PopupWindow(view);
		topToastWindow.setWidth(LayoutParams.MATCH_PARENT);
		topToastWindow.setHeight(LayoutParams.WRAP_CONTENT);
		view.setOnTouchListener(new TopToastTouchListener());
		
		final int icon;
		if (success) {
			icon = R.drawable.toast_success_icon;
		} else {
			icon = R.drawable.toast_cancel_icon;
		}
		
		final Drawable drawable = context.getResources().getDrawable(icon);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		
		final TextView tv = (TextView)view.findViewById(R.id.tip);
	      tv.setText(text);
	      tv.setCompoundDrawables(drawable, null, null, null);
	}

}
