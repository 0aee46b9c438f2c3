/*
 * Teacher version of the committee member grid. It loads members with queryClassMembers for the
 * role's class id on every onResume, fills the grid from a 100151 reply, and shows the empty image
 * on failure. After the members it appends one blank CommitteeGroupUser as a settings cell.
 * Tapping the last grid position opens SettingListActivity in FROM_SETTING mode, and the reload in
 * onResume picks up any change made there. The clear-data action asks for confirmation before
 * handing off to ConfirmDeleteTeacherListener.
 */
package cn.teltaren.xxt.parentcommittee.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.xxt.api.classes2.ClassApi;
import cn.teltaren.xxt.bean.CommitteeGroupUser;
import cn.teltaren.xxt.bean.CommitteeGroupUserList;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.pcg.adapter.ParentCommiteeTeacherGridViewAdapter;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.view.MyGridView;

import java.util.List;

import org.json.JSONObject;

/**
 * 
 * 家委的查看界面(教师)
 * 
 */
public class ParentCommiteeDetailTeacherActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack ,AdapterView.OnItemClickListener {

	private ParentCommiteeTeacherGridViewAdapter adapter;

	private CommitteeGroupUserList userList;

	private TextView backView, titleView;

	private MyGridView gridView;

	private ImageView emptyView;

	private LinearLayout clearDataLayout;

	private long classId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_parent_commitee_detail_teacher);

		this.adapter = new ParentCommiteeTeacherGridViewAdapter(mContext);

		backView = (TextView) findViewById(R.id.tvBack);
		gridView = (MyGridView) findViewById(R.id.gridview);
		emptyView = (ImageView) findViewById(R.id.ivEmpty);
		titleView = (TextView) findViewById(R.id.tvTitle);
		clearDataLayout = (LinearLayout) findViewById(R.id.llClearData);

		gridView.setHaveScrollbar(false);
		gridView.setAdapter(this.adapter);
		// Only the teacher grid listens for item taps, to catch the trailing settings cell.
		gridView.setOnItemClickListener(this);

		backView.setOnClickListener(this);
		clearDataLayout.setOnClickListener(this);

		// Class id from the role, reused by every reload in onResume.
		this.classId = role.getClassId();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadMembers(this.classId);
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {
		// Same result rules as the parent view: only result 0 with cmd 100151 fills the grid.
		if (errorCode == 0) {
			if ("100151".equals(cmd)) {
				userList = FastJsonUtil.parseObject(json.toString(),
						CommitteeGroupUserList.class);

				List<CommitteeGroupUser> items = this.userList.getItems();
				if (items != null) {
					this.emptyView.setVisibility(View.GONE);
					this.gridView.setVisibility(View.VISIBLE);
					// The count is taken before the blank settings item is added, so three members
					// show "(3人)" while the list holds four entries.
					this.titleView.setText("家委群"+"  (" + this.userList.getItems().size() + "人)");
					items.add(new CommitteeGroupUser());//添加一个空数据用于设置
					this.adapter.setUsers(items);
					this.adapter.notifyDataSetChanged();
				} else {
					emptyView.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.GONE);
				}
			}
		} else {
			emptyView.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
		}
		closeDialog();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.llClearData) {
			// 清空数据
			AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
			dialog.setTitle("提示");
			dialog.setMessage("确定是否删除本群的所有聊天记录！");
			// Confirmation is handed to ConfirmDeleteTeacherListener; the neutral "not now" button
			// has no listener and only dismisses.
			dialog.setNegativeButton("确定",
					new ConfirmDeleteTeacherListener(this));
			dialog.setNeutralButton("暂不", null);
			dialog.create().show();
		} else if (id == R.id.tvBack) {
			this.finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// With three members plus the blank item, and an adapter that shows one cell per list
		// entry, a tap on position 3 (count 4 minus 1) opens settings; taps on member cells do
		// nothing.
		if (i == (this.adapter.getCount()-1)){
			//点击最后一条数据进入设置界面
			Intent intent = new Intent(mContext , SettingListActivity.class);
			intent.putExtra("from",SettingListActivity.FROM_SETTING);
			startActivity(intent);
		}
	}

	/**
	 * 
	 * 加载群组成员
	 * 
	 */
	private void loadMembers(long classId) {
		showDialog("正在加载数据。。。");
		ClassApi.getInstance().queryClassMembers(this,
				classId, this);
	}

}
