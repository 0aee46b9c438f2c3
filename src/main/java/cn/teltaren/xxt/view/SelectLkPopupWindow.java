/*
 * Bottom popup listing signature choices built from the current role's user name. The four buttons
 * are kept in static fields, so the caller's listener can compare the clicked view against them
 * and move the check mark. The constructor marks the initial selection, and only cancel dismisses
 * the window here.
 */
package cn.teltaren.xxt.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;

/**
 * 选择落款的底部弹窗：“X老师”、全名、“全名老师”，以及（调用方显示 name4 时）不署名。
 * 当前选中的一项带勾；点选交给调用方的监听，由它改勾和关闭弹窗
 */
public class SelectLkPopupWindow extends PopupWindow {

	/**
	 * Static, so each new popup overwrites the references left by the previous one.
	 */
	public static Button name1;
	public static Button name2;
	public static Button name3;
	public static Button name4;

	public SelectLkPopupWindow(Activity context, View.OnClickListener itemsOnClick, int selected) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.select_name_popup_window, null);
		name1 = (Button) view.findViewById(R.id.btn_name1);
		name2 = (Button) view.findViewById(R.id.btn_name2);
		name3 = (Button) view.findViewById(R.id.btn_name3);
		name4 = (Button) view.findViewById(R.id.btn_name4);
		Role role = BaseApplication.getCurrentRole();
		// A missing role or user name falls back to empty text.
		String name = role != null && role.getUsername() != null ? role.getUsername() : "";
		// The name's first character plus the title. An empty name gives just the title.
		name1.setText((name.length() > 0 ? name.substring(0, 1) : "") + "老师");
		name2.setText(name);
		name3.setText(name + "老师");
		name4.setText("不署名");
		Button[] buttons = { name1, name2, name3, name4 };
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setOnClickListener(itemsOnClick);
		}
		// Indices 0 to 3 match name1 to name4. Any other value leaves no button checked.
		if (selected >= 0 && selected < buttons.length) {
			Drawable check = context.getResources().getDrawable(R.drawable.lk_check_icon);
			// Bounds must be set before setCompoundDrawables, which uses the bounds the drawable
			// already has. The check goes on the right side.
			check.setBounds(0, 0, check.getMinimumWidth(), check.getMinimumHeight());
			buttons[selected].setCompoundDrawables(null, null, check, null);
		}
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
}
