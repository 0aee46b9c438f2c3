/*
 * Holds title, from, button, time and content TextViews for one row; all start null.
 */
package cn.teltaren.xxt.bean;

import android.widget.TextView;

public class ViewHolderRecipes {
	public TextView msg_shipu_title_id;
	public TextView msg_shipu_from_id;
	public TextView msg_shipui_button_id;
	public TextView msg_shipu_time_id;
	public TextView msg_shipu_content_id;
}
