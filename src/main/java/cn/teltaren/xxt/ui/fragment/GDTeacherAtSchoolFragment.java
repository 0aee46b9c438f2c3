/*
 * Shows the students of the current role's class who are at school, fetched through ClassApi.
 * onCreateView sets up the list with its empty view and queues message 0, carrying the class id as
 * arg1, to GDTeacherAtSchoolHandler. The reply arrives in onGetResult, which fills the adapter.
 */
package cn.teltaren.xxt.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.StudentListAdapter;
import cn.teltaren.xxt.api.classes.ClassApi;
import cn.teltaren.xxt.bean.GDStudentListBean;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseFragment;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

/**
 * 此刻在校的学生（进了学校、还没离校）
 */
public class GDTeacherAtSchoolFragment extends XXTBaseFragment implements IApiCallBack {

	private Handler handler = new GDTeacherAtSchoolHandler(this);
	private StudentListAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.gd_teacher_at_school_fragment, null);
		adapter = new StudentListAdapter(getActivity(), null);
		ListView listView = (ListView) view.findViewById(R.id.gd_teacher_at_school_list);
		listView.setEmptyView(view.findViewById(R.id.gd_teacher_at_school_empty));
		listView.setAdapter(adapter);
		// Queuing message 0 hands the work to the handler, which runs it after onCreateView has
		// returned.
		handler.obtainMessage(0, BaseApplication.getCurrentRole().getClassId(), 0).sendToTarget();
		return view;
	}

	/** 查这个班此刻在校的学生 */
	final void refreshFunctionList(int classId) {
		ClassApi.getInstance().requestClassStatus(getActivity(), this, classId);
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		// errorCode 1 or a missing body counts as a network failure. A reply with another cmd, or
		// a state other than 1, is ignored. A parse error is only logged. In each of these cases
		// the adapter keeps its previous items.
		if (errorCode == 1 || json == null) {
			ToastUtil.showToast(getActivity(), "网络连接出错，请重试...");
			return;
		}
		try {
			if (json.getInt("cmd") == 1001213 && json.getInt("state") == 1) {
				adapter.setItems(JSON.parseArray(json.getJSONArray("items").toString(), GDStudentListBean.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
