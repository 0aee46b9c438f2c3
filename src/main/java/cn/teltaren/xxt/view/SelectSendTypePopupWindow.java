/*
 * Bottom popup for choosing how to send, reusing the signature layout with its first two buttons
 * relabelled. Each showPopupWindows call moves the check mark to the button whose index equals
 * sendType, then shows the window at the bottom, so one instance can be shown repeatedly.
 */
package cn.teltaren.xxt.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.teltaren.xxt.R;

/**
 * 选择发送方式的底部弹窗：btn_name1 同时发 APP 消息和短信（0），btn_name2 仅发 APP 消息（1）；
 * 点选交给调用方的监听
 */
public class SelectSendTypePopupWindow extends PopupWindow {

	/**
	 * Index 0 is both channels and index 1 is app only, matching the sendType values.
	 */
	private final Button[] buttons;
	private final Drawable check;

	public SelectSendTypePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.select_name_popup_window, null);
		Button both = (Button) view.findViewById(R.id.btn_name1);
		Button appOnly = (Button) view.findViewById(R.id.btn_name2);
		both.setText("同时发送APP消息和短信");
		appOnly.setText("仅发送APP消息");
		both.setOnClickListener(itemsOnClick);
		appOnly.setOnClickListener(itemsOnClick);
		// The layout's third choice row is not used here.
		view.findViewById(R.id.btn_name3).setVisibility(View.GONE);
		buttons = new Button[] { both, appOnly };
		check = context.getResources().getDrawable(R.drawable.lk_check_icon);
		// One drawable, bounded once, is reused for whichever button is checked.
		check.setBounds(0, 0, check.getMinimumWidth(), check.getMinimumHeight());
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}

	/**
	 * 在 parent 所在窗口底部弹出，当前发送方式 sendType 一项带勾
	 */
	public void showPopupWindows(View parent, int sendType) {
		for (int i = 0; i < buttons.length; i++) {
			// Clears the icon on every other button. A sendType outside 0 and 1 leaves none
			// checked.
			buttons[i].setCompoundDrawables(null, null, i == sendType ? check : null, null);
		}
		showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
