/*
 * Holds five TextView references for one row. The fields are public and null until assigned.
 */
package cn.teltaren.xxt.bean;

import android.widget.TextView;

public class ViewHolderActivity {
	public TextView msg_activity_title_id;
	public TextView msg_activity_from_id;
	public TextView msg_activity_button_id;
	public TextView msg_activity_time_id;
	public TextView msg_activity_content_id;
}
