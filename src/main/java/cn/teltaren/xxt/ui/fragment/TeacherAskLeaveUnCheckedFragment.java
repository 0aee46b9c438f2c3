/*
 * Shows leave requests awaiting approval in a pull-to-refresh list and lets the teacher approve or
 * reject them, either one at a time or in a batch. Loading starts from a delayed task in onResume
 * and from pull gestures, and loadData pages by the dt of the last loaded leave. In batch mode,
 * LeaveEvent posts on the EventBus toggle each leave into typeOneList or typeTwoList.
 * submitApproval then asks for confirmation, and the dialog's listeners lead to auditLeaves.
 * onGetResult handles both the list reply and the approval reply, and reloads after a successful
 * approval.
 */
package cn.teltaren.xxt.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.LeaveAdapter;
import cn.teltaren.xxt.api.classes.ClassApi;
import cn.teltaren.xxt.bean.Ask4LeaveList;
import cn.teltaren.xxt.bean.Ask4LeaveListBean;
import cn.teltaren.xxt.event.leave.LeaveEvent;
import cn.teltaren.xxt.event.leave.LeaveEventConstants;
import cn.teltaren.xxt.ui.TeacherAskLeaveInfoActivity;
import cn.teltaren.xxt.ui.XXTBaseFragment;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 待审批的请假：逐条同意或拒绝；批量审批时勾选同意（typeOneList）或拒绝（typeTwoList）后一起提交。
 */
public class TeacherAskLeaveUnCheckedFragment extends XXTBaseFragment implements IApiCallBack,
		LeaveAdapter.RefreshCallback {

	static final int REFRESH_MODE = 1;
	static final int LOAD_MORE_MODE = 2;
	private int pageSize = 10;
	/**
	 * Records whether the pending list request replaces the list (REFRESH_MODE) or appends to it
	 * (LOAD_MORE_MODE). onGetResult reads it back.
	 */
	private int requestType = REFRESH_MODE;
	Context context;
	/** 批量时勾选同意的请假 */
	List<Ask4LeaveListBean> typeOneList = new ArrayList<Ask4LeaveListBean>();
	/** 批量时勾选拒绝的请假 */
	List<Ask4LeaveListBean> typeTwoList = new ArrayList<Ask4LeaveListBean>();
	int approveType = 0;
	public Handler handler = new TeacherAskLeaveUnCheckedHandler(this);
	private Handler loadHandler = new Handler();
	/**
	 * The first load runs through this task half a second after onResume. onPause removes the
	 * task, so leaving within that half second cancels the request.
	 */
	private Runnable loadTask = new TeacherAskLeaveUnCheckedLoadTask(this);
	private PullToRefreshListView listLayout;
	private LeaveAdapter adapter;
	private List<Ask4LeaveListBean> leaveList = new ArrayList<Ask4LeaveListBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.teacher_ask_leave_unchecked_fragment, null);
		context = getActivity();
		listLayout = (PullToRefreshListView) view.findViewById(R.id.teacher_ask_leave_unchecked_listview);
		listLayout.setMode(PullToRefreshBase.Mode.BOTH);
		listLayout.setOnRefreshListener(new TeacherAskLeaveUnCheckedRefreshListener(this));
		ListView listView = listLayout.getRefreshableView();
		listView.setEmptyView(view.findViewById(R.id.teacher_ask_leave_unchecked_empty));
		adapter = new LeaveAdapter(context, leaveList);
		adapter.setCallback(this);
		listView.setAdapter(adapter);
		// Pairs with the unregister in onDestroyView. EventBus delivers LeaveEvent to
		// onEventMainThread on the main thread.
		EventBus.getDefault().register(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		loadHandler.postDelayed(loadTask, 500);
	}

	@Override
	public void onPause() {
		super.onPause();
		loadHandler.removeCallbacks(loadTask);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
		// The list's adapter registers itself when it is made with the view.
		EventBus.getDefault().unregister(adapter);
	}

	/** 0 逐条审批，2 批量审批；换模式时清掉勾选 */
	public void setMode(int mode) {
		// Clearing the ticks first means leaves checked in batch mode do not stay in typeOneList
		// or typeTwoList after the mode changes.
		clearChecks();
		adapter.setMode(mode);
		adapter.notifyDataSetChanged();
	}

	private void clearChecks() {
		for (Ask4LeaveListBean leave : leaveList) {
			leave.setIsCheck(0);
		}
		typeOneList.clear();
		typeTwoList.clear();
	}

	final void loadLeaves() {
		loadData(REFRESH_MODE);
	}

	final void loadData(int mode) {
		requestType = mode;
		long dt = 0;
		// A refresh, or a load-more on an empty list, sends dt 0. Otherwise dt is the last leave's
		// dt parsed as a long, so "1500" becomes 1500.
		if (mode == LOAD_MORE_MODE && leaveList.size() > 0) {
			dt = Long.parseLong(leaveList.get(leaveList.size() - 1).getDt());
		}
		ClassApi.getInstance().requestClassList(context, this, 1, 0, 0, dt, pageSize);
	}

	@Override
	public void onRefresh() {
		loadData(REFRESH_MODE);
	}

	/** 批量勾选：同一条再点一次即取消，同意与拒绝只留一个 */
	public void onEventMainThread(LeaveEvent event) {
		Ask4LeaveListBean leave = null;
		// The loop does not stop at a match. With duplicate ids, the last matching leave is the
		// one toggled.
		for (Ask4LeaveListBean item : leaveList) {
			if (item.getId() == event.id) {
				leave = item;
			}
		}
		if (leave == null) {
			return;
		}
		// The SELECT action means approve (1). Any other action means reject (2).
		int check = event.action == LeaveEventConstants.LeaveAction.SELECT ? 1 : 2;
		// Removing the leave from both lists first keeps it in at most one of them. A leave
		// checked 1 that receives SELECT again goes back to 0 and ends up in neither list. If it
		// receives the other action instead, it becomes 2 and moves to typeTwoList.
		typeOneList.remove(leave);
		typeTwoList.remove(leave);
		if (leave.getIsCheck() == check) {
			leave.setIsCheck(0);
		} else {
			leave.setIsCheck(check);
			(check == 1 ? typeOneList : typeTwoList).add(leave);
		}
		adapter.setLeaves(leaveList);
	}

	/** 勾选的请假 id，以逗号分隔 */
	final String getApprovalIds(int type) {
		StringBuilder ids = new StringBuilder();
		for (Ask4LeaveListBean leave : type == 1 ? typeOneList : typeTwoList) {
			// Ids are joined with commas, so 12, 15 and 20 give "12,15,20". An empty selection
			// gives an empty string. type 1 reads the approve list and any other type reads the
			// reject list.
			ids.append(ids.length() > 0 ? "," : "").append(leave.getId());
		}
		return ids.toString();
	}

	/** 提交前确认 */
	final void submitApproval() {
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		// show() comes before getWindow().setContentView, because the dialog builds its own
		// content when shown and would replace a layout set earlier.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.public_exit_dialog);
		((TextView) window.findViewById(R.id.public_exit_content)).setText(typeOneList.size() > 0
				? "同意所选的" + typeOneList.size() + "条请假" : "拒绝所选的" + typeTwoList.size() + "条请假");
		window.findViewById(R.id.public_exit_cancle).setOnClickListener(new TeacherAskLeaveUnCheckedDismissListener(this, dialog));
		window.findViewById(R.id.public_exit_submit).setOnClickListener(new TeacherAskLeaveUnCheckedConfirmListener(this, dialog));
	}

	final void auditLeaves(String ids, int type) {
		DialogUtil.showProgressDialog(context, "正在提交审批，请稍候...");
		// The approval ids and type go out through ClassApi.deleteClass. The reply returns to
		// onGetResult as cmd 100125.
		ClassApi.getInstance().deleteClass(context, this, ids, type);
	}

	@Override
	public void onGetResult(String key, String message, JSONObject obj, int status) {
		// Both the progress dialog and the pull indicator are closed on every reply, success or
		// failure, before anything else runs.
		DialogUtil.closeProgressDialog();
		if (listLayout != null) {
			listLayout.onRefreshComplete();
		}
		if (status == 1 || obj == null) {
			ToastUtil.showToast(context, "网络连接出错，请重试...");
			return;
		}
		try {
			int cmd = obj.getInt("cmd");
			if (cmd == 100124) {
				Ask4LeaveList list = new Gson().fromJson(obj.toString(), Ask4LeaveList.class);
				// A refresh drops the old leaves together with every tick, because ticked objects
				// would no longer be in the list. A load-more appends to the list instead.
				if (requestType == REFRESH_MODE) {
					leaveList.clear();
					typeOneList.clear();
					typeTwoList.clear();
				}
				if (list != null && list.getItems() != null) {
					leaveList.addAll(list.getItems());
				}
				adapter.setLeaves(leaveList);
			} else if (cmd == 100125) {
				if (obj.getInt("state") == 1) {
					ToastUtil.showToast(context, "审批成功");
					((TeacherAskLeaveInfoActivity) getActivity()).handler.obtainMessage(100, 0, 0).sendToTarget();
					loadData(REFRESH_MODE);
				} else {
					// A failed approval shows the server's msg text and keeps the current list and
					// ticks.
					ToastUtil.showToast(context, obj.getString("msg"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
