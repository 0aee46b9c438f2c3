/*
 * Holds the public view references of a text chat row: time, circular icon, name and text.
 */
package cn.teltaren.xxt.bean;

import android.widget.TextView;

import cn.teltaren.xxt.view.CircleImageView;

public class ViewHolderTextLeft {
	public TextView right_chat_time;
	public CircleImageView civIcon;
	public TextView tvName;
	public TextView tvText;
}
