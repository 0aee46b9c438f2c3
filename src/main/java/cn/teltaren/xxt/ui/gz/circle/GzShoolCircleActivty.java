/*
 * Shows a pull-to-refresh list of topics for a school circle whose name arrives as the "title"
 * extra. loadTopics requests a page from CircleApi, and SchoolCircleCallback drops topics with
 * status 2 before it merges the rest into the adapter. loadMode picks the merge: the initial load
 * (0) and a reload (1) replace the items, and a next page (2) is appended. Results from the edit
 * screen replace or remove a single topic in place. On leaving, addCount is returned so the caller
 * learns how many topics were created here.
 */
package cn.teltaren.xxt.ui.gz.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.adapter.campusnews.GzCircleAdapter;
import cn.teltaren.xxt.api2.CircleApi;
import cn.teltaren.xxt.bean.CampusList;
import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.util.UIUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import cn.teltaren.xxt.R;

public class GzShoolCircleActivty extends XXTBaseActivity {
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private TextView titleView;
	private ImageView rightIcon;
	private Display display;
	/**
	 * Request codes matched in onActivityResult for topic edits and topic creation.
	 */
	static int REQUEST_EDIT_TOPIC = 100;
	static int REQUEST_CREATE_TOPIC = 101;

	GzCircleAdapter adapter;
	int circleType = 1;
	private boolean showLoading = true;

	CampusNews latestNews;
	String title;

	private int pageSize = 15;// 每页大小
	int loadMode = 0;// 默认为加载最新数据
	/**
	 * Counts topics created from this screen; it is returned as the "addCount" extra when leaving.
	 */
	private int addCount = 0; // 新增记录加一个

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gz_school_circle_activity);
		display = this.getWindowManager().getDefaultDisplay();
		findViews();
		initHeader();
		bindListeners();
		loadTopics();
	}

	private void initHeader() {
		Bundle extras = getIntent().getExtras();
		// Without a "title" extra, title stays null, and both the header and the adapter's circle
		// name are set from that null.
		if (extras.containsKey("title")) {
			title = extras.getString("title");
		}
		titleView.setText(title);
		rightIcon.setVisibility(View.VISIBLE);
		rightIcon.setImageResource(R.drawable.create_topic_icon);

		// Built here, after findViews, because listView comes from the refresh view bound there.
		adapter = new GzCircleAdapter(this, circleType, false, display);
		adapter.setCircleName(title);
		listView.setAdapter(adapter);

	}

	private void bindListeners() {
		rightIcon.setOnClickListener(new CircleActionClickListener(this));
		listView.setOnItemClickListener(new CircleItemClickListener(this));
	}

	private void findViews() {

		refreshListView = (PullToRefreshListView) findViewById(R.id.school_cirlce_listview);
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		titleView = (TextView) findViewById(R.id.gz_my_circle_middle_tv);
		rightIcon = (ImageView) findViewById(R.id.gz_my_circle_right_iv);
		listView = refreshListView.getRefreshableView();
		refreshListView.setOnRefreshListener(new CircleRefreshListener(this));
	}

	private void returnResult() {
		Intent i = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("addCount", addCount);
		i.putExtras(bundle);
		// The result is set before finish() on both back paths, so the caller receives addCount.
		setResult(RESULT_OK, i);
	}

	@Override
	public void back(View v) {
		returnResult();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == event.KEYCODE_BACK) {
			returnResult();
			finish();
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {
			// A new topic triggers a replacing reload in mode 1, so the list is rebuilt with the
			// topic included.
			if (requestCode == REQUEST_CREATE_TOPIC) {
				addCount++;
				loadMode = 1;
				loadTopics();
			} else if (requestCode == REQUEST_EDIT_TOPIC) {
				Bundle extras = data.getExtras();
				if (extras.containsKey("type")) {
					int type = extras.getInt("type");
					CampusNews bean = null;
					if (extras.containsKey("bean")) {
						bean = (CampusNews) extras.getSerializable("bean");
					}
					if (bean != null) {
						// Type 2 puts the returned bean in place of the topic with the same id,
						// and type 1 removes that topic; other types change nothing.
						if (type == 2) {
							List<CampusNews> list = adapter.getItems();
							for (int i = 0; i < list.size(); i++) {
								if (list.get(i).getId() == bean.getId()) {
									adapter.getItems().set(i, bean);
									adapter.notifyDataSetChanged();
									break;
								}
							}
						} else if (type == 1) {
							CampusNews found = null;
							// The match is found first and removed after the loop, because
							// removing inside the for-each would throw
							// ConcurrentModificationException.
							for (CampusNews news : adapter.getItems()) {
								if(news.getId() == bean.getId()){
									found=news;
									break;
								}
							}
							if(found!=null){
								adapter.getItems().remove(found);
								adapter.notifyDataSetChanged();
							}
							
						}
					}
				}

			}
		}
	}

	/*
	 * 获取Topic
	 */
	final void loadTopics() {
		String dt = "0";
		long lastUpdateTime = 0;
		// Mode 0 shows a cancelable progress dialog, and mode 2 pages from the last item's dt and
		// lastUpdateTime; every other mode sends dt "0" and time 0.
		if (showLoading && loadMode == 0) {
			DialogUtil.showProgressDialog(this, "加载中，请稍候...");
			DialogUtil.setDialogCancelable(true);
		} else if (loadMode == 2) {
			// With no last item there is nothing to page from, so the pull ends with a toast and
			// no request is sent.
			if (adapter.isEmpty() || adapter.getLastItem() == null) {
				UIUtil.showToast(this, "没有数据");
				refreshListView.onRefreshComplete();
				return;
			}
			dt = adapter.getLastItem().getDt();
			lastUpdateTime = adapter.getLastItem().getLastUpdateTime();
		}
		// Sends pageSize (15), loadMode and circleType (1), with the remaining numeric arguments
		// fixed at 0.
		CircleApi.getInstance().loadCircleTopicsSince(this, dt, lastUpdateTime,
				pageSize, loadMode, 0, circleType, 0, 0, 0,
				new SchoolCircleCallback());

	}

	/**
	 * Receives each topic page: it closes the dialog, filters and merges the items, and ends the
	 * pull-to-refresh state on every path.
	 */
	class SchoolCircleCallback implements IApiCallBack {

		@Override
		public void onGetResult(String url, String cmd,
				JSONObject json, int errorCode) {
			DialogUtil.closeProgressDialog();

			CampusList bean = null;
			if (errorCode != 1 && json != null) {
				Gson gson = new Gson();
				bean = gson.fromJson(json.toString(), CampusList.class);

				if (bean != null && bean.getItems() != null) {
					Collection<CampusNews> c = bean.getItems();

					Collection<CampusNews> newsCollection = new ArrayList<CampusNews>();
					Iterator<CampusNews> iter = c.iterator();
					while (iter.hasNext()) {
						CampusNews m = iter.next();
						// Status-2 topics are collected first and then removed with removeAll,
						// which keeps the iterator valid; for example, statuses [1, 2, 1] leave
						// two topics.
						if (m.getStatus() == 2) {
							newsCollection.add(m);
						}

					}
					c.removeAll(newsCollection);
					newsCollection.clear();

					List<CampusNews> list = new ArrayList<CampusNews>();
					list.addAll(c);
					// Modes 0 and 1 replace the items and mode 2 appends the page; any other mode
					// leaves the items unchanged.
					if (loadMode == 0) {
						adapter.clearWithoutNotify();
						adapter.addAll(list);
					} else if (loadMode == 1) {
						adapter.clearWithoutNotify();
						adapter.addAll(list);
					} else if (loadMode == 2) {
						adapter.addAll(list);
					}

					adapter.notifyDataSetChanged();
				} else {
					// A response without items leaves the list as it was.
					adapter.notifyDataSetChanged();
					refreshListView.onRefreshComplete();
					return;
				}
			} else {
				// errorCode 1 or a null body is treated as a failed request.
				ToastUtil.showToast(mContext,
						"网络连接出错，请重试...");
				adapter.notifyDataSetChanged();
			}
			refreshListView.onRefreshComplete();
		}

	}

}
