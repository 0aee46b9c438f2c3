/*
 * Lists every message of type 4 stored from one sender, sorted by `LaoshiShuoDateComparator`. A
 * long press opens a popup menu whose copy and favorite listeners work on the pressed message. The
 * sender id is read from the intent's "receiverId" extra.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.HistoryMsgAdapter;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.db.MessageDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 老师说：某位老师发来的全部消息，新的在前；长按可复制、收藏
 */
public class LaoshiShuoHistoryActivity extends XXTBaseActivity implements View.OnClickListener {

	List<SendGroupsMsgBean> msgList;
	int selectedPosition;
	PopupWindow menuPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.msg_sms_history_activity);
		Intent intent = getIntent();
		String senderId = intent.getStringExtra("receiverId");
		((TextView) findViewById(R.id.title_text)).setText(intent.getStringExtra("name"));
		((ImageView) findViewById(R.id.btn_back)).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.history_listview);
		listView.setOnItemLongClickListener(new LaoshiShuoItemLongClickListener(this));
		// Always non-null, so a DAO failure or a null result shows an empty list instead of
		// crashing.
		msgList = new ArrayList<SendGroupsMsgBean>();
		try {
			List<SendGroupsMsgBean> list = MessageDao.getInstance().listGroupMessagesByMsgType(senderId, 4);
			if (list != null) {
				msgList.addAll(list);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Collections.sort(msgList, new LaoshiShuoDateComparator(this));
		listView.setAdapter(new HistoryMsgAdapter(this, msgList, 2));
	}

	/**
	 * 长按一条消息时在它上方显示“复制”“收藏”
	 */
	void showLongClickMenu(SendGroupsMsgBean bean, View view, int position, int userType) {
		// Kept so the favorite action and the activity agree on which row was pressed.
		selectedPosition = position;
		View popupView = LayoutInflater.from(this).inflate(R.layout.laoshishuo_menu_popup, null);
		popupView.setOnClickListener(new LaoshiShuoEmptyClickListener(this));
		popupView.findViewById(R.id.popup_copy).setOnClickListener(new LaoshiShuoCopyClickListener(this, bean));
		popupView.findViewById(R.id.popup_favorite).setOnClickListener(new LaoshiShuoFavoriteClickListener(this, bean, position));
		// For a 720 px wide screen the menu is 360 px wide; each long press builds a new popup and
		// replaces the field.
		menuPopup = new PopupWindow(popupView, screenWidth / 2, LayoutParams.WRAP_CONTENT);
		menuPopup.setFocusable(true);
		menuPopup.setOutsideTouchable(true);
		// A background drawable is set because, together with outside-touchable, it lets a touch
		// outside the popup dismiss it.
		menuPopup.setBackgroundDrawable(new BitmapDrawable());
		// Shifting by a quarter screen width and up by the row height places the popup over the
		// pressed row, horizontally centred on a full-width row.
		menuPopup.showAsDropDown(view, screenWidth / 4, -view.getHeight());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		}
	}
}
