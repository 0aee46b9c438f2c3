/*
 * Shows the apps of one recommended category, given by the categoryType and categoryName intent
 * extras. onCreate reads both, builds the list using categoryName for the title and the empty
 * text, and requests the category through AppApi.getByTypeCode. onGetResult refills the shared
 * cpList from a 10099 response, and updateEmptyState toggles the empty header.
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
import cn.teltaren.xxt.adapter.found.BannerAdapter;
import cn.teltaren.xxt.bean.FoundCpAndAdsList;
import cn.teltaren.xxt.bean.FoundCpBean;
import cn.teltaren.xxt.listener.StudyCpListViewOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import cn.teltaren.xxt.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐应用
 */
public class ZheJiangStudyRecommendAppActivity extends XXTBaseActivity
		implements IApiCallBack {

	private BannerAdapter adapter;
	/** cp数组 */
	private List<FoundCpBean> cpList = new ArrayList<FoundCpBean>();
	private View emptyView;
	private ListView listView;

	private PullToRefreshListView refreshListView;
	private TextView titleView;

	/**
	 * categoryType is 0 when the intent carries no categoryType extra.
	 */
	int categoryType = 0;
	int index = 0;
	private String categoryName;

	private void initViews() {
		titleView = (TextView) findViewById(R.id.category_cp_title_text_view);
		titleView.setText(categoryName);

		refreshListView = (PullToRefreshListView) findViewById(R.id.category_cp_refresh_list_view);
		// Pulling is disabled, so the list is filled once, by the request from onCreate.
		refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		refreshListView
				.setOnRefreshListener(new StudyRecommendRefreshListener(this));
		listView = refreshListView.getRefreshableView();

		// BannerAdapter and the item click listener share cpList, so updates must change that list
		// in place.
		adapter = new BannerAdapter(mContext,
				R.layout.guangdong_found_cplist_item, cpList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new StudyCpListViewOnItemClickListener(
				mContext, cpList, true));

		this.emptyView = LayoutInflater.from(mContext).inflate(
				R.layout.study_empty_list, null);
		TextView emptyTextView = (TextView) this.emptyView
				.findViewById(R.id.nodata_text);
		// The empty text embeds the category name; for a name X it reads 暂无X应用哦~.
		emptyTextView.setText("暂无" + categoryName + "应用哦~");
		updateEmptyState();
	}

	private void loadData() {
		// The cancelable dialog is closed by onGetResult or by a back key release.
		DialogUtil.showProgressDialog(this, "正在加载...");
		DialogUtil.setDialogCancelable(true);
		cn.teltaren.xxt.api.cp.AppApi.getInstance().getByTypeCode(
				this, categoryType, this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		categoryType = getIntent().getIntExtra("categoryType", 0);

		categoryName = getIntent().getStringExtra("categoryName");

		this.setContentView(R.layout.study_category_cp_activity);

		initViews();
		loadData();

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// A back key release closes the dialog and cancels pending AppApi requests for this
		// context before the default handling runs.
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
		DialogUtil.closeProgressDialog();

		// errorCode 0 means success; any other value shows the generic fetch-failure toast.
		if (errorCode == 0) {
			try {
				int state = json.getInt("state");
				if (state == 1) {
					// 返回得到的结果
					if ("10099".equals(cmd)) {
						FoundCpAndAdsList items = FastJsonUtil.parseObject(json.toString(), FoundCpAndAdsList.class);
						// A null result or a null item list keeps the current entries and only
						// rechecks the empty state. An empty but non-null list clears cpList and
						// shows the empty header.
						if(items == null || items.getItems() == null) {
							updateEmptyState();
							return;
						}

						cpList.clear();
						cpList.addAll(items.getItems());
						updateEmptyState();
					}
				} else {
					// Other states show the cmd, state and server msg. A missing msg key falls
					// through to the parse-error toast.
					ToastUtil.showToast(mContext, cmd
							+ " Error Code:" + state + " "
							+ json.getString("msg"));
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
		// A header count of 1 means the empty view is absent. For example, an empty list with 1
		// header adds it (count 2) and disables the list. A non-empty list with 2 headers removes
		// it and re-enables the list.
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
