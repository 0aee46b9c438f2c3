/*
 * Popup sized to its text, with white padded text on a dark translucent background. It closes when
 * the text is tapped or when a touch lands outside.
 */
package cn.teltaren.xxt.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 文字提示框：在控件下方弹出一段提示，点在框外或点框即关闭
 */
public class TextStrPopuWindow extends PopupWindow {

	public TextStrPopuWindow(Context context, String str) {
		super(context);
		TextView textView = new TextView(context);
		// 10 dp of padding, e.g. 30 px at density 3.
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		textView.setPadding(padding, padding, padding, padding);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(14);
		textView.setText(str);
		textView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(textView);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(0xcc333333));
		setOutsideTouchable(true);
	}
}
