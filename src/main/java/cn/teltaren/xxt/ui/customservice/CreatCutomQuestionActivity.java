/*
 * Screen for writing and submitting a question to customer service. onCreate reads the hotline
 * number from the starting intent and binds the views, then showHotLine shows or hides the number
 * and calls bindListeners, so listeners are attached only after the views exist. ContentWatcher
 * calls back into countChars and updateWordCount to hold the 250-character limit and show the
 * remainder. A submit click sends the text through InteractApi with this activity as IApiCallBack,
 * and onGetResult reports the outcome and clears the editor on success.
 */
package cn.teltaren.xxt.ui.customservice;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.api.semester.InteractApi;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import org.json.JSONObject;

public class CreatCutomQuestionActivity extends XXTBaseActivity implements
		View.OnClickListener, IApiCallBack {

	private Context context;
	private ImageView backView;
	private TextView hotLineView;
	/**
	 * Package-visible so ContentWatcher can read the selection and update the counter.
	 */
	EditText contentEdit;
	TextView wordCountView;
	private Button submitButton;

	private BaseApplication app;
	/**
	 * Upper bound used by the counter label; ContentWatcher checks the same 250 as a literal.
	 */
	private static final int MAX_LENGTH = 250;

	private Intent startIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.creat_custom_question_activity);
		Intent intent = getIntent();
		if (intent != null) {
			servicePhone = intent.getStringExtra("servicePhone");
		}
		initViews();
		this.showHotLine();
	}

	/** 初始化控件 */
	private void initViews() {
		context = this;
		backView = (ImageView) findViewById(R.id.creat_custom_question_back);
		hotLineView = (TextView) findViewById(R.id.creat_custom_question_hot_line);
		contentEdit = (EditText) findViewById(R.id.creat_custom_question_edit_content);
		wordCountView = (TextView) findViewById(R.id.creat_custom_question_edit_word_count);
		submitButton = (Button) findViewById(R.id.creat_custom_question_btn_submit);
	}

	/**
	 * Empty by default, but onCreate sets it to null when the intent lacks the extra, which the
	 * null checks below handle.
	 */
	private String servicePhone = "";

	/** 显示客服热线 */
	private void showHotLine() {
		app = (BaseApplication) this.getApplicationContext();
		if (servicePhone == null || servicePhone.equals("")) {
			hotLineView.setVisibility(View.GONE);
		} else {
			hotLineView.setText("客服热线： " + servicePhone);
			hotLineView.setVisibility(View.VISIBLE);
		}
		bindListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/** 绑定事件 */
	private void bindListeners() {
		submitButton.setOnClickListener(this);
		hotLineView.setOnClickListener(this);

		contentEdit.addTextChangedListener(new ContentWatcher(this));
	}

	/**
	 * Time of the last accepted submit click, used to ignore repeat clicks within one second.
	 */
	private long lastClickTime;

	final void updateWordCount() {
		// Shows remaining/limit, so 40 characters typed gives "210/250".
		wordCountView.setText(String
				.valueOf(MAX_LENGTH - getContentLength())
				+ "/" + MAX_LENGTH);
	}

	private long getContentLength() {
		String content = contentEdit.getText().toString();
		return countChars(content);
	}

	final int countChars(String text) {
		// Counts one per UTF-16 char, so the result equals text.length().
		char[] contentChars = text.toCharArray();
		int length = 0;
		for (int i = 0; i < contentChars.length; i++) {
			length += 1;
		}
		return length;
	}

	@Override
	public void onGetResult(String url, String cmd,
			JSONObject json, int errorCode) {
		closeDialog();
		// errorCode 1 is treated as a network error. Any JSON error in the branch below ends
		// with a failure toast.
		if (errorCode == 1) {
			ToastUtil.showToast(this, "网络连接出错，请重试...");
		} else {
			try {
				if (json != null) {
					if (json.getInt("cmd") != -1) {
						int state = json.getInt("state");
						// The input is cleared only for state 1 or 4 with errorCode 0 and cmd
						// 100723.
						if (state == 1 || state == 4) {
							if (errorCode == 0) {
								if (json.getInt("cmd") == 100723) {
									if (!json.isNull("msg")) {
										ToastUtil.showToast(context,
												json.getString("msg"));
									} else {
										ToastUtil.showToast(context, "提问成功");
									}
									clearContent();
								}
							} else {
								ToastUtil.showToast(context, "提问失败");
							}
						}else if (state == 102 && "com.kuaike.app".equals(pkName)) {
							ToastUtil.showToast(context, json.getString("msg"));
						} else {
							// Any other state shows the command, state code and server message
							// together.
							ToastUtil.showToast(context, cmd
									+ " Error Code:" + state + " "
									+ json.getString("msg"));
						}
					} else {
						ToastUtil.showToast(context, "提问失败");
					}
				} else {
					ToastUtil.showToast(context, "提问失败");
				}
			} catch (Exception e) {
				ToastUtil.showToast(context, "提问失败");
			}
		}
	}

	/** 重写onClick */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.creat_custom_question_btn_submit) {
			// A second tap within 1000 ms of the last accepted one is ignored.
			if (System.currentTimeMillis() - lastClickTime > 1000) {
				lastClickTime = System.currentTimeMillis();
				String content = contentEdit.getText().toString();
				// Requires more than 10 characters, so exactly 10 is rejected with the toast
				// below.
				if (null != content && content.length() > 10) {
					// 检测敏感词
					if ("com.kuaike.app".equals(pkName)
							|| !((BaseApplication) getApplication()).checkSensitiveWords(
									CreatCutomQuestionActivity.this.backView,
									content)) {

						// Reached when pkName matches the package string, or else when
						// checkSensitiveWords returns false; the dialog opened here is closed in
						// onGetResult.
						showDialog("正在提交问题……");
						InteractApi.getInstance().askQuestion(context, content,
								this);
					}
				} else {
					ToastUtil.showToast(getApplicationContext(), "问题字数需大于10字");
				}
			}

		} else if (id == R.id.creat_custom_question_hot_line) {// 客服热线

			if (servicePhone == null || servicePhone.equals("")) {

			} else {
				// ACTION_CALL places the call directly instead of opening the dialer, which needs
				// the phone-call permission.
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + servicePhone));
				startActivity(intent);
			}

		}

	}

	private void clearContent() {
		contentEdit.setText("");
	}

}
