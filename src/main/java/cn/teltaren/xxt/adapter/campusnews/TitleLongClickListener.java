/*
 * Long-press handler for a row title. It builds a dialog listing the adapter's menu entries, and
 * TitleCopyClickListener handles the choice.
 */
package cn.teltaren.xxt.adapter.campusnews;

import android.app.AlertDialog;
import android.view.View;

import cn.teltaren.xxt.bean.CampusNews;

class TitleLongClickListener implements View.OnLongClickListener {

	final GzCircleAdapter owner;
	final CampusNews      news;

	TitleLongClickListener(GzCircleAdapter owner, CampusNews news) {
		this.owner=owner;
		this.news=news;
	}

	@Override
	public boolean onLongClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
		builder.setItems(owner.menuItems, new TitleCopyClickListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
		// Returning false leaves the long press unconsumed in Android's terms.
		return false;
	}

}
