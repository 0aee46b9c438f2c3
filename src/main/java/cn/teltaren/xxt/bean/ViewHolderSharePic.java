/*
 * Holds five TextViews and a GridView for one row. All fields are public and null until assigned.
 */
package cn.teltaren.xxt.bean;

import android.widget.GridView;
import android.widget.TextView;

public class ViewHolderSharePic {
	public TextView msg_share_pic_size_string_id;
	public TextView msg_share_pic_person_id;
	public TextView msg_share_pic_content_id;
	public TextView msg_share_pic_button_id;
	public TextView msg_share_pic_time_id;
	public GridView gv;
}
