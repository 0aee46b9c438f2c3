/*
 * Lists the class's attendance for the current day, filtered by a status chosen in a radio group.
 * Both the first load and each radio change queue message 0, with the status code as arg1, to
 * GDTeacherAttendanceHandler. refreshList stores that code in type and requests the list.
 * onGetResult then hands type and the parsed items to the adapter.
 */
package cn.teltaren.xxt.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.StudentAttendanceListAdapter;
import cn.teltaren.xxt.api.classes.ClassApi;
import cn.teltaren.xxt.bean.GDStudentAttendanceListBean;
import cn.teltaren.xxt.ui.XXTBaseFragment;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

/**
 * 班级当天的考勤：选一个状态（全部、迟到、早退、未打卡），列出这些学生
 */
public class GDTeacherAttendanceFragment extends XXTBaseFragment implements IApiCallBack, RadioGroup.OnCheckedChangeListener {

	private Handler handler = new GDTeacherAttendanceHandler(this);
	private StudentAttendanceListAdapter adapter;
	/**
	 * -100 stands for all statuses. It is the filter used before any radio button is chosen.
	 */
	private int type = -100;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.gd_teacher_attendance_fragment, null);
		adapter = new StudentAttendanceListAdapter(getActivity(), null);
		ListView listView = (ListView) view.findViewById(R.id.gd_teacher_attendance_list);
		listView.setEmptyView(view.findViewById(R.id.gd_teacher_attendance_empty));
		listView.setAdapter(adapter);
		((RadioGroup) view.findViewById(R.id.gd_teacher_attendance_types)).setOnCheckedChangeListener(this);
		handler.obtainMessage(0, type, 0).sendToTarget();
		return view;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the checked button to a status: late gives 1, early gives 2, unsigned gives 3, and
		// any other id gives -100.
		int type = checkedId == R.id.gd_teacher_attendance_late ? 1 : checkedId == R.id.gd_teacher_attendance_early ? 2
				: checkedId == R.id.gd_teacher_attendance_unsigned ? 3 : -100;
		handler.obtainMessage(0, type, 0).sendToTarget();
	}

	/** type 为考勤状态，-100 为全部 */
	final void refreshList(int type) {
		// type is kept so that onGetResult can tell the adapter which status the returned items
		// were requested for.
		this.type = type;
		ClassApi.getInstance().requestClassType(getActivity(), this, DateUtil.getCurrentTime(), type);
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		// errorCode 1 or a missing body shows a network toast. Any other cmd, or a state other
		// than 1, leaves the list unchanged, and a parse error is only logged.
		if (errorCode == 1 || json == null) {
			ToastUtil.showToast(getActivity(), "网络连接出错，请重试...");
			return;
		}
		try {
			if (json.getInt("cmd") == 1001214 && json.getInt("state") == 1) {
				adapter.setType(type);
				adapter.setItems(JSON.parseArray(json.getJSONArray("items").toString(), GDStudentAttendanceListBean.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
