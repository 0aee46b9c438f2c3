/*
 * Lists the stored notices of one sender, identified by the ChatMessage passed under the
 * "chatMessage" intent extra, which also supplies the screen title. initViews reads that extra, so
 * it has to run before onCreate asks MessageDao for the sender's notices. Both the back button and
 * the system back key set RESULT_OK before closing.
 */
package cn.teltaren.xxt.ui.thepublic;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import cn.teltaren.xxt.adapter.SendGroupsAdapter;
import cn.teltaren.xxt.bean.ChatMessage;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.view.AlwaysMarqueeTextView;

import cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 公众号列表
 * 
 */

public class PulbicListActivity extends XXTBaseActivity implements
		OnClickListener {

	private ListView messageList = null;
	private ImageView backButton;

	SendGroupsAdapter msgAdapter;
	private AlwaysMarqueeTextView titleText;
	ChatMessage chatMessage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_list_activity);
		initViews();
		setListeners();
		
		// Notices are copied into this fresh list so the adapter always gets a non-null list; a
		// null DAO result or any exception during the query leaves it empty.
		List<SendGroupsMsgBean> listMsg = new ArrayList<SendGroupsMsgBean>();
		try {
			String senderId = String.valueOf(chatMessage.getSenderId());
			List<SendGroupsMsgBean> list = MessageDao.getInstance()
					.listNoticesBySender(senderId);

			if (list != null) {
				for (SendGroupsMsgBean b : list) {
						listMsg.add(b);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		msgAdapter = new SendGroupsAdapter(PulbicListActivity.this,listMsg);
		messageList.setAdapter(msgAdapter);
		msgAdapter.notifyDataSetChanged();
	}

	private void setListeners() {
		backButton.setOnClickListener(this);
	}

	private void initViews() {
		chatMessage = (ChatMessage) getIntent().getSerializableExtra(
				"chatMessage");
		messageList = (ListView) findViewById(R.id.lv_public);
		titleText = (AlwaysMarqueeTextView) findViewById(R.id.tv_top_title);
		backButton = (ImageView) findViewById(R.id.btn_back);
		// This line expects the chatMessage extra to be present, because the title is read from it
		// directly.
		titleText.setText(chatMessage.getTitle());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// 结果须在 finish 之前设好，finish 时才交给调用方
		setResult(RESULT_OK);
		super.onBackPressed();
		finish();
	}
}
