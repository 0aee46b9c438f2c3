/*
 * TextView for one password cell. It stores the real text separately and shows only a dot when
 * that text is non-empty.
 */
package cn.teltaren.xxt.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 密码格：保存一位密码，只显示圆点；填入内容时通知 OnTextChangedListener（清空时不通知）
 */
public class PasswordTextView extends TextView {

	public interface OnTextChangedListener {
		void textChanged(String textContent);
	}

	private String textContent = "";
	private OnTextChangedListener onTextChangedListener;

	public PasswordTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextContent(String text) {
		// Null is stored as empty, so getTextContent returns "" rather than null.
		textContent = text == null ? "" : text;
		setText(TextUtils.isEmpty(textContent) ? "" : "●");
		// Only non-empty content reaches the listener, so clearing a cell is silent.
		if (onTextChangedListener != null && !TextUtils.isEmpty(textContent)) {
			onTextChangedListener.textChanged(textContent);
		}
	}

	public String getTextContent() {
		return textContent;
	}

	public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
		this.onTextChangedListener = onTextChangedListener;
	}
}
