/*
 * Lists report items for one homework. onCreateView binds the ListView, then loadData asks
 * HomeworkApi for the homework's report with argument 2 and this fragment as the callback.
 * onGetResult parses the JSON into a HomeworkTimeAndEasyBean and, when it holds items, binds them
 * through HomeworkReportAdapter.
 */
package cn.teltaren.xxt.ui.homework.report.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.adapter.HomeworkReportAdapter;
import cn.teltaren.xxt.api.homework.HomeworkApi;
import cn.teltaren.xxt.bean.homework.HomeworkListBean;
import cn.teltaren.xxt.bean.homework.HomeworkTimeAndEasyBean;
import cn.teltaren.xxt.ui.XXTBaseFragment;

import org.json.JSONObject;

/**
 * homework comes only from the one-argument constructor. The no-argument one leaves it null, and
 * loadData then sends nothing.
 */
@SuppressLint("ValidFragment")
public class HomeworkAppraiseFragment extends XXTBaseFragment implements View.OnClickListener, IApiCallBack {

	private ListView reportList;
	private Context context;
	private HomeworkListBean homework;

	public HomeworkAppraiseFragment() {
	}

	public HomeworkAppraiseFragment(HomeworkListBean homework) {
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.report_finish_time_fragment, null);
		// Stored for the adapter built later in showItems.
		context = this.getActivity();
		bindViews(view);
		initListeners();
		// Runs after bindViews because the callback fills reportList.
		loadData();
		return view;
	}

	private void loadData() {
		if (homework == null) {
			return;
		}
		DialogUtil.showProgressDialog(getActivity(), "加载数据中，请稍候...");
		DialogUtil.setDialogCancelable(true);
		HomeworkApi.getInstance().getHomeworkReport(this.getActivity(), homework.getId(), 2, this);
	}

	private void showItems(HomeworkTimeAndEasyBean bean) {
		// Each item uses the report_item layout. The adapter is built over the bean's own item
		// list.
		HomeworkReportAdapter adapter = new HomeworkReportAdapter(this.context, R.layout.report_item, bean.getItems());
		this.reportList.setAdapter(adapter);
	}

	private void initListeners() {
	}

	private void bindViews(View view) {
		reportList = (ListView) view.findViewById(R.id.lv_report);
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
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		// Closed on every outcome, before any branch runs.
		DialogUtil.closeProgressDialog();
		if (errorCode != 1 && json != null) {
			HomeworkTimeAndEasyBean items = FastJsonUtil.parseObject(json.toString(), HomeworkTimeAndEasyBean.class);
			// A missing or empty item list leaves the ListView unchanged and shows no message.
			// Only the failure branch below shows a toast.
			if (items != null && items.getItems() != null && items.getItems().size() > 0) {
				showItems(items);
			}
		} else {
			// Reached when errorCode is 1 or json is null.
			Toast.makeText(this.getActivity(), "网络链接出错", Toast.LENGTH_SHORT).show();
		}
	}

}
