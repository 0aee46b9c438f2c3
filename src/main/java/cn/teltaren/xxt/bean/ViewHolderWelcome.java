/*
 * Holds the one TextView that a welcome row shows.
 */
package cn.teltaren.xxt.bean;

import android.widget.TextView;

public class ViewHolderWelcome {
	public TextView tvWelcome;
}
