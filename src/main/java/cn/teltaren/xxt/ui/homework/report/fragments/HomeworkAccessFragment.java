/*
 * Shows which contacts have read a homework and which have not. onCreateView binds the views, then
 * loadData requests access data for the homework. onGetResult splits the returned comma-separated
 * read and not-read IDs and resolves each one to a contact through ContactsDao. When any ID
 * resolves, showStatistics draws a two-slice doughnut through the ReportChart and fills one grid
 * with each list. Otherwise one of several toasts explains why no report is shown.
 */
package cn.teltaren.xxt.ui.homework.report.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.adapter.ContactsAdapter5;
import cn.teltaren.xxt.api.homework.HomeworkApi;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.homework.HomeworkAccessBean;
import cn.teltaren.xxt.bean.homework.HomeworkListBean;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.ui.XXTBaseFragment;
import cn.teltaren.xxt.ui.homework.report.chart.BudgetDoughnutChart;
import cn.teltaren.xxt.ui.homework.report.chart.ReportChart;
import cn.teltaren.xxt.ui.image.NoScrollGridView;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * homework is set only by the one-argument constructor. The no-argument one leaves it null, and
 * loadData then sends nothing.
 */
@SuppressLint("ValidFragment")
public class HomeworkAccessFragment extends XXTBaseFragment implements
		android.view.View.OnClickListener, IApiCallBack{

	private LinearLayout chartLayout;
	NoScrollGridView yesAccessGrid;
	NoScrollGridView noAccessGrid;
	private CheckBox expandCheckBox;
	private CheckBox noExpandCheckBox;
	private TextView accountText;

	/**
	 * Held as the ReportChart interface. Only createView is used, with one ring of two values.
	 */
	private ReportChart chartProvider = new BudgetDoughnutChart();
	private Context context = null;

	private HomeworkListBean homework;

	public HomeworkAccessFragment() {
	}

	public HomeworkAccessFragment(HomeworkListBean homework) {
		this.homework = homework;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.report_access_fragment, null);
		// Captured here and later passed to the chart and both adapters, so it stays null until
		// onCreateView runs.
		context = this.getActivity();
		bindViews(view);
		initListeners();
		// Runs last so the views the callback writes into are already bound.
		loadData();
		return view;
	}
	private void loadData() {
		if (homework == null) {
			return;
		}
		DialogUtil.showProgressDialog(getActivity(), "加载数据中，请稍候...");
		// The user can dismiss the dialog. onGetResult still closes it when the response arrives.
		DialogUtil.setDialogCancelable(true);
		HomeworkApi.getInstance().getHomeworkAccess(this.getActivity(),
				homework.getId(), this);
	}

	private void showStatistics(List<ContactsInformation> notReadList,
			List<ContactsInformation> readList) {
		List<double[]> values = new ArrayList<double[]>();
		// One values array is one ring. The order, not read then read, must match the titles and
		// colors arrays below.
		values.add(new double[] { notReadList.size(), readList.size() });
		List<String[]> titles = new ArrayList<String[]>();
		DecimalFormat df = new DecimalFormat("#");
		// Each share is its count over the resolved total. For example, 1 not read and 2 read
		// gives 33.33 and 66.67, which DecimalFormat "#" prints as "33" and "67". The only caller
		// passes a total above zero.
		double notReadPer = (double) notReadList.size()
				/ (notReadList.size() + readList.size()) * 100;
		double readPer = (double) readList.size()
				/ (notReadList.size() + readList.size()) * 100;
		titles.add(new String[] { "未查阅" + notReadList.size() + "人占"
				+ df.format(notReadPer) + "%",
				"已查阅" + readList.size() + "人占" + df.format(readPer) + "%" });
		int[] colors = new int[] { Color.parseColor("#72BB0C"),
				Color.parseColor("#FE962F") };
		View chartView = chartProvider.createView(context, titles, values,
				colors);
		chartLayout.addView(chartView);
		// Read contacts go to yesAccessGrid and unread ones to noAccessGrid, each with the
		// report_persons_item layout.
		ContactsAdapter5 listadapterheader = new ContactsAdapter5(this.context,
				R.layout.report_persons_item, readList);
		this.yesAccessGrid.setAdapter(listadapterheader);

		ContactsAdapter5 listadapter = new ContactsAdapter5(this.context,
				R.layout.report_persons_item, notReadList);
		this.noAccessGrid.setAdapter(listadapter);
		// The class total counts only IDs that resolved to a contact, not every ID the server
		// returned.
		accountText.setText("注：" + "\r\n" + "1、全班" + (notReadList.size() +readList.size()) + "参与统计"+ "\r\n" + "2、未查阅人数包含未安装APP的家长，这些家长可能已经通过短信查看作业内容。");
	
	}

	private void initListeners() {
	}

	private void bindViews(View view) {
		chartLayout = (LinearLayout) view.findViewById(R.id.ll_chart_view);
		yesAccessGrid = (NoScrollGridView) view.findViewById(R.id.rv_yes_access);
		noAccessGrid = (NoScrollGridView) view.findViewById(R.id.rv_no_access);
		expandCheckBox = (CheckBox) view.findViewById(R.id.cb_access_expand);
		accountText = (TextView) view.findViewById(R.id.tv_account);
		expandCheckBox.setOnCheckedChangeListener(new AccessFirstGridToggler(
				this));
		noExpandCheckBox = (CheckBox) view
				.findViewById(R.id.cb_access_no_expand);
		noExpandCheckBox.setOnCheckedChangeListener(new AccessSecondGridToggler(
				this));

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		
	}
	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {
		// Closed first so the dialog ends on every outcome, including the error branch.
		DialogUtil.closeProgressDialog();
		// Only a non-null json with an errorCode other than 1 is parsed. Anything else shows the
		// network error toast.
		if(errorCode!=1&&json!=null){
			HomeworkAccessBean access = FastJsonUtil.parseObject(json.toString(), HomeworkAccessBean.class);
			String notReadedItems = access.getNotReadedItems();
			String readedItems = access.getReadedItems();
			// Splitting an empty string yields one empty element; a missing string gives none.
			String[] notReady = notReadedItems==null?new String[0]:notReadedItems.split(",");
			String[] isReady = readedItems==null?new String[0]:readedItems.split(",");
			List<ContactsInformation> notReadList = new ArrayList<ContactsInformation>();
			List<ContactsInformation> readList = new ArrayList<ContactsInformation>();
			try{
				ContactsDao dao = ContactsDao.getInstance(this.getActivity());
				// Each ID costs one DAO query. An ID that appears twice in the string is added
				// twice.
				for(String userId:notReady){
					ArrayList<ContactsInformation> list = dao.getContactsByStudentId(userId);
					if(list!=null&&list.size()>0){
						notReadList.add(list.get(0));
					}
				}
				
				for(String userId:isReady){
					ArrayList<ContactsInformation> list = dao.getContactsByStudentId(userId);
					if(list!=null&&list.size()>0){
						readList.add(list.get(0));
					}
				}
				
			
				// Branches are checked in order. For example, notReadedItems "a,b" with neither ID
				// found gives two IDs but no contacts, so the toast asks the user to load the
				// contact list.
				if(StringUtil.isEmpty(notReadedItems)&&StringUtil.isEmpty(readedItems)){
					ToastUtil.showToast(this.getActivity(), "该班级没有家长，无法统计作业报告!");
				}else if(notReady.length+isReady.length!=0&&notReadList.size()+readList.size()<=0){
					ToastUtil.showToast(this.getActivity(), "请加载通讯录");
				}else if(notReadList.size()+readList.size()>0){
					showStatistics(notReadList, readList);
				}else{
					ToastUtil.showToast(this.getActivity(),"暂无统计数据");
				}

			}catch(SQLException e){
				e.printStackTrace();
				// Any SQLException from the DAO abandons the whole report, so no partial chart or
				// grid is shown.
				ToastUtil.showToast(this.getActivity(), "读取通讯录失败，无法统计作业报告");
			}
			
		}else{
			// Reached when errorCode is 1 or json is null.
			Toast.makeText(this.getActivity(), "网络链接出错", Toast.LENGTH_SHORT).show();
		}
	}
}
