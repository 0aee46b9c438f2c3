/*
 * Holds a text chat row's views: time, circular icon, text and name, plus a send-failed label and
 * a sending progress bar.
 */
package cn.teltaren.xxt.bean;

import android.widget.ProgressBar;
import android.widget.TextView;

import cn.teltaren.xxt.view.CircleImageView;

public class ViewHolderTextRight {
	public TextView right_chat_time;
	public CircleImageView civIcon;
	public TextView tvText;
	public TextView tvName;
	public TextView tvTextRightSendFailed;
	public ProgressBar pbTextRightSending;
}
