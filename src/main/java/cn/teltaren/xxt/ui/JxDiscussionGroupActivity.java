/*
 * Shows a user's groups in two lists: a swipe list for class groups and a pull-to-refresh swipe
 * list for other groups, each with its own adapter and tap listener. `onResume` sends message 1 to
 * `JxDiscussionGroupHandler`, and the handler drives the reloading. Compressed contact data from
 * the contacts request is decompressed and stored on an IM worker thread by
 * `GroupBeanDecompressThread`, which parses it through `parseContactBean`.
 */
package cn.teltaren.xxt.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.widget.pulltorefresh.SwipeListView;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.JxDiscussionGroupAdapter;
import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.ssp.http.IApiCallBack2;
import cn.thinkjoy.im.utils.IMThreadManager;

import java.util.List;

/**
 * 群聊（分班级群、讨论组两段）：点一个群进入聊天，讨论组可侧滑退出
 */
public class JxDiscussionGroupActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack2 {

	Context context;
	int userId;
	ContactsBean contactBean;
	Handler handler = new JxDiscussionGroupHandler(this);
	List<ContactsGroups> groupsOfType20;
	List<ContactsGroups> groupsOfType21;
	View groupsOfType20View;
	View groupsOfType21View;
	SwipeListView listView;
	PullToRefreshListView refreshListView;
	JxDiscussionGroupAdapter groupsOfType20Adapter;
	JxDiscussionGroupAdapter groupsOfType21Adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jx_discussion_group_activity);
		context = this;
		// `role` comes from the base activity and must be set before this activity is created.
		userId = role.getUserId();
		((ImageView) findViewById(R.id.dis_back)).setOnClickListener(this);
		groupsOfType20View = findViewById(R.id.class_group_layout);
		groupsOfType21View = findViewById(R.id.other_group_layout);
		listView = (SwipeListView) findViewById(R.id.group_listview_class);
		refreshListView = (PullToRefreshListView) findViewById(R.id.group_listview_other);
		// The refreshable view of this pull-to-refresh list is cast to a `SwipeListView`, so the
		// layout must declare it that way.
		SwipeListView otherList = (SwipeListView) refreshListView.getRefreshableView();
		groupsOfType20Adapter = new JxDiscussionGroupAdapter(this, listView);
		groupsOfType21Adapter = new JxDiscussionGroupAdapter(this, otherList);
		listView.setAdapter(groupsOfType20Adapter);
		otherList.setAdapter(groupsOfType21Adapter);
		listView.setOnItemClickListener(new DiscussionGroupTagClickListener(this));
		otherList.setOnItemClickListener(new DiscussionGroupItemClickListener2(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sent on every resume, so returning from a chat triggers the handler again.
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dis_back) {
			finish();
		}
	}

	/**
	 * 列表不自己滚动时，按所有行的高度撑开
	 */
	final void updateListView(ListView list) {
		// Without an adapter there are no rows to measure, and the height is left alone.
		ListAdapter adapter = list.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, list);
			// `measure(0, 0)` means unspecified width and height, so each row reports its natural
			// height.
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = list.getLayoutParams();
		// Three rows of 60 px with a 1 px divider give 180 + 1 × 2 = 182; zero rows give 0,
		// because `Math.max` stops a negative divider count.
		params.height = height + list.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		list.setLayoutParams(params);
	}

	final void updateRefreshableListView(ListView list) {
		// Redraws the visible rows only; the list's height is not changed.
		list.invalidateViews();
	}

	ContactsBean parseContactBean(String json) {
		return analyticalContactsJson(json);
	}

	/**
	 * 通讯录（10021）压缩数据：解压、入库后刷新列表
	 */
	@Override
	public void onGetResultZip(String url, String cmd, byte[] data, int errorCode) {
		// Any error code other than 1 with data present is accepted; decompression is kept off the
		// UI thread.
		if (errorCode != 1 && data != null) {
			IMThreadManager.getInstance().start(new GroupBeanDecompressThread(this, data));
		}
	}
}
