/*
 * Holds title, from, button, time and content TextViews for one row. The fields are public and
 * null until assigned.
 */
package cn.teltaren.xxt.bean;

import android.widget.TextView;

public class ViewHolderClassDynamic {
	public TextView msg_banquandongtai_title_id;
	public TextView msg_banquandongtai_from_id;
	public TextView msg_banquandongtai_button_id;
	public TextView msg_banquandongtai_time_id;
	public TextView msg_banquandongtai_content_id;
}
