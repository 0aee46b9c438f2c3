/*
 * Screen for writing a reply to a homework comment, limited to 250 characters. After each edit the
 * TextWatcher trims any excess and refreshes a remaining-count label. The send button rejects
 * blank input with a toast. Otherwise it posts the trimmed text through HomeworkApi.replyComment
 * with the homeworkId and commentId longs from the launching intent, and hands the result to
 * ReplyResultCallback.
 */
package cn.teltaren.xxt.ui.homework.reply;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.api.homework.HomeworkApi;
import cn.teltaren.xxt.ui.XXTBaseActivity;

public class HomeworkReplyActivity extends XXTBaseActivity implements
		TextWatcher, View.OnClickListener {

	private Bundle extras;

	private EditText contentEdit;
	private TextView countView;
	private TextView sendButton;
	private int selectionStart;
	private int selectionEnd;

	private static final int MAX_LENGTH = 250;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homework_reply_activity);
		extras = getIntent().getExtras();
		initViews();
		bindListeners();
	}

	private void bindListeners() {
		sendButton.setOnClickListener(this);
		contentEdit.addTextChangedListener(this);
	}

	private void initViews() {
		sendButton = (TextView) findViewById(R.id.tv_send_reply);
		contentEdit = (EditText) findViewById(R.id.et_content);
		countView = (TextView) findViewById(R.id.count);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_send_reply) {
			String content = contentEdit.getText().toString().trim();
			if (StringUtil.isEmpty(content)) {
				ToastUtil.showToast(this, "回复内容不能为空！");
			} else {
				// Both ids are read with Bundle.getLong, so an absent extra arrives as 0; extras
				// itself must be non-null.
				HomeworkApi.getInstance().replyComment(this, extras.getLong("homeworkId"), extras
						.getLong("commentId"), contentEdit.getText().toString()
						.trim(), null, new ReplyResultCallback(this));
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable editable) {
		selectionStart = contentEdit.getSelectionStart();
		selectionEnd = contentEdit.getSelectionEnd();
		// The watcher is detached while text is deleted, so these edits do not re-enter
		// afterTextChanged.
		contentEdit.removeTextChangedListener(this);

		// Excess is removed one character at a time just before the cursor. Example: pasting 5
		// characters into 248 deletes the last 3 pasted, which leaves 250.
		while (countChars(editable.toString()) > MAX_LENGTH) {
			editable.delete(selectionStart - 1, selectionEnd);
			selectionStart--;
			selectionEnd--;
		}
		// Puts the cursor where the deletions stopped, which keeps it inside the shortened text.
		contentEdit.setSelection(selectionStart);
		contentEdit.addTextChangedListener(this);
		updateCounter();
	}

	private void updateCounter() {
		// Shows the remaining count over the maximum; 230 typed characters gives "20/250".
		countView.setText(MAX_LENGTH - getContentLength() + "/" + MAX_LENGTH);
	}

	private long getContentLength() {
		return countChars(contentEdit.getText().toString());
	}

	/**
	 * 返回字符的长度
	 * 
	 * @param charSequence
	 *            要计算的字符串
	 * @return 字符串长度
	 */
	private long countChars(CharSequence charSequence) {
		// Every character adds 1 whichever branch it takes, so the result equals the string
		// length, and rounding the double does not change it.
		double count = 0L;
		for (int i = 0; i < charSequence.length(); i++) {
			char ch = charSequence.charAt(i);
			// 每个字符都算一个字符
			if (ch > 0 && ch < 127) {
				count += 1;
			} else {
				count += 1;
			}
		}
		return Math.round(count);
	}

}
