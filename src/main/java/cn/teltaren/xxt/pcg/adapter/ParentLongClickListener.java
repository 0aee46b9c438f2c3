/*
 * Forwards a long press to the view three parents up and returns false, so this view does not
 * report the press as consumed.
 */
package cn.teltaren.xxt.pcg.adapter;

import android.view.View;

/**
 * 将长按事件交给上三级父view处理
 */
class ParentLongClickListener implements View.OnLongClickListener{

	final ChatMessageAdapter adapter;

	ParentLongClickListener(ChatMessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onLongClick(View view) {
		View v = (View) view.getParent().getParent().getParent();
		v.performLongClick();
		return false;
	}
}
