/*
 * Holds the five public TextViews of a vote message row: title, from, button, time and content.
 */
package cn.teltaren.xxt.bean;

import android.widget.TextView;

public class ViewHolderVote {
	public TextView msg_vote_title_id;
	public TextView msg_vote_from_id;
	public TextView msg_vote_button_id;
	public TextView msg_vote_time_id;
	public TextView msg_vote_content_id;
}
