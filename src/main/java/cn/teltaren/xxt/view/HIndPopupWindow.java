/*
 * Full-width popup holding a centred white hint text that closes when tapped. It also closes on a
 * touch outside, because it is focusable, outside-touchable and has a background drawable.
 */
package cn.teltaren.xxt.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 第一次进入页面时的引导提示（type：1 发现，2 家校，110 工具），点一下关闭
 */
public class HIndPopupWindow extends PopupWindow {

	public HIndPopupWindow(Context context, int userType, int type) {
		super(context);
		TextView hint = new TextView(context);
		// Converts 16 dp to pixels, e.g. 32 px at density 2.0.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		hint.setPadding(padding, padding, padding, padding);
		hint.setGravity(Gravity.CENTER);
		hint.setTextColor(0xffffffff);
		hint.setTextSize(16);
		hint.setText("提示");
		hint.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(hint);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// Semi-transparent black. A background is what lets an outside touch dismiss the window.
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
}
