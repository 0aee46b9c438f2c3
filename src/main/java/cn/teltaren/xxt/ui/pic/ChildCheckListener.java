/*
 * Applies a checkbox change to the shared selection. A check that would exceed maxCount is refused
 * with a toast; otherwise the path is added or removed. The new count then goes to the adapter's
 * handler as message code 10, with the count in arg1.
 */
package cn.teltaren.xxt.ui.pic;

import android.os.Message;
import android.widget.CompoundButton;

import cn.teltaren.xxt.util.UIUtil;

class ChildCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ChildAdapter adapter;
	final int position;
	final String path;
	final ChildAdapter.ChildViewHolder holder;
	ChildCheckListener(ChildAdapter adapter, ChildAdapter.ChildViewHolder holder,
			String path, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.path = path;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		if (isChecked) {
			// With maxCount 9 and nine paths already selected, 10 > 9 refuses the check; the
			// setChecked(false) below re-enters this method with isChecked false, which takes the
			// remove branch and sends a count message.
			if (MainImageActivity.selectedPaths.size() + 1 > adapter.maxCount) {
			    UIUtil.showToast(adapter.context, "最多只能上传"+adapter.maxCount+"张图片");
				holder.checkBox.setChecked(false);
				return;
			}
			MainImageActivity.selectedPaths.add(path);
		} else {
			MainImageActivity.selectedPaths.remove(path);
		}

		// The scale pulse plays unless checkedStates marks this position as true.
		if (!(adapter.checkedStates.containsKey(position) && adapter.checkedStates
				.get(position))) {
			adapter.playScaleAnimation(holder.checkBox);
		}
		Message msg = new Message();
		msg.arg1 = MainImageActivity.selectedPaths.size();
		msg.what = 10;
		adapter.handler.sendMessage(msg);
	}
}
