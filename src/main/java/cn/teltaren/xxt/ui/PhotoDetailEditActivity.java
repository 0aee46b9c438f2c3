/*
 * Edits the description of one photo. The photo id and current text arrive as intent extras.
 * initViews splits the text into plain runs and "<f…>" tags, swaps each tag for the object
 * emoji.getImg returns, and appends the pieces to the edit box. Submitting sends the trimmed text
 * through PhotoApi with this activity as the callback. onGetResult, on command "100514", puts the
 * text in the result intent as "content" and finishes with RESULT_OK. Cancel and back ask for
 * confirmation whenever the box holds non-blank text.
 */
package cn.teltaren.xxt.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.api.moment.PhotoApi;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.emoji;

import cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class PhotoDetailEditActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack {
	private long photoId = 0L;
	private String photoDesc = "";
	private Bundle extras;
	private ImageView cancelButton;
	private TextView submitButton;
	private EditText contentEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.photo_details_edit_activity);

		readExtras();

		initViews();

	}

	/**
	 * 读取传递过来的Bundle
	 */
	private void readExtras() {
		// getExtras must not be null here, so the launching intent has to carry a bundle; each key
		// is optional and leaves photoId at 0 and photoDesc empty when absent.
		extras = getIntent().getExtras();
		if (extras.containsKey("photoId")) {
			photoId = extras.getLong("photoId");
		}
		if (extras.containsKey("photoDesc")) {
			photoDesc = extras.getString("photoDesc");
		}
	}

	/**
	 * 初始化页面显示
	 */
	private void initViews() {
		cancelButton = (ImageView) findViewById(R.id.photo_edit_canale);
		submitButton = (TextView) findViewById(R.id.photo_edit_submit);
		contentEdit = (EditText) findViewById(R.id.photo_edit_content);
		// Only text holding both "<f" and ">" takes the emoji path; anything else, including null,
		// is set as it is.
		if (photoDesc != null && photoDesc.contains("<f") && photoDesc.contains(">")) {
			contentEdit.setText("");

			String content = photoDesc;
			List<Object> list = new ArrayList<Object>();
			List<String> re = new ArrayList<String>();
			// Matches "<f", any word characters, then ">", for example "<f01>"; matches are
			// collected in the order they appear.
			String patternStr = "<f[\\w]*>";
			// 定义一个样式模板，此中使用正则表达式匹配表情标记
			Pattern pattern = Pattern.compile(patternStr);
			Matcher matcher = pattern.matcher(photoDesc);
			while (matcher.find()) // 一次次的在文章中去匹配
			{
				re.add(matcher.group()); // 将每一次匹配的结果存入列表
			}

			// 字符串拆分
			for (int i = 0; i < re.size(); i++) {
				// Each tag is taken as the matched text itself, so its length comes from the match.
				String tag = re.get(i);
				// Worked example: "hi<f01>there" gives one tag; content does not start with it, so
				// the else branch adds "hi", then the tag, then "there" because it is the last
				// tag, yielding three pieces.
				if (content.startsWith(tag)) {
					list.add(tag);
					content = content.substring(tag.length(), content.length());
					// Text after a tag is cut at the next matched tag when another tag follows;
					// otherwise the whole remainder is added as one piece.
					if (content.length() > 0 && !(i + 1 < re.size() && content.startsWith(re.get(i + 1)))) {
						if (i + 1 < re.size()) {
							int t = content.indexOf(re.get(i + 1));
							list.add(content.substring(0, t));
							content = content.substring(t, content.length());
						} else {
							list.add(content);
						}
					}
				} else {
					// The content starts with text here, so the text up to the current tag is added
					// first and then the tag.
					int t = content.indexOf(tag);
					list.add(content.substring(0, t));
					content = content.substring(t, content.length());

					list.add(tag);
					content = content.substring(tag.length(), content.length());
					if (i == re.size() - 1 && content.length() > 0) {
						list.add(content);
					}
				}
			}

			// A same-sized list of nulls, so set(i) can place an image at the index of its tag.
			ArrayList<Object> arr = new ArrayList<Object>();
			for (int i = 0; i < list.size(); i++) {
				arr.add(null);
			}

			// 将表情转换为图片
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).toString().startsWith("<f")) {
					// Strips the angle brackets and the leading 'f', so "<f01>" becomes "01" for
					// the lookup.
					String res = list.get(i).toString().replace("<", "").replace(">", "").substring(1);
					arr.set(i, emoji.getImg(mContext, res));
				}
			}

			// 将图片填充到list里
			for (int i = 0; i < arr.size(); i++) {
				// Where getImg gave null the tag text is kept, so an unknown tag shows as plain
				// text.
				if (arr.get(i) != null) {
					list.set(i, arr.get(i));
				}
			}

			// 显示到输入框里
			for (int i = 0; i < list.size(); i++) {
				// Each piece is a String or the object getImg returned, appended as a CharSequence
				// in original order.
				contentEdit.append((CharSequence) list.get(i));
			}
		} else {
			contentEdit.setText(photoDesc);
		}

		cancelButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.photo_edit_canale) {// 回调上一个页面
			// Blank or whitespace-only text leaves at once; anything else asks before discarding.
			if (!TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
				showDiscardDialog();
			} else {
				onBackPressed();
			}
		} else if (v.getId() == R.id.photo_edit_submit) {
			// 提交描述
			photoDesc = contentEdit.getText().toString().trim();
			// photoDesc now holds the trimmed text, which submitDesc sends and onGetResult hands
			// back; empty text only shows a toast.
			if (!TextUtils.isEmpty(photoDesc)) {
				submitDesc(Long.valueOf(photoId));
			} else {
				ToastUtil.showToast(mContext, "描述不可为空!");
			}
		}
	}

	private void showDiscardDialog() {
		// The dialog is shown before its window content is replaced; the custom layout's confirm
		// and close views then get listeners holding this activity and the dialog.
		AlertDialog dlg = new AlertDialog.Builder(PhotoDetailEditActivity.this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.photo_details_popup);
		TextView titleText = (TextView) window.findViewById(R.id.photo_details_popup_title);
		TextView submit = (TextView) window.findViewById(R.id.photo_details_submit);
		TextView close = (TextView) window.findViewById(R.id.photo_details_close);

		titleText.setText("确定要放弃编辑的内容么?");
		submit.setOnClickListener(new PhotoDetailEditDoneListener(PhotoDetailEditActivity.this, dlg));
		close.setOnClickListener(new PhotoDetailEditCancelListener(PhotoDetailEditActivity.this, dlg));

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = true;
		// Only the key-up of back is handled: with text the dialog appears and true is returned
		// without passing the event on, while an empty box calls onBackPressed and still forwards
		// the event to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			if (!TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
				showDiscardDialog();
				return result;
			} else {
				onBackPressed();
			}
		}
		result = super.dispatchKeyEvent(event);
		return result;
	}

	/**
	 * 提交描述变更
	 * 
	 * @param photoId 照片id
	 */
	private void submitDesc(Long photoId) {
		DialogUtil.showProgressDialog(PhotoDetailEditActivity.this, "数据提交中……");
		// The progress dialog opened here is closed in onGetResult.
		PhotoApi.getInstance().updatePhotoDescription(this, photoId, photoDesc, this);
	}

	@Override
	public void onGetResult(final String url, final String cmd, final JSONObject json,
			final int errorCode) {

		try {
			DialogUtil.closeProgressDialog();
			// A nonzero errorCode or a null body counts as failure. Any other response code only
			// closes the progress dialog.
			if (errorCode != 0 || json == null) {
				UIUtil.showToast(this, "请求失败!");
			} else if ("100514".equals(cmd)) {
				/**
				 * 修改描述返回数据
				 */
				Intent intent = getIntent();
				// The launching intent is reused, so its original extras go back along with
				// "content".
				intent.putExtra("content", photoDesc);
				setResult(RESULT_OK, intent);
				this.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
