/*
 * Shows one parent's verification request and lets the teacher accept or reject it. onCreate binds
 * the views and parses the request from the JSON string extra "data". It then fills the comparison
 * rows according to whether the name, the class or both changed. A button click stores the
 * decision, disables both buttons and sends replyCheck with this activity as the callback.
 * onGetResult reports the outcome and, on success, returns the extra "position" with RESULT_OK and
 * finishes.
 */
package cn.teltaren.xxt.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.api.account.AccountApi;
import cn.teltaren.xxt.bean.VerificationData;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.util.ToastUtil2;
import cn.teltaren.xxt.view.CircleImageView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

import cn.teltaren.xxt.R;

public class ActivityVerificationDataDetails extends XXTBaseActivity implements
		View.OnClickListener, IApiCallBack {

	private ImageView backBtn;
	private RelativeLayout titleLayout; // 标题布局
	private RelativeLayout oldClassLayout;// 原来的班级
	private RelativeLayout newClassLayout;// 现在的班级
	private RelativeLayout oldNameLayout;// 原来的名字
	private RelativeLayout newNameLayout;// 现在的名字
	private TextView titleText;
	private CircleImageView userIcon;// 学生头像
	private TextView studentParentText;// 学生家长
	private TextView parentsNameText;// 家长名字
	private TextView tip3Text;
	private TextView tip4Text;
	private TextView tip1Text;
	private TextView tip2Text;
	private TextView tip5Text;
	private TextView tip6Text;
	private TextView tip7Text;
	private TextView tip8Text;
	private LinearLayout bottomCheckLayout;// 底部按钮布局
	private Button refuseButton;// 拒绝
	private Button agreeButton;// 同意
	private VerificationData verificationData;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	// 通过标志 0:拒绝 1:同意
	private int decision = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_verification_data_details);
		titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
		oldClassLayout = (RelativeLayout) findViewById(R.id.rl_old_class_layout);
		oldNameLayout = (RelativeLayout) findViewById(R.id.rl_old_name_layout);
		newClassLayout = (RelativeLayout) findViewById(R.id.rl_new_class_layout);
		newNameLayout = (RelativeLayout) findViewById(R.id.rl_new_name_layout);
		backBtn = (ImageView) findViewById(R.id.detais_back);
		titleText = (TextView) findViewById(R.id.title);
		userIcon = (CircleImageView) findViewById(R.id.detail_user_icon);
		studentParentText = (TextView) findViewById(R.id.studentParents);
		parentsNameText = (TextView) findViewById(R.id.parentsName);
		displayOptions = ImageUtil.getDisplayImageOptions();
		// The shared ImageLoader is initialised with the default configuration before the avatar
		// is loaded below.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		tip1Text = (TextView) findViewById(R.id.tv_tip1);
		tip2Text = (TextView) findViewById(R.id.tv_tip2);
		tip3Text = (TextView) findViewById(R.id.tv_tip3);
		tip4Text = (TextView) findViewById(R.id.tv_tip4);
		tip5Text = (TextView) findViewById(R.id.tv_tip5);
		tip6Text = (TextView) findViewById(R.id.tv_tip6);
		tip7Text = (TextView) findViewById(R.id.tv_tip7);
		tip8Text = (TextView) findViewById(R.id.tv_tip8);

		bottomCheckLayout = (LinearLayout) findViewById(R.id.rlbottom_check_state);
		// 拒绝按钮
		refuseButton = (Button) findViewById(R.id.btn_refuse);

		refuseButton.setOnClickListener(this);
		// 同意按钮
		agreeButton = (Button) findViewById(R.id.btn_ok);
		agreeButton.setOnClickListener(this);
		// 获取传过来的学生对象
		verificationData = JSON.parseObject(getIntent().getStringExtra("data"),
				VerificationData.class);
		// When both the name and the class differ, all four rows are shown: tips 1 to 4 hold the
		// class pair and tips 5 to 8 hold the name pair.
		if (!verificationData.getUserName().equals(
				verificationData.getOldUserName())
				&& (!verificationData.getClassName().equals(
						verificationData.getOldClassName()))) {
			tip1Text.setText("申请班级");
			tip2Text.setText(verificationData.getClassName());
			tip3Text.setText("原班级");
			tip4Text.setText(verificationData.getOldClassName());
			tip5Text.setText("申请姓名");
			tip6Text.setText(verificationData.getUserName());
			tip7Text.setText("原姓名");
			tip8Text.setText(verificationData.getOldUserName());
			newNameLayout.setVisibility(View.VISIBLE);
			newClassLayout.setVisibility(View.VISIBLE);
			oldClassLayout.setVisibility(View.VISIBLE);
			oldNameLayout.setVisibility(View.VISIBLE);
		} else {
			// Otherwise only tips 1 to 4 and the two class rows are used. They hold the names when
			// the names differ and the classes in every other case, including when nothing
			// differs. For example, userName "A" against oldUserName "B" with equal classes shows
			// "申请姓名 A" and "原姓名 B".
			if (!verificationData.getUserName().equals(
					verificationData.getOldUserName())) {
				tip1Text.setText("申请姓名");
				tip2Text.setText(verificationData.getUserName());
				tip3Text.setText("原姓名");
				tip4Text.setText(verificationData.getOldUserName());
				oldClassLayout.setVisibility(View.VISIBLE);
				newClassLayout.setVisibility(View.VISIBLE);
			} else {
				tip1Text.setText("申请班级");
				tip2Text.setText(verificationData.getClassName());
				tip3Text.setText("原班级");
				tip4Text.setText(verificationData.getOldClassName());
				oldClassLayout.setVisibility(View.VISIBLE);
				newClassLayout.setVisibility(View.VISIBLE);
			}
		}
		// 加载学生头像
		imageLoader.displayImage(verificationData.getUserThumb(), userIcon);
		// 学生家长
		if (!StringUtil.isEmpty(verificationData.getUserName())) {
			studentParentText.setText(verificationData.getUserName() + "家长");
		}
		// 家长身份
		parentsNameText.setText("家长");

	}

	@Override
	public void onClick(View v) {
		// Both buttons follow the same sequence. Each records the decision, shows a dialog and
		// sends replyCheck with the request id. It then disables both buttons, so a second reply
		// cannot be sent until onGetResult enables them again.
		int i = v.getId();
		if (i == R.id.btn_refuse) {// 拒绝按钮
			// 0:拒绝 1：同意
			decision = 0;
			DialogUtil.showProgressDialog(mContext, "拒绝申请...");
			AccountApi.getInstance().replyCheck(mContext, decision,
					verificationData.getId(), this);
			refuseButton.setClickable(false);
			agreeButton.setClickable(false);

		} else if (i == R.id.btn_ok) {// 同意按钮
			// 0:拒绝 1：同意
			DialogUtil.showProgressDialog(mContext, "同意申请...");
			decision = 1;
			AccountApi.getInstance().replyCheck(mContext, decision,
					verificationData.getId(), this);
			refuseButton.setClickable(false);
			agreeButton.setClickable(false);
		}
	}

	@Override
	public void onGetResult(String url, String cmd,
			JSONObject json, int errorCode) throws JSONException {
		DialogUtil.closeProgressDialog();
		// With errorCode 1 or no JSON, the response is dropped without a message and only the
		// reset below runs.
		if (errorCode != 1 && json != null) {
			try {
				int actionState = json.getInt("state");
				if (actionState != 1) {
					ToastUtil2
							.showToastText(mContext, json.getString("msg"));
				} else {
					// 拒绝
					if (decision == 0) {
						ToastUtil.showToast(mContext, "您拒绝了家长的申请");
					} else {// 同意
						ToastUtil.showToast(mContext, "您同意了家长的申请");
					}
					// The caller gets back the "position" it passed in, defaulting to 0, so it can
					// tell which entry was handled.
					Intent i = new Intent();
					i.putExtra("position",
							getIntent().getIntExtra("position", 0));
					setResult(RESULT_OK, i);
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A missing "state" or "msg" key lands here and shows the generic fetch-failure
				// toast.
				ToastUtil.showToast(mContext,
						R.string.toast_msg_get_fail);
			}
		}
		// Runs on every path, including after finish, so a failed reply leaves both buttons usable
		// again.
		decision = -1;
		refuseButton.setClickable(true);
		agreeButton.setClickable(true);
	}
}
