/*
 * Loads all SMS exchanged with one person from MessageDao, sorts them with
 * MsgAndSmsHistoryDateComparator and shows them through HistoryMsgAdapter. boxType picks both the
 * DAO query and how the adapter presents each row. A long press stores the row in selectedPosition
 * before the copy popup appears; the popup's listener receives only this activity. The popup is
 * built on the first long press and reused after that.
 */
package cn.teltaren.xxt.ui;

import android.content.Context;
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
 * 短信往来记录：与某人的全部短信（发件箱为发给他的，收件箱为他发来的），新的在前
 */
public class MsgAndSmsHistoryActivity extends XXTBaseActivity implements View.OnClickListener {

	List<SendGroupsMsgBean> msgList;
	int selectedPosition;
	PopupWindow menuPopup;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.msg_sms_history_activity);
		Intent intent = getIntent();
		// issend 1 为发件箱（receiverId 是接收人），2 为收件箱（receiverId 是发送人）
		int boxType = intent.getIntExtra("issend", 2);
		String personId = intent.getStringExtra("receiverId");
		((TextView) findViewById(R.id.title_text)).setText(intent.getStringExtra("name"));
		((ImageView) findViewById(R.id.btn_back)).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.history_listview);
		listView.setOnItemLongClickListener(new MsgAndSmsHistoryItemLongClickListener(this));
		// msgList starts empty, so a DAO exception or a null result still leaves a valid empty
		// list for sorting and the adapter.
		msgList = new ArrayList<SendGroupsMsgBean>();
		try {
			// Any boxType other than 1, including the default 2, queries by message type. The
			// second argument 4 is passed to both queries unchanged.
			List<SendGroupsMsgBean> list = boxType == 1
					? MessageDao.getInstance().listGroupMessagesByReceiver(personId, 4)
					: MessageDao.getInstance().listGroupMessagesByMsgType(personId, 4);
			if (list != null) {
				msgList.addAll(list);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sorting runs after loading and before the adapter is created, so the list is shown in
		// its final order.
		Collections.sort(msgList, new MsgAndSmsHistoryDateComparator(this));
		listView.setAdapter(new HistoryMsgAdapter(this, msgList, boxType));
	}

	/**
	 * 长按一条短信时在它上方显示“复制”
	 */
	void showLongClickMenu(View view, int position) {
		// Kept on the activity because the copy listener is built with only the activity and must
		// find the pressed row there.
		selectedPosition = position;
		// The popup is inflated only on the first long press; later presses just show it again.
		if (menuPopup == null) {
			View popupView = LayoutInflater.from(this).inflate(R.layout.copy_popup, null);
			((TextView) popupView.findViewById(R.id.popup_copy))
					.setOnClickListener(new MsgAndSmsHistoryCopyClickListener(this));
			menuPopup = new PopupWindow(popupView, screenWidth / 2, LayoutParams.WRAP_CONTENT);
			menuPopup.setFocusable(true);
			menuPopup.setOutsideTouchable(true);
			menuPopup.setBackgroundDrawable(new BitmapDrawable());
		}
		// Shifted right by a quarter of the screen and up by the row height so it covers the
		// pressed row. For example, a 720 px screen and a 100 px row give an offset of x=180,
		// y=-100.
		menuPopup.showAsDropDown(view, screenWidth / 4, -view.getHeight());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		}
	}
}
