/*
 * Holds the views of one right-side audio row: time, avatar, audio container, play icon, length
 * and name. It adds a send-failed label and a sending ProgressBar.
 */
package cn.teltaren.xxt.bean;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.teltaren.xxt.view.CircleImageView;

public class ViewHolderAudioRight {
	public TextView right_chat_time;
	public CircleImageView civIcon;
	public LinearLayout llAudio;
	public ImageView ivPlay;
	public TextView tvAudioLength;
	public TextView tvName;
	public TextView tvAudioRightSendFailed;
	public ProgressBar pbAudioRightSending;
}
