/*
 * Removes the audio at the position bound with this row from the adapter's shared list and
 * redraws, so every later item shifts up by one.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;

/** 点击删除标记时从列表中移除当前音频 */
class RemoveItemClickListener implements android.view.View.OnClickListener {
	final AudioAdapter adapter;
	final int position;

	RemoveItemClickListener(AudioAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.audioList.remove(position);
		adapter.notifyDataSetChanged();
	}
}
