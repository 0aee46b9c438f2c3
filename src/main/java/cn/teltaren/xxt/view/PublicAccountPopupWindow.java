/*
 * Popup with a message and two buttons. Both buttons go to the caller's listener, which tells them
 * apart by view id. Nothing here dismisses the window on a button tap.
 */
package cn.teltaren.xxt.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.teltaren.xxt.R;

/**
 * 公众号关注/取消关注的确认弹窗：显示提示文字，确定（btn_sure）和取消（btn_cancel）都交给调用方的监听
 */
public class PublicAccountPopupWindow extends PopupWindow {

	public PublicAccountPopupWindow(Activity context, View.OnClickListener itemsOnClick, String text) {
		super(context);
		// Inflated without a parent because the popup supplies its own container.
		View view = LayoutInflater.from(context).inflate(R.layout.public_account_popup_window, null);
		((TextView) view.findViewById(R.id.public_account_popup_text)).setText(text);
		view.findViewById(R.id.btn_sure).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_cancel).setOnClickListener(itemsOnClick);
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// The background lets a tap outside the window dismiss it.
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
}
