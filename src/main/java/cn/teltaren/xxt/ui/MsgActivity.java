/*
 * Builds the message screen's "+" menu as a ListView inside a popup and closes it when the page is
 * touched. onCreate must run first, because onClick and handleTouch both use menuPopup. Taps on
 * menu items go to MsgActivityItemClickListener.
 */
package cn.teltaren.xxt.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.teltaren.xxt.R;

/**
 * 消息：右上角“+”弹出菜单（第 3 项短信记录、第 4 项发短信），点页面其他地方收起菜单
 */
public class MsgActivity extends XXTBaseActivity implements View.OnClickListener {

	Context context;
	PopupWindow menuPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.msg_activity);
		context = this;
		((ImageView) findViewById(R.id.create_msgBtn)).setOnClickListener(this);
		findViewById(R.id.msg_layout).setOnTouchListener(new MsgActivityTouchListener(this));
		ListView menuList = new ListView(this);
		menuList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.msg_activity_menu)));
		menuList.setOnItemClickListener(new MsgActivityItemClickListener(this));
		// The popup is half the base activity's screenWidth wide, e.g. a 720 px screen gives a 360
		// px menu, and its height wraps the list.
		menuPopup = new PopupWindow(menuList, screenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that setOutsideTouchable can close the popup on touches
		// outside it, which older platforms require.
		menuPopup.setBackgroundDrawable(new BitmapDrawable());
		menuPopup.setOutsideTouchable(true);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.create_msgBtn) {
			// Shows the menu below the "+" button; repeated taps reuse the same popup built in
			// onCreate.
			menuPopup.showAsDropDown(v);
		}
	}

	/**
	 * Does nothing when the menu is already hidden, so every page touch can call it.
	 */
	final void handleTouch() {
		if (menuPopup.isShowing()) {
			menuPopup.dismiss();
		}
	}
}
