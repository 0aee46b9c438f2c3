/*
 * Shows a paged list of school notices: onResume first fills it from a local database cache, then
 * asks NotificationPublishApi for fresh pages and handles the reply in onGetResult. A pull-down
 * refresh requests from timestamp "0"; loading more sends the dt of the last listed notice. Each
 * reply has deleted notices removed and is merged into noticeList, which the adapter shares, and
 * the whole list is then written back to the database. A long press records selectedPosition in
 * showCopyDialog, and copyNoticeToClipboard later reads it.
 */
package cn.teltaren.xxt.ui.notice;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.g.notice.NotificationPublishApi;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.SchoolNoticeList;
import cn.teltaren.xxt.bean.SchoolNoticeListBean;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.db.SchoolNoticeListDb;
import cn.teltaren.xxt.notice.adapter.NoticeAdapter;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.view.HighlightImageView;

import com.google.gson.Gson;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolNoticeActivity extends XXTBaseActivity implements
		View.OnClickListener, AdapterView.OnItemLongClickListener, IApiCallBack {
	
	/**
	 * Request modes for loadNotices and the API; requestMode keeps the one in flight so
	 * onGetResult knows whether to replace or append.
	 */
	static final int MODE_REFRESH = 1;
	static final int MODE_LOAD_MORE = 2;
	private ImageView backButton;
	private HighlightImageView createNoticeButton;
	private ListView listView;
	private ImageView emptyView;
	private ImageView loadFailureView;
	private SharedPreferences loginPrefs;
	private Role currentUser;
	private PullToRefreshListView refreshListView;
	private String channelName;
	private int loadedCount = 0;
	private LinearLayout container;
	NoticeAdapter noticeAdapter;
	private Context context;
	private String pkName;
	/**
	 * setNoticeList can swap this reference for the cached list, so onGetResult hands it to the
	 * adapter again through setNotices before notifying.
	 */
	ArrayList<SchoolNoticeListBean> noticeList = new ArrayList<SchoolNoticeListBean>();
	private int currentMode;
	/**
	 * Number of notices asked for per request.
	 */
	private int pageSize = 10;
	private Handler uiHandler;
	/**
	 * Stays -1 until a refresh or load-more request sets it.
	 */
	private int requestMode = -1;
	/**
	 * Raw list-view position from the long press; copyNoticeToClipboard reads index
	 * selectedPosition - 1 of noticeList.
	 */
	private int selectedPosition = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.schoolnotice_activity);

		this.context = this;
		loginPrefs = this.getSharedPreferences("login.xml", Context.MODE_PRIVATE);
		currentUser = BaseApplication.getCurrentRole();

		this.initViews();
		BaseApplication.getCurrentRole().getUserId();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning to the screen shows the cache again and starts a new
		// fetch.
		loadCachedNotices();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initViews() {
		//初始化当前引用App默认名称
		pkName = UserSession.getInstance().getConfig().getPkName();
		TextView mTvTitle = (TextView) findViewById(R.id.school_notice_title);
		// For these package names the title text is replaced.
		if (pkName.equals("com.kuaike.app") || pkName.equals("cn.qtong.xxt.shandong") || pkName.equals("cn.teltaren.xxt.hebei")) {
			mTvTitle.setText("班级公告");
		}
		Role role = BaseApplication.getCurrentRole();
		this.createNoticeButton = (HighlightImageView) findViewById(R.id.creat_school_notice);
		this.emptyView = (ImageView) findViewById(R.id.school_notice_empty);
		this.loadFailureView = (ImageView) findViewById(R.id.school_notice_load_failure);
		// Only a role with user type 1 gets a visible create button with a listener; every other
		// role, or a null role, has it hidden.
		if (role != null && role.getUserType() == 1) {
			createNoticeButton.setVisibility(View.VISIBLE);
			createNoticeButton
					.setOnClickListener(new SchoolNoticeBackClickListener(this));
		} else {
			createNoticeButton.setVisibility(View.GONE);
		}
		this.backButton = (ImageView) findViewById(R.id.school_notice_btn_back);
		this.backButton.setOnClickListener(this);

		// initialize refresh listview
		this.refreshListView = (PullToRefreshListView) findViewById(R.id.school_notice_refresh_id);
		// BOTH allows both pull-down and pull-up gestures on the list.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setOnRefreshListener(new SchoolNoticeRefreshListener(
				this));
		this.listView = refreshListView.getRefreshableView();
		// adapter ready
		noticeAdapter = new NoticeAdapter(this, noticeList);
		listView.setAdapter(noticeAdapter);
		listView.setOnItemLongClickListener(this);
		// Created last; setNoticeList, reached from onResume after onCreate, posts to this
		// handler.
		uiHandler = new SchoolNoticeHandler(this);
	}

	private void loadCachedNotices() {
		try {
			List<SchoolNoticeListBean> localNotices = SchoolNoticeListDb
					.getInstance(context).getAll();
			// With a cache, the cached list is shown and a quiet refresh follows; an empty cache
			// takes the -1 path, which shows a progress dialog.
			if (localNotices != null && localNotices.size() > 0) {
				this.setNoticeList(localNotices);
				loadNotices(MODE_REFRESH);
			} else {
				loadNotices(-1);
			}
		} catch (SQLException e) {
			// If reading the cache fails, no network request is made.
			e.printStackTrace();
		}
	}

	void loadNotices(int mode) {
		if (MODE_REFRESH == mode) {
			requestMode = MODE_REFRESH;
			NotificationPublishApi.getInstance().pullNotificationsList(context,
					"0", mode, pageSize, this);
		} else if (MODE_LOAD_MORE == mode) {
			requestMode = MODE_LOAD_MORE;
			String dt = "0";
			// Example: if the last notice has dt T, the next page is requested from T; an empty
			// list falls back to "0".
			if (noticeList != null && noticeList.size() > 0) {
				SchoolNoticeListBean bean = noticeList.get(noticeList.size() - 1);
				dt = bean.getDt();
			}
			NotificationPublishApi.getInstance().pullNotificationsList(this, dt,
					mode, pageSize, this);
		} else {
			DialogUtil.showProgressDialog(this, "正在查询列表，请稍候...");
			DialogUtil.setDialogCancelable(true);
			NotificationPublishApi.getInstance().pullNotificationsList(this,
					"0", MODE_REFRESH, pageSize, this);
		}

	}

	private void placeholder() {

	}

	@Override
	public void onGetResult(String mTag, String mDescription,
			JSONObject mResult, int mUsetag) {

		// The dialog and the refresh animation are ended on every outcome, success or failure.
		DialogUtil.closeProgressDialog();
		if (refreshListView != null) {
			refreshListView.onRefreshComplete();
		}
		// A use tag of 1 or a null result counts as failure; the failure image appears only when
		// nothing is listed, otherwise only the toast shows.
		if (mUsetag == 1 || mResult == null) {
			if (noticeAdapter == null || noticeAdapter.getCount() <= 0) {
				emptyView.setVisibility(View.GONE);
				loadFailureView.setVisibility(View.VISIBLE);
			}
			ToastUtil.showToast(SchoolNoticeActivity.this, "网络连接出错，请重试...");
		} else {
			try {
				int cmd = mResult.getInt("cmd");
				// Only cmd 100101 is parsed; other commands skip straight to the empty/failure
				// view update below.
				if (cmd == 100101) {
					SchoolNoticeList mList = new Gson().fromJson(
							mResult.toString(), SchoolNoticeList.class);
					if (mList != null && mList.getItems() != null
							&& mList.getItems().size() > 0) {
						Collection<SchoolNoticeListBean> mNoticeList = mList.getItems();
						
						ArrayList<SchoolNoticeListBean> mRemoveList= new ArrayList<SchoolNoticeListBean>();
						// drop notices flagged as deleted
						for (SchoolNoticeListBean bean : mNoticeList) {
							// Notices whose isdel is 1 are dropped before merging.
							if (bean.getisdel() == 1) {
								mRemoveList.add(bean);
							}
						}
						mNoticeList.removeAll(mRemoveList);
						// Refresh replaces the list; load-more appends to it.
						if (requestMode == MODE_REFRESH) {
							noticeList.clear();
						}
						// The table is cleared and the whole in-memory list saved, so the cache
						// holds every appended page too.
						clearNoticesInDb();
						noticeList.addAll(mNoticeList);
						noticeAdapter.setNotices(noticeList);
						noticeAdapter.notifyDataSetChanged();
						saveNoticesToDb();
					}
				}
				// Reached for any parsed reply, so a reply with another cmd and nothing listed
				// shows the empty image.
				if (noticeAdapter == null || noticeAdapter.getCount() <= 0) {
					loadFailureView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				} else {
					loadFailureView.setVisibility(View.GONE);
					emptyView.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void setNoticeList(List<SchoolNoticeListBean> list) {
		// The cast requires the list from the database to be an ArrayList.
		noticeList = (ArrayList<SchoolNoticeListBean>) list;
		uiHandler.sendEmptyMessage(1);
	}

	private void saveNoticesToDb() {
		try {
			SchoolNoticeListDb.getInstance(context).replaceAll(noticeList);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private void clearNoticesInDb() {
		try {
			SchoolNoticeListDb.getInstance(context).deleteAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.school_notice_btn_back) {
			onBackPressed();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		showCopyDialog(position);
		// Returning false leaves the long press unconsumed.
		return false;
	}

	private void showCopyDialog(int position) {

		selectedPosition = position;

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setPositiveButton("复制",
				new SchoolNoticeDialogClickListener(this));

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	final void copyNoticeToClipboard() {
		int sdk = android.os.Build.VERSION.SDK_INT;
		// Above API 11 the content-package clipboard is used, otherwise the older text-package
		// one.
		if (sdk > Build.VERSION_CODES.HONEYCOMB) {
			android.content.ClipboardManager cmb = (android.content.ClipboardManager) this
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// Example: position 3 copies noticeList index 2; position 0, or a position past the
			// end, copies nothing.
			if (noticeList.size() > selectedPosition - 1
					&& selectedPosition >= 1) {
				cmb.setText(noticeList.get(selectedPosition - 1).getContent());
				Toast.makeText(this, "公告内容成功复制到粘贴板", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (sdk <= Build.VERSION_CODES.HONEYCOMB) {
			android.text.ClipboardManager cmb = (android.text.ClipboardManager) this
					.getSystemService(CLIPBOARD_SERVICE);
			if (noticeList.size() > selectedPosition - 1
					&& selectedPosition >= 1) {
				cmb.setText(noticeList.get(selectedPosition - 1).getContent());
				Toast.makeText(this, "公告内容成功复制到粘贴板", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

}
