/*
 * Popup screen that sends a homework reminder to parents. readIntent takes the reminder type,
 * comma-separated student ids and the homework bean from the extras. initViews puts the recipient
 * count in the title and fills the editable text from a template chosen by type, the role's
 * username and the package name. On submit, each id is resolved to its first contact and the text,
 * homework id, type and receivers go to HomeworkApi. A successful reply shows the server's message
 * and closes the screen.
 */
package cn.teltaren.xxt.ui.homework.check;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.api.homework.HomeworkApi;
import cn.teltaren.xxt.bean.BaseBean;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.homework.HomeworkListBean;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 家长作业检查提醒
 *
 */
public class HomeworkCheckRemindActivity extends XXTBaseActivity implements OnClickListener,IApiCallBack{
	private TextView titleView,contentView,submitView,cancelView;
	private Bundle extras;
	private Role currentRole;
	private List<BaseBean> receivers = null;
	private String userIds;
	private String content;
	private int remindType;
	private HomeworkListBean homeworkBean = new HomeworkListBean();
	private long homeworkId = 0;
	private String remindText;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.check_popup_remind_activity);
		readIntent();
		initViews();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	private void readIntent() {
		// The extras must be present. A missing key keeps its default: type 0, null ids or an
		// empty bean.
		extras = this.getIntent().getExtras();

		if(this.extras.containsKey("type")){
			remindType = this.extras.getInt("type");
		}
		if(this.extras.containsKey("UserId")){
			userIds = this.extras.getString("UserId");
		}
		if(this.extras.containsKey("bean")){
			homeworkBean = (HomeworkListBean) this.extras.getSerializable("bean");
		}
		LogUtil.showLog("checkremind", remindType+"");
	}

	private void initViews() {
		currentRole = BaseApplication.getCurrentRole();

		titleView = (TextView) this.findViewById(R.id.check_popup_title);
		contentView = (TextView) this.findViewById(R.id.check_popup_content);
		submitView = (TextView) this.findViewById(R.id.check_popup_submit);
		cancelView = (TextView) this.findViewById(R.id.check_popup_cancle);

		submitView.setOnClickListener(this);
		cancelView.setOnClickListener(this);

		if (!TextUtils.isEmpty(userIds)) {
			// "12,34,56" splits into 3, so the title asks about 3 parents. An empty id string
			// leaves the title as it is.
			String[] userArr = userIds.split(",");
			titleView.setText("老师,确定给"+userArr.length+"位家长发提醒么?");
		}


		// Type 1 uses the assignment-notice template and any other value uses the completion-check
		// one. A non-empty username is appended after "/". When pkName matches, a template with
		// the subject name replaces the text.
		if(remindType == 1){
			if (TextUtils.isEmpty(currentRole.getUsername())) {
				remindText = "【XXX学校】XXX家长：您的孩子今天的语文作业已布置，请及时登录客户端查阅。";
			}else {
				remindText = "【XXX学校】XXX家长：您的孩子今天的语文作业已布置，请及时登录客户端查阅。/"+currentRole.getUsername();
			}
			if (pkName.equals("cn.teltaren.xxt")) {
				remindText = "{学生家长}：您的孩子今天的『"+homeworkBean.getSubjectName()+"』作业已布置，请及时登录客户端查阅。{科任老师}(点击下载客户端： app.example/download )【学校】";
			}
		}else {
			if (TextUtils.isEmpty(currentRole.getUsername())) {
				remindText = "【XXX学校】XXX家长：您的孩子今天的语文作业做完了吗？请及时登录客户端反馈情况，便于我统计。";
			}else {
				remindText = "【XXX学校】XXX家长：您的孩子今天的语文作业做完了吗？请及时登录客户端反馈情况，便于我统计。/"+currentRole.getUsername();
			}
			if (pkName.equals("cn.teltaren.xxt")) {
				remindText = "{学生家长}：您的孩子今天的『"+homeworkBean.getSubjectName()+"』作业已布置，请及时登录客户端反馈。{科任老师}(点击下载客户端： app.example/download )【学校】";
			}
		}
		contentView.setText(remindText);
	}




	private void submitRemind(){
		content = contentView.getText().toString();
		if(TextUtils.isEmpty(content)){
			ToastUtil.showToast(mContext, "内容不可为空");
		}else {
			// Null ids give an empty array, so the reminder is still sent with no receivers.
			String[] userArr = userIds == null ? new String[0] : userIds.split(",");
			receivers = new ArrayList<BaseBean>();

			if(userArr.length > 0){
				try {
					for (String userId : userArr) {
						// Only the first contact for each student becomes a receiver, and students
						// with no contacts are skipped. An exception stops the loop, but the
						// receivers already collected are still sent.
						ArrayList<ContactsInformation> contacts = ContactsDao.getInstance(HomeworkCheckRemindActivity.this).getContactsByStudentId(userId);
						if (contacts!=null && contacts.size()>0) {
							BaseBean bean = new BaseBean();
							bean.setUserId(contacts.get(0).getId());
							bean.setUserType(contacts.get(0).getType());
							receivers.add(bean);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// With no id on the bean, homeworkId stays 0 when it is sent.
			if (homeworkBean.getId()!=0) {
				homeworkId  = homeworkBean.getId();
			}
			DialogUtil.showProgressDialog(this, "数据提交中");
			HomeworkApi.getInstance().sendRemind(HomeworkCheckRemindActivity.this, content, homeworkId, remindType, receivers, HomeworkCheckRemindActivity.this);
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.check_popup_submit){
			submitRemind();
		}
		else if(v.getId() == R.id.check_popup_cancle){
			finish();
		}
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json,int errorCode) {

		try {
			DialogUtil.closeProgressDialog();
			// Only errorCode 0 with a non-null json counts as success.
			if (json==null || errorCode!=0) {
				UIUtil.showToast(mContext, "请求失败!");
				return;
			}
			if (cmd.equals("100610")) {
				UIUtil.showToast(mContext, json.getString("msg"));
				finish();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
