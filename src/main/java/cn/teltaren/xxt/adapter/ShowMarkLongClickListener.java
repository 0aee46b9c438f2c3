package cn.teltaren.xxt.adapter;

import android.view.View;
import android.widget.ImageView;

/** 显示遮罩层 */
class ShowMarkLongClickListener implements View.OnLongClickListener {
	final AudioAdapter adapter;
	final ImageView markView;

	ShowMarkLongClickListener(AudioAdapter adapter, ImageView markView) {
		super();
		this.adapter = adapter;
		this.markView = markView;
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning false leaves the long press unconsumed, so other handlers
		// still get it.
		markView.setVisibility(View.VISIBLE);
		return false;
	}
}
