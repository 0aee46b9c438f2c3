/*
 * EditText that regroups the typed text with spaces after the third and seventh digits by
 * rewriting it in afterTextChanged. It keeps the cursor after the same digit.
 */
package cn.teltaren.xxt.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 手机号输入框：输入时按 3-4-4 位加空格显示（138 1234 5678），取值时调用方自行去掉空格
 */
public class TelEdittext extends EditText {

	/**
	 * Set while the watcher rewrites the text, so its own change does not start another pass.
	 */
	private boolean formatting = false;

	public TelEdittext(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (formatting) {
					return;
				}
				// 光标前的数字个数，格式化后光标仍落在同一个数字之后
				int cursor = getSelectionEnd() < 0 ? s.length() : getSelectionEnd();
				// Counts the characters before the cursor, leaving out spaces. For "138 12" with
				// the cursor at the end, it is 5.
				int digitsBefore = s.subSequence(0, cursor).toString().replaceAll(" ", "").length();
				String number = s.toString().replaceAll(" ", "");
				StringBuilder sb = new StringBuilder();
				int newCursor = 0;
				for (int i = 0; i < number.length(); i++) {
					// Puts a space before the 4th and 8th digits, so "13812345678" becomes "138
					// 1234 5678".
					if (i == 3 || i == 7) {
						sb.append(' ');
					}
					sb.append(number.charAt(i));
					if (i < digitsBefore) {
						// The cursor lands after the last digit that was before it. With
						// digitsBefore 5, it goes after "138 12", at 6.
						newCursor = sb.length();
					}
				}
				// Rewriting only when the text differs avoids moving the cursor when nothing
				// changed.
				if (!sb.toString().equals(s.toString())) {
					formatting = true;
					s.replace(0, s.length(), sb);
					formatting = false;
					setSelection(Math.min(newCursor, s.length()));
				}
			}
		});
	}
}
