/*
 * Pop-up that shows class names in a three-column grid across the full width.
 */
package cn.teltaren.xxt.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;

/**
 * 以网格列出接收班级的弹窗；classnames 为逗号分隔的班级名，点弹窗外关闭
 */
public class GridViewPopuWindow extends PopupWindow {

	public GridViewPopuWindow(Context context, String classnames) {
		super(context);
		// Splits on ASCII or full-width commas: "A,B，C" gives three cells; null gives an empty
		// grid.
		String[] names = classnames == null ? new String[0] : classnames.split("[,，]");
		GridView gridView = new GridView(context);
		// 10dp in pixels, truncated: density 2 gives 20.
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		gridView.setPadding(padding, padding, padding, padding);
		gridView.setNumColumns(3);
		gridView.setGravity(Gravity.CENTER);
		gridView.setBackgroundColor(0xffffffff);
		gridView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
		setContentView(gridView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// Being focusable and outside-touchable with a background drawable lets a tap outside
		// close the window.
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
}
