/*
 * Holds button, content, from, time and title TextViews for one row; all start null.
 */
package cn.teltaren.xxt.bean;

import android.widget.TextView;

public class ViewHolderHomeWork {
	public TextView msg_homework_button_id;
	public TextView msg_homework_content_id;
	public TextView msg_homework_from_id;
	public TextView msg_homework_time_id;
	public TextView msg_homework_title_id;
}
