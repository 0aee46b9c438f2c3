/*
 * Bottom popup with take-photo and pick-photo buttons, both wired to the caller's listener, and a
 * cancel button that dismisses it.
 */
package cn.teltaren.xxt.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import cn.teltaren.xxt.R;

/**
 * 选择图片来源的底部弹窗：拍照（btn_take_photo）、从相册选择（btn_pick_photo）交给调用方的监听，取消关闭弹窗
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.select_pic_popup_window, null);
		// The caller tells the two choices apart by view id and closes the window itself.
		view.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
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
		// The background lets a tap outside the window dismiss it.
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
}
