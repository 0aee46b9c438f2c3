/*
 * Vertical LinearLayout that builds its keypad in code from the KEYS table, three keys per row. It
 * reports a tapped digit through one shared click listener.
 */
package cn.teltaren.xxt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 数字键盘：1-9、0 四行三列，按下数字键时通过 OnNumberClick 报告该数字
 */
public class NumericKeyboard extends LinearLayout {

	public interface OnNumberClick {
		void onNumberReturn(int number);
	}

	/** -1 为空位 */
	private static final int[] KEYS = { 1, 2, 3, 4, 5, 6, 7, 8, 9, -1, 0, -1 };

	private OnNumberClick onNumberClick;

	private final View.OnClickListener keyListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (onNumberClick != null) {
				// Each button's tag holds its digit as an Integer, set when the button was built.
				onNumberClick.onNumberReturn((Integer) v.getTag());
			}
		}
	};

	public NumericKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LinearLayout row = null;
		for (int i = 0; i < KEYS.length; i++) {
			// Every third key starts a new row, so the 12 entries give 4 rows.
			if (i % 3 == 0) {
				row = new LinearLayout(context);
				addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			View key;
			if (KEYS[i] < 0) {
				// A blank view keeps the grid aligned on either side of 0.
				key = new View(context);
			} else {
				Button button = new Button(context);
				button.setText(String.valueOf(KEYS[i]));
				button.setTextSize(22);
				button.setTag(KEYS[i]);
				button.setOnClickListener(keyListener);
				key = button;
			}
			// Width 0 with weight 1 gives each of the three keys in a row an equal share.
			row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	public void setOnNumberClick(OnNumberClick onNumberClick) {
		this.onNumberClick = onNumberClick;
	}
}
