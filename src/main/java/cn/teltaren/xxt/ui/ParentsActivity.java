/*
 * Shows locally stored contact groups of type 2 in a list. onCreate sets a title-less window, then
 * initViews creates and attaches the adapter before loadContacts reads the groups from
 * ContactsDao, so the adapter exists when the data arrives; tapping the back image closes the
 * screen.
 */
package cn.teltaren.xxt.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import cn.teltaren.xxt.adapter.ParentsAdapter;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.db.ContactsDao;

import java.sql.SQLException;
import java.util.List;

import cn.teltaren.xxt.R;

/**
 * @desc 亲友团:通讯录(未使用)
 */
@Deprecated
public class ParentsActivity extends XXTBaseActivity implements View.OnClickListener {
	private ListView listView;
	private List<ContactsGroups> contacts;
	private ImageView backButton;// 返回按钮
	private ParentsAdapter adapter;
	private Context context;
	private int userId;// 该用户id.

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.parents_activity);
		initViews();
		loadContacts();
		bindListeners();
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
	}

	private void loadContacts() {
		try {
			contacts = ContactsDao.getInstance(context).getGroupsByType(2);// 通讯录获取已经同步到本地的内容

			adapter.setGroups(contacts);
			adapter.notifyDataSetChanged();
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	private void initViews() {
		context = this;
		listView = (ListView) findViewById(R.id.parents_listview);
		adapter = new ParentsAdapter(context);
		listView.setAdapter(adapter);

		backButton = (ImageView) findViewById(R.id.dis_back);

		userId = BaseApplication.getCurrentRole().getUserId();

	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.dis_back)
			finish();
	}
}
