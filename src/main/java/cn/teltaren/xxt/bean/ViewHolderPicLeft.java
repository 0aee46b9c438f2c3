/*
 * Holds time, avatar, name and picture views for one row. The time field is named right_chat_time.
 */
package cn.teltaren.xxt.bean;

import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.xxt.view.CircleImageView;

public class ViewHolderPicLeft {
	public TextView right_chat_time;
	public CircleImageView civIcon;
	public TextView tvName;
	public ImageView ivPic;
}
