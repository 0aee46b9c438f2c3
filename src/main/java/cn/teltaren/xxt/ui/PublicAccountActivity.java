/*
 * Shows public-account categories and, for the selected category, its accounts. Start-up requests
 * the category list. Its response (cmd 10027) fills typeList, selects the first category, requests
 * that category's accounts and stores the categories in the local database. The accounts response
 * (cmd 10028) tags each account with its category, sorts them newest first, stores them and swaps
 * them in as detailsList. Both responses end by posting a message to the handler, and onResume
 * repeats the accounts request once a category is selected.
 */
package cn.teltaren.xxt.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.adapter.PublicAccountAdapter;
import cn.teltaren.xxt.adapter.PublicCountTypeAdapter;
import cn.teltaren.xxt.contacts.ContactsRequestApi;
import cn.teltaren.xxt.bean.PublicCountDetailBean;
import cn.teltaren.xxt.bean.PublicCountDetailsList;
import cn.teltaren.xxt.bean.PublicCountTypeBean;
import cn.teltaren.xxt.bean.PublicCountTypeList;
import cn.teltaren.xxt.db.ContactsDao;

import cn.teltaren.xxt.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公众号界面
 * 
 */
public class PublicAccountActivity extends XXTBaseActivity implements View.OnClickListener,IApiCallBack {
	Context context;
	/**
	 * Replaced as a whole on each accounts response rather than edited in place.
	 */
	ArrayList<PublicCountDetailsList> detailsList = new ArrayList<PublicCountDetailsList>();
	/**
	 * Each categories response appends to this list; fetchTypes clears it before the request is
	 * sent.
	 */
	ArrayList<PublicCountTypeList> typeList = new ArrayList<PublicCountTypeList>();
	PublicCountTypeAdapter typeAdapter;
	PublicAccountAdapter detailsAdapter;

	private Handler handler;
	ListView typeListView, detailsListView;
	private PullToRefreshListView detailsRefreshList;
	TextView noDataText;

	/**
	 * A response closes the progress dialog only while this is 0.
	 */
	int pageIndex = 0;
	/**
	 * Id of the selected category as a string. It stays null until the first categories response,
	 * which keeps onResume from requesting accounts too early.
	 */
	String currentTypeId = null;
	private PublicCountTypeList currentTypeList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.public_account_activity);
		context = this;
		noDataText = (TextView) findViewById(R.id.nodata_tx);
		// Closed in onGetResult when the first response arrives.
		DialogUtil.showProgressDialog(context, "\u6b63\u5728\u52a0\u8f7d\u516c\u4f17\u53f7\u7c7b\u522b\u5217\u8868...");
		initViews();
		loadTypes();
	}

	private void initViews() {
		handler = new PublicAccountHandler(this);
		ImageView topBackBtn = (ImageView) findViewById(R.id.public_back_image);
		topBackBtn.setOnClickListener(this);

		typeListView = (ListView) findViewById(R.id.contacts_public_account_type_list_id);

		typeListView.setOnItemClickListener(new PublicAccountItemClickListener(this));

		detailsRefreshList = (PullToRefreshListView) findViewById(R.id.contacts_public_account_details_list_id);
		// BOTH lets a pull at either the top or the bottom of the list trigger the refresh
		// listener.
		detailsRefreshList.setMode(PullToRefreshBase.Mode.BOTH); // 允许双向刷新
		detailsRefreshList.setOnRefreshListener(new PublicAccountRefreshListener(this));
		detailsListView = detailsRefreshList.getRefreshableView();
		detailsListView.setOnItemClickListener(new PublicAccountDetailsClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume the categories have not arrived yet, so this is null and no request
		// is made.
		if (currentTypeId != null) {
			refreshDetails();
		}
	}

	private void loadTypes() {
		fetchTypes();
	}

	final void refreshDetails() {
		// Shows a dialog on every call, including each onResume after a category is selected.
		DialogUtil.showProgressDialog(context, "\u6b63\u5728\u52a0\u8f7d\u516c\u4f17\u53f7\u5217\u8868...");
		fetchDetails(currentTypeId);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.public_back_image) {
			finish();
		}
	}

	private void onTypesLoaded(List<PublicCountTypeList> typeList) {
		// Message 1 signals that categories arrived; the list is already held in typeList.
		handler.sendEmptyMessage(1);
	}
	
	private void onDetailsLoaded(List<PublicCountDetailsList> detailsList) {
		// The cast holds because onGetResult passes an ArrayList.
		this.detailsList = (ArrayList<PublicCountDetailsList>) detailsList;
		handler.sendEmptyMessage(2);
	}

	private void fetchTypes() {
		typeList.clear();
		// Answered through onGetResult with cmd 10027.
		ContactsRequestApi.getInstance().loadByDate(this, String.valueOf(0), this);
	}

	private void fetchDetails(String typeId) {
		// The cmd 10028 response builds a fresh list, so the shown list stays intact until then.
		ContactsRequestApi.getInstance().loadPublicAccounts(this, typeId, 2, 100, 0L, this);
	}

	private class DetailDateComparator implements Comparator<Object> {

		@Override
		public int compare(Object o1, Object o2) {
			return compareByDateDesc((PublicCountDetailsList) o1, (PublicCountDetailsList) o2);
		}

		/**
		 * Orders by numeric dt, descending. With dt "200" and "100", date1 < date2 is false, so -1
		 * is returned and the "200" item sorts first.
		 */
		public int compareByDateDesc(PublicCountDetailsList lhs, PublicCountDetailsList rhs) {
			long date1 = Long.parseLong(lhs.getDt());
			long date2 = Long.parseLong(rhs.getDt());
			if (date1 == date2) {
				return 0;
			}
			return date1 < date2 ? 1 : -1;
		}
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		// errorCode 1 is ignored entirely. Any other errorCode ends the pull-refresh, but data is
		// parsed only when errorCode is 0 and cmd is not -1.
		if (errorCode != 1) {
			detailsRefreshList.onRefreshComplete();
			if (pageIndex == 0) {
				DialogUtil.closeProgressDialog();
			}
			try {
				// A missing cmd or a cmd of -1 skips parsing, but the refresh and the dialog above
				// are already closed.
				if (json != null && json.getInt("cmd") != -1 && errorCode == 0) {
					switch (json.getInt("cmd")) {
					case 10027:
						PublicCountTypeBean publicCountTypeBeanTemp = FastJsonUtil.parseObject(json.toString(), PublicCountTypeBean.class);
						if (publicCountTypeBeanTemp != null && publicCountTypeBeanTemp.getItems() != null) {
							for (PublicCountTypeList publicCountTypeList : publicCountTypeBeanTemp.getItems()) {
								// Items are appended, so a categories response that arrives
								// without fetchTypes clearing the list first would duplicate
								// entries.
								typeList.add(publicCountTypeList);
							}
							if (typeList != null && typeList.size() > 0) {
								// The first category becomes the selected one; an empty list keeps
								// the previous selection.
								currentTypeId = String.valueOf(typeList.get(0).getId());
							}
							// Details are requested before the DB write.
							refreshDetails();
							// 请求成功，数据入库+更新UI
							try {
								// SQL failures are only printed, and the in-memory list and the UI
								// carry on.
								ContactsDao.getInstance(context).replacePublicCountTypes(typeList);
							} catch (SQLException e) {
								e.printStackTrace();
							}
							onTypesLoaded(typeList);
						}
						break;

					case 10028:
						PublicCountDetailBean publicCountDetailBeanTemp = FastJsonUtil.parseObject(json.toString(), PublicCountDetailBean.class);
						if (publicCountDetailBeanTemp != null && publicCountDetailBeanTemp.getItems() != null) {
							ArrayList<PublicCountDetailsList> detailsList = new ArrayList<PublicCountDetailsList>();
							// Reset first so that accounts get a null category when no typeList
							// entry matches currentTypeId. If ids repeat, the last match wins.
							currentTypeList = null;
							for (PublicCountTypeList type : typeList) {
								if (String.valueOf(type.getId()).equals(currentTypeId)) {
									currentTypeList = type;
								}
							}
							for (PublicCountDetailsList detail : publicCountDetailBeanTemp.getItems()) {
								detail.setmPublicCountTypeList(currentTypeList);
								detailsList.add(detail);
							}
							if (detailsList != null && detailsList.size() > 0) {
								// Sorted before the database write, so both the stored list and
								// detailsList are passed in date order.
								Collections.sort(detailsList, new DetailDateComparator());
							}
							// 请求成功，数据入库+更新UI
							try {
								ContactsDao.getInstance(context).replacePublicCountDetails(detailsList);
							} catch (SQLException e) {
								e.printStackTrace();
							}
							onDetailsLoaded(detailsList);
						}
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
