/*
 * Holds time, avatar, picture and name views for one row, plus a send-failed label and a sending
 * ProgressBar.
 */
package cn.teltaren.xxt.bean;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.teltaren.xxt.view.CircleImageView;

public class ViewHolderPicRight {
	public TextView right_chat_time;
	public CircleImageView civIcon;
	public ImageView ivPic;
	public TextView tvName;
	public TextView tvPicRightSendFailed;
	public ProgressBar pbPicRightSending;
}
