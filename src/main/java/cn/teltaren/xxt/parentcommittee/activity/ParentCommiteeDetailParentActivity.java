/*
 * Shows a parent the members of the class parent-committee group in a grid, with a back action and
 * a confirmation dialog for deleting the group's chat history. Members are fetched with
 * queryClassMembers for the role's class id on every onResume, so returning to the screen reloads
 * them. The reply arrives in onGetResult, which fills the adapter or shows the empty image and
 * then closes the loading dialog opened by loadMembers.
 */
package cn.teltaren.xxt.parentcommittee.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.xxt.api.classes2.ClassApi;
import cn.teltaren.xxt.bean.CommitteeGroupUser;
import cn.teltaren.xxt.bean.CommitteeGroupUserList;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.pcg.adapter.ParentCommiteeParentGridViewAdapter;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.view.MyGridView;

import java.util.List;

import org.json.JSONObject;

/**
 * <p/>
 * 家委的查看界面(家长)
 * 
 */
public class ParentCommiteeDetailParentActivity extends XXTBaseActivity implements
		View.OnClickListener, IApiCallBack {

	private ParentCommiteeParentGridViewAdapter adapter;

	private CommitteeGroupUserList userList;

	private TextView backView, titleView;

	private MyGridView gridView;

	private ImageView emptyView;

	private LinearLayout clearDataLayout;

	/**
	 * Class id read from the role in onCreate and reused by each reload.
	 */
	private long classId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_parent_commitee_detail_parent);

		this.adapter = new ParentCommiteeParentGridViewAdapter(mContext);

		backView = (TextView) findViewById(R.id.tvBack);
		gridView = (MyGridView) findViewById(R.id.gridview);
		emptyView = (ImageView) findViewById(R.id.ivEmpty);
		titleView = (TextView) findViewById(R.id.tvTitle);
		clearDataLayout = (LinearLayout) findViewById(R.id.llClearData);

		// The adapter is attached once here; later replies only swap its user list and notify it.
		gridView.setHaveScrollbar(false);
		gridView.setAdapter(this.adapter);

		backView.setOnClickListener(this);
		clearDataLayout.setOnClickListener(this);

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
		// Only result 0 with cmd 100151 fills the grid. A non-zero result shows the empty image
		// and hides the grid. A 0 result with another cmd leaves the view unchanged.
		if (errorCode == 0) {
			if ("100151".equals(cmd)) {
				// The whole reply object is turned back into a string and parsed into a
				// CommitteeGroupUserList.
				userList = FastJsonUtil.parseObject(json.toString(),
						CommitteeGroupUserList.class);

				List<CommitteeGroupUser> items = this.userList.getItems();
				if (items != null) {
					this.emptyView.setVisibility(View.GONE);
					this.gridView.setVisibility(View.VISIBLE);
					// The title counts the returned members: five items give the group name
					// followed by "  (5人)".
					this.titleView.setText("家委群"+"  (" + this.userList.getItems().size() + "人)");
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
			// The confirm choice goes to ConfirmDeleteParentListener with this activity; the
			// neutral button has no listener, so it only dismisses the dialog.
			dialog.setNegativeButton("确定",
					new ConfirmDeleteParentListener(this));
			dialog.setNeutralButton("暂不", null);
			dialog.create().show();
		} else if (id == R.id.tvBack) {
			this.finish();
		}
	}

	/**
	 * 
	 * 加载群组成员
	 * 
	 */
	private void loadMembers(long classId) {
		// The dialog shown here stays up until onGetResult calls closeDialog.
		showDialog("正在加载数据。。。");
		ClassApi.getInstance().queryClassMembers(this,
				classId, this);
	}
}
