/*
 * Bottom popup that shows a plain list of strings; tapping a row records its position and closes
 * the popup, and the caller reads getSelectIndex after it closes.
 */
package cn.teltaren.xxt.msgnotify.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * 底部弹出的文字列表：点选一项即关闭，关闭后由 getSelectIndex 取所选位置(没有选时为 -1)
 */
public class ListSelectPopupWindow extends PopupWindow {

	/**
	 * Stays -1 until a row is tapped and is never reset, so a reused window keeps its last pick.
	 */
	private int selectIndex = -1;

	public ListSelectPopupWindow(Context context, List<String> items) {
		super(context);
		ListView listView = new ListView(context);
		listView.setBackgroundColor(Color.WHITE);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectIndex = position;
				dismiss();
			}
		});
		setContentView(listView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable with a background drawable, so a tap outside the list
		// also closes the popup, leaving the index unchanged.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}

	public int getSelectIndex() {
		return selectIndex;
	}
}
