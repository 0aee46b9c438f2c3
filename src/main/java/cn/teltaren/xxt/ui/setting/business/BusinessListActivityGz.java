/*
 * Shows business items for audit in two tabs, one for pending items and one for passed items, each
 * with its own ListView and adapter sharing one handler. onResume requests the list from
 * SchoolApi, and the reply arrives in onGetResult. That reply replaces both item lists and the
 * adapter contents, then shows either the checked tab's list or an empty-state layout. refreshTabs
 * recomputes tab styling, counts and visibility, and it also runs before each list request, so the
 * cached lists show while the reply is awaited. Submitting an audit for selectedId goes through
 * the same callback and triggers a fresh list load.
 */
package cn.teltaren.xxt.ui.setting.business;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.ParentFollowAdapter;
import cn.teltaren.xxt.bean.BusynessPassItem;
import cn.teltaren.xxt.bean.GzBusynessList;
import cn.teltaren.xxt.api.school.SchoolApi;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class BusinessListActivityGz extends XXTBaseActivity implements
		IApiCallBack {
	
	private ImageView backButton;
	private Handler handler;
	private RadioGroup radioGroup;
	private ListView pendingListView;
	private ListView auditedListView;
	RadioButton pendingRadio;
	RadioButton auditedRadio;
	/**
	 * Item id that loadData(2) submits; it must be set before that call, because nothing in this
	 * class assigns it.
	 */
	int selectedId;
	private ParentFollowAdapter pendingAdapter;
	private ParentFollowAdapter auditedAdapter;
	private LinearLayout emptyLayout;
	private TextView emptyText;
	/**
	 * Holds the last parsed list reply and stays null until the first reply arrives, so until then
	 * refreshTabs leaves the tab labels unchanged.
	 */
	private GzBusynessList busynessList;

	/**
	 * Both lists start empty rather than null, so a refreshTabs before any reply shows the
	 * empty-state text for the checked tab. A reply with both lists present replaces them with the
	 * lists from busynessList.
	 */
	private ArrayList<BusynessPassItem> auditedItems=new ArrayList<BusynessPassItem>();
	private ArrayList<BusynessPassItem> pendingItems=new ArrayList<BusynessPassItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.business_list_gz_activity);
		initViews();
	}

	/**
	 * Applies the checked tab. It hides the other list, shows this tab's list or the empty layout
	 * when the tab has no items, colors this tab's label with the theme color and puts the
	 * underline under it. If neither radio is checked, only the counts and the adapter refresh
	 * run.
	 */
	private void refreshTabs() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		Drawable underLineDrawable = mContext.getResources().getDrawable(R.drawable.shape_app_theme_color_line);
		// The underline spans half the screen, one tab's width, and is 5 px tall; on a 1080 px
		// wide screen it is 540 by 5. setCompoundDrawables draws with the bounds already set, so
		// without this the underline would have zero size.
		underLineDrawable.setBounds(0, 0, screenWidth / 2, 5);
		if(pendingRadio.isChecked()){
			auditedListView.setVisibility(View.GONE);
			if (pendingItems != null && pendingItems.size() > 0) {
				pendingListView.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
			} else {
				pendingListView.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
				emptyText.setText(R.string.business_pending_empty);
			}
			pendingRadio.setTextColor(getResources().getColor(R.color.app_theme_color1));
			auditedRadio.setTextColor(getResources().getColor(R.color.gray_txt_light_1));
			pendingRadio.setCompoundDrawables(null, null, null, underLineDrawable);
			auditedRadio.setCompoundDrawables(null, null, null, null);
		}else if(auditedRadio.isChecked()){
			pendingListView.setVisibility(View.GONE);
			if (auditedItems != null && auditedItems.size() > 0) {
				auditedListView.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
			} else {
				auditedListView.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
				emptyText.setText(R.string.business_audited_empty);
			}
			auditedRadio.setTextColor(getResources().getColor(R.color.app_theme_color1));
			pendingRadio.setTextColor(getResources().getColor(R.color.gray_txt_light_1));
			auditedRadio.setCompoundDrawables(null, null, null, underLineDrawable);
			pendingRadio.setCompoundDrawables(null, null, null, null);
		}
		// Counts come from the parsed reply, so with 3 passed items the audited label reads
		// 已审核(3); a null list leaves its label as it was.
		if(busynessList!=null){
			//更新头顶数据
			if(busynessList.getPassedItems()!=null)
				auditedRadio.setText("已审核(" + busynessList.getPassedItems().size() + ")");
			if(busynessList.getNoPassItems()!=null)
				pendingRadio.setText("未审核(" + busynessList.getNoPassItems().size() + ")");
		}
		//更新各自列表
		pendingAdapter.notifyDataSetChanged();
		auditedAdapter.notifyDataSetChanged();
	}

	private void initViews() {
		handler = new GzHandler(this);
		emptyLayout = (LinearLayout) findViewById(R.id.linear_no_business_list);
		backButton = (ImageView) findViewById(R.id.business_gz_btn_back);
		radioGroup= (RadioGroup) findViewById(R.id.business_gz_rg);
		radioGroup.setOnCheckedChangeListener(new GzCheckedListener(this));
		pendingRadio= (RadioButton) findViewById(R.id.business_gz_pending);
		auditedRadio= (RadioButton) findViewById(R.id.business_gz_audited);
		emptyText= (TextView) findViewById(R.id.business_empty);
		pendingListView = (ListView) findViewById(R.id.business_gz_pending_listview);
		auditedListView = (ListView) findViewById(R.id.business_gz_audited_listview);
		// The only difference between the two adapters is the int argument, 1 for pending and 2
		// for audited; both share the handler and the role's sub-role type.
		pendingAdapter = new ParentFollowAdapter(this, this, 1, role.getSubRoleType(), handler);
		auditedAdapter = new ParentFollowAdapter(this, this, 2, role.getSubRoleType(), handler);
		pendingListView.setAdapter(pendingAdapter);
		auditedListView.setAdapter(auditedAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so returning from another screen shows fresh data; onGetResult
		// closes the progress dialog first thing.
		loadData(1);
		DialogUtil.showProgressDialog(this, "正在加载...");			
	}

	/**
	 * Type 1 redraws the tabs from cached data and requests the list; type 2 submits an audit for
	 * selectedId with a fixed value of 1; any other type does nothing. Both requests report back
	 * to onGetResult through this activity.
	 */
	final void loadData(int type) {
		if (type==1) {
			refreshTabs();
			SchoolApi.getInstance().queryAuditList(this, this);
		}else if(type==2){
			SchoolApi.getInstance().submitAudit(this, selectedId, 1, this);
		}
	}
	/**
	 * Any errorCode other than 1 is treated as a response. Code 10093 carries the list, and code
	 * 10094 is the reply to a submission. Other codes only close the dialog.
	 */
	@Override
	public void onGetResult(String url, String cmd, JSONObject json,int errorCode) {
		DialogUtil.closeProgressDialog();
		if(errorCode!=1){
			if (cmd.equals("10093")) {
				String jstr = json.toString();
				busynessList = FastJsonUtil.parseObject(jstr, GzBusynessList.class);
				// The lists and adapters are replaced only when both item lists are present; if
				// either is null, the previous items remain and the code below redraws from them.
				if ((busynessList != null) &&
						(busynessList.getPassedItems()!=null)&&(busynessList.getNoPassItems()!=null)) {
					pendingItems = busynessList.getNoPassItems();
					auditedItems = busynessList.getPassedItems();
					pendingAdapter.clear();
					pendingAdapter.addAll(pendingItems);
					auditedAdapter.clear();
					auditedAdapter.addAll(auditedItems);
				}

				// Repeats the visibility part of refreshTabs but leaves colors and underlines
				// alone; they stay as set for the checked tab.
				if(pendingRadio.isChecked()){
					auditedListView.setVisibility(View.GONE);
					if (pendingItems != null && pendingItems.size() > 0) {
						pendingListView.setVisibility(View.VISIBLE);
						emptyLayout.setVisibility(View.GONE);
					} else {
						pendingListView.setVisibility(View.GONE);
						emptyLayout.setVisibility(View.VISIBLE);
						emptyText.setText(R.string.business_pending_empty);
					}
				}else if(auditedRadio.isChecked()){
					pendingListView.setVisibility(View.GONE);
					if (auditedItems != null && auditedItems.size() > 0) {
						auditedListView.setVisibility(View.VISIBLE);
						emptyLayout.setVisibility(View.GONE);
					} else {
						auditedListView.setVisibility(View.GONE);
						emptyLayout.setVisibility(View.VISIBLE);
						emptyText.setText(R.string.business_audited_empty);
					}
				}
				//更新头顶数据
				if(busynessList!=null){
					if(busynessList.getPassedItems()!=null)
						auditedRadio.setText("已审核(" + busynessList.getPassedItems().size() + ")");
					if(busynessList.getNoPassItems()!=null)
						pendingRadio.setText("未审核(" + busynessList.getNoPassItems().size() + ")");
				}
				//更新各自列表
				pendingAdapter.notifyDataSetChanged();
				auditedAdapter.notifyDataSetChanged();
			}else if(cmd.equals("10094")){
				String msg = "";
				String contentMsg = "";
				// getString throws on a missing key. contentMsg is read first, but a missing
				// contentMsg only leaves it empty, so msg is still read.
				try {
					JSONObject jsonObject = new JSONObject(json.toString());
					contentMsg = jsonObject.optString("contentMsg");
					msg=jsonObject.getString("msg");
				} catch (Exception e) {
				}
				// Reloading here runs refreshTabs and a new list request, so the submitted item
				// moves to its new tab once the reply arrives; no progress dialog is shown for
				// this reload.
				loadData(1);
				if(msg != null && !msg.equals("")){
					ToastUtil.showToast(mContext, msg);
				}
				if(contentMsg != null && !contentMsg.equals("")){
					ToastUtil.showToast(mContext, contentMsg);
				}
			}
		}else {
			ToastUtil.showToast(mContext, "请求失败!");
		}
	}

}
