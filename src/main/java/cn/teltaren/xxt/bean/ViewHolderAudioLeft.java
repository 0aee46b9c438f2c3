/*
 * Holds the views of one left-side audio row: time, avatar, name, audio container, play icon,
 * length and read label. All fields are public and null until assigned.
 */
package cn.teltaren.xxt.bean;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.xxt.view.CircleImageView;

public class ViewHolderAudioLeft {
	public TextView left_chat_time;
	public CircleImageView civIcon;
	public TextView tvName;
	public LinearLayout llAudio;
	public ImageView ivPlay;
	public TextView tvAudioLength;
	public TextView tvReaded;
}
