/*
 * Builds a dropdown PopupWindow in code: a vertical dark layout with one white TextView per item,
 * thin grey dividers between items, and one shared click listener. The listener tells items apart
 * by their Integer tag or, for share and favourite entries, by resource id. The window takes focus
 * and closes on an outside touch.
 */
package cn.teltaren.ssp.util;

import java.util.List;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.teltaren.xxt.R;

/**
 * 标题栏右上角的下拉菜单
 */
public class PopupWindowUtil {

	/**
	 * 每一项是一个 TextView，tag 为它的序号(Integer)；"分享"、"收藏"项另有固定的 id。
	 * pkName 各版本共用同一样式。
	 */
	public static PopupWindow createPopupView(Context context, String pkName, List<String> items,
			OnClickListener listener) {
		float density = context.getResources().getDisplayMetrics().density;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// An alpha of 238 out of 255 leaves the dark grey background about 93% opaque.
		layout.setBackgroundColor(Color.argb(238, 51, 51, 51));
		for (int i = 0; i < items.size(); i++) {
			String item = items.get(i);
			// A divider goes before every item except the first, so three items get two 1 px
			// dividers.
			if (i > 0) {
				View divider = new View(context);
				divider.setBackgroundColor(Color.GRAY);
				layout.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
			}
			TextView itemView = new TextView(context);
			itemView.setText(item);
			itemView.setTextColor(Color.WHITE);
			itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			// Padding is given in dp: on a density-2 screen, 20 dp is 40 px at the sides and 12 dp
			// is 24 px at top and bottom.
			itemView.setPadding((int) (20 * density), (int) (12 * density), (int) (20 * density), (int) (12 * density));
			itemView.setTag(Integer.valueOf(i));
			// Checked in this order, so an item containing both words gets the share id.
			if (item.contains("分享")) {
				itemView.setId(R.id.common_right_menu_item_fenxiang_id);
			} else if (item.contains("收藏")) {
				itemView.setId(R.id.common_right_menu_item_shoucang_id);
			}
			itemView.setOnClickListener(listener);
			layout.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// 有背景时点外部才会关闭
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		return popupWindow;
	}
}
