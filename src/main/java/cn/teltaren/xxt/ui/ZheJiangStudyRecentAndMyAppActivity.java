/*
 * Shows one of two app lists, chosen by the cmdType intent extra. When cmdType is 2 (the default),
 * the list uses the my-app title and empty text; any other value uses the recent ones. onCreate
 * reads cmdType, builds the list and the empty header, then starts the request. onGetResult sorts
 * the returned apps by dt and refills the shared cpList. updateEmptyState then switches between
 * the empty header and the filled list.
 */
package cn.teltaren.xxt.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.adapter.FoundCpAdapter3;
import cn.teltaren.xxt.bean.FoundCpAndAdsList;
import cn.teltaren.xxt.bean.FoundCpBean;
import cn.teltaren.xxt.listener.StudyCpListViewOnItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cn.teltaren.xxt.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最近使用及我的应用
 */
public class ZheJiangStudyRecentAndMyAppActivity extends XXTBaseActivity
		implements IApiCallBack {

	/**
	 * 按时间比较
	 */
	private class FoundCpTimeComparator implements Comparator {

		@Override
		public int compare(Object o1, Object o2) {
			return compareByDt((FoundCpBean) o1, (FoundCpBean) o2);
		}

		/**
		 * Comparing the second bean against the first gives descending dt order. For example,
		 * beans with dt 100 and 300 sort as 300 then 100.
		 */
		public int compareByDt(FoundCpBean cpb1, FoundCpBean cpb2) {
			return Long.valueOf(cpb2.getDt()).compareTo(Long.valueOf(cpb1.getDt()));
		}
	}

	private FoundCpAdapter3 adapter;
	/** cp数组 */
	private List<FoundCpBean> cpList = new ArrayList<FoundCpBean>();
	private View emptyView;
	private ListView listView;

	private PullToRefreshListView refreshListView;
	private TextView titleView;
	/**
	 * cmdType selects the request sent by loadData and the title and empty texts. onCreate
	 * overwrites this default from the intent.
	 */
	int cmdType = 2;
	int unusedCounter = 0;
	private boolean useFakeData = false;

	private void initViews() {
		titleView = (TextView) findViewById(R.id.category_cp_title_text_view);
		if (cmdType == 2) {
			titleView.setText(R.string.study_recent_cp_title_my_app);
		} else {
			titleView.setText(R.string.study_recent_cp_title_recent);
		}

		refreshListView = (PullToRefreshListView) findViewById(R.id.category_cp_refresh_list_view);
		// Mode DISABLED turns off both pull gestures, so the list is filled once, by the request
		// from onCreate.
		refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		refreshListView
				.setOnRefreshListener(new StudyRecentRefreshListener(this));
		listView = refreshListView.getRefreshableView();

		// The adapter and the item click listener hold the same cpList instance. onGetResult
		// therefore refills it in place with clear and addAll rather than assigning a new list.
		adapter = new FoundCpAdapter3(mContext, cpList, cmdType);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new StudyCpListViewOnItemClickListener(
				mContext, cpList, true));

		// The empty view is inflated without a parent and later added as a list header, not set as
		// the ListView's empty view.
		this.emptyView = LayoutInflater.from(mContext).inflate(
				R.layout.study_empty_list, null);
		TextView emptyTextView = (TextView) this.emptyView
				.findViewById(R.id.nodata_text);
		if (cmdType == 2) {
			emptyTextView
					.setText(R.string.study_recent_cp_empty_my_app);
		} else {
			emptyTextView
					.setText(R.string.study_recent_cp_empty_recent);
		}
		// This runs before any data has arrived, so with an empty cpList the empty header is added
		// here.
		updateEmptyState();
	}

	private void loadData() {
		// The dialog is cancelable. onGetResult and a back key release both close it.
		DialogUtil.showProgressDialog(this, "正在加载...");
		DialogUtil.setDialogCancelable(true);
		cn.teltaren.xxt.api.cp.AppApi.getInstance().getCategoryByType(this,
				cmdType, this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		cmdType = getIntent().getIntExtra("cmdType", 2);

		this.setContentView(R.layout.study_category_cp_activity);

		initViews();
		loadData();

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// A back key release closes the dialog and cancels pending AppApi requests for this
		// context. The super call still runs afterwards.
		case KeyEvent.KEYCODE_BACK:
			DialogUtil.closeProgressDialog();
			cn.teltaren.xxt.api.cp.AppApi.getInstance().cancelRequests(
					mContext);
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * 云平台接口回调
	 *
	 * @param url
	 *            接口
	 * @param cmd
	 *            返回的响应码
	 * @param json
	 *            JSONObj返回值
	 * @param errorCode
	 *            用来区分请求
	 */
	@Override
	public void onGetResult(String url, String cmd,
			JSONObject json, int errorCode) {
		// The dialog and the refresh indicator are closed first, for every outcome.
		DialogUtil.closeProgressDialog();
		refreshListView.onRefreshComplete();

		// errorCode 0 means success; any other value shows the generic fetch-failure toast.
		if (errorCode == 0) {
			try {
				int state = json.getInt("state");
				if (state == 1) {
					// 返回得到的结果
					if ("10096".equals(cmd)) {
						// Only cmd 10096 is parsed. State 1 with any other cmd changes nothing.
						FoundCpAndAdsList items = FastJsonUtil.parseObject(json.toString(), FoundCpAndAdsList.class);
						List<FoundCpBean> cpListNew = items.getItems();
						// A missing or empty item list returns early, so the previous entries and
						// the empty state stay as they were.
						if (cpListNew == null || cpListNew.size() == 0) {
							return;
						}
						// 对结合中的元素按照DT排序，最后使用时间降序
						Collections.sort(cpListNew, new FoundCpTimeComparator());

						// Refilling in place keeps the list object the adapter holds.
						// updateEmptyState then notifies the adapter.
						cpList.clear();
						cpList.addAll(cpListNew);
						updateEmptyState();
					}
				} else {
					// Any state other than 1 is shown with the cmd, state and server msg. A
					// missing msg key throws and falls through to the parse-error toast.
					ToastUtil.showToast(mContext, cmd + " Error Code:"
							+ state + " " + json.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.showToast(mContext,
						R.string.toast_parsing_data_exception);
			}
		} else {
			ToastUtil.showToast(mContext,
					R.string.toast_msg_get_fail);
		}
	}

	/**
	 * 检查是否需要将empty资源装载入ListView
	 */
	private void updateEmptyState() {

		// When useFakeData is set, every call appends ten placeholder beans with ids 0 to 9,
		// before the empty check below.
		if (useFakeData) {
			for (int i =0; i<10; i++) {
				FoundCpBean cpBean = new FoundCpBean();
				cpBean.setId("" + i);
				cpBean.setName("某某某应用");
				cpBean.setIsPay(1);
				cpBean.setThumb("http://www.school-app.example/upfile/mobile/cp/logo//czbs.png");
				cpList.add(cpBean);
			}
		}

		// A header count of 1 means the empty view is absent, and more than 1 means it is present.
		// For example, an empty list with 1 header gets the empty view (count 2) and the list is
		// disabled. A later non-empty list with 2 headers removes it and re-enables the list.
		if (cpList == null || cpList.size() == 0) {
			if (listView.getHeaderViewsCount() == 1) {
				listView.addHeaderView(emptyView);
				listView.setEnabled(false);
			}
		} else {
			if (listView.getHeaderViewsCount() > 1) {
				listView.removeHeaderView(emptyView);
				listView.setEnabled(true);
			}
			adapter.notifyDataSetChanged();
		}
	}

}
