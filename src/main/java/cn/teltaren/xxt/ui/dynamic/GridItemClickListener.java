/*
 * Inserts the tapped emoji at the cursor of the post editor.
 */
package cn.teltaren.xxt.ui.dynamic;

import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.view.emoji;

/**
 * 点击表情，插入到光标处(每页21个)
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {

	final CreateDynamicActivity activity;

	GridItemClickListener(CreateDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The index runs across pages: page 2, cell 3 gives 2*21+3 = 45. Cells past the end of
		// emoji.mStrs are ignored, and so is a null image.
		int index = activity.pageIndex * 21 + position;
		if (index < emoji.mStrs.length) {
			CharSequence face = emoji.getImg(activity, emoji.mStrs[index]);
			if (face != null) {
				activity.contentEdit.getText().insert(activity.contentEdit.getSelectionStart(), face);
			}
		}
	}
}
