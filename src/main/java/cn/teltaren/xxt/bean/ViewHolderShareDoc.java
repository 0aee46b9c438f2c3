/*
 * Holds title, from, button, time and content TextViews for one row; all start null.
 */
package cn.teltaren.xxt.bean;

import android.widget.TextView;

public class ViewHolderShareDoc {
	public TextView msg_share_title_id;
	public TextView msg_share_from_id;
	public TextView msg_share_button_id;
	public TextView msg_share_time_id;
	public TextView msg_share_content_id;
}
