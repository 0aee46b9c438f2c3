/*
 * A focusable popup that lists the sort choices from a string array in single-choice mode. A tap
 * on a row passes the row's position to the SortClickListener given at construction and then
 * closes the popup. show marks the current choice and drops the popup below an anchor at the
 * anchor's width, replacing the wrap-content width set here.
 */
package cn.teltaren.xxt.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.teltaren.xxt.R;

/**
 * 最热列表的排序方式弹窗, 点一项回调 SortClickListener 并关闭
 */
public class HotestListPopupWindow extends PopupWindow {

	public interface SortClickListener {
		void clickSortView(int position);
	}

	private final ListView sortList;
	private final SortClickListener sortClickListener;

	public HotestListPopupWindow(Context context, SortClickListener listener) {
		super(context);
		sortClickListener = listener;
		View contentView = LayoutInflater.from(context).inflate(R.layout.hotest_list_popup, null);
		sortList = (ListView) contentView.findViewById(R.id.hotest_sort_list);
		sortList.setAdapter(new ArrayAdapter<String>(context, R.layout.hotest_list_popup_item,
				context.getResources().getStringArray(R.array.hotest_sort_items)));
		sortList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		sortList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				sortClickListener.clickSortView(position);
				// The listener is called before dismiss, so the popup is still showing while the
				// listener handles the position.
				dismiss();
			}
		});
		setContentView(contentView);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	/** 在 anchor 下面弹出, 与它同宽, 第 selectedIndex 项选中 */
	public void show(View anchor, int selectedIndex) {
		// Under CHOICE_MODE_SINGLE this also clears any earlier check, so reopening with another
		// index moves the mark instead of adding a second one.
		sortList.setItemChecked(selectedIndex, true);
		setWidth(anchor.getWidth());
		showAsDropDown(anchor);
	}
}
