/*
 * Holds a GridView and five TextViews for one row. The fields are public, carry no logic and stay
 * null until assigned.
 */
package cn.teltaren.xxt.bean;

import android.widget.GridView;
import android.widget.TextView;

public class ViewHolderShowHomeWork {
	public TextView msg_showhomework_pic_button_id;
	public GridView gv_showhomework;
	public TextView msg_showhomework_pic_content_id;
	public TextView msg_showhomework_pic_person_id;
	public TextView msg_showhomework_pic_size_string_id;
	public TextView msg_showhomework_pic_time_id;
}
