/*
 * Handles the share popup's items, dismissing the popup first and then picking the action from the
 * clicked view's Integer tag.
 */
package cn.teltaren.xxt.ui.circle.square;

import android.view.View;

class MenuClickListener implements android.view.View.OnClickListener {

	final SquareCommentDetailActivity activity;

	MenuClickListener(SquareCommentDetailActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View view) {
		activity.sharePopupWindow.dismiss();
		int i = ((Integer) view.getTag()).intValue();
		// Tag 0 shares; tag 1 toggles the favorite, sending 1 when isFavorite is 0 and 0
		// otherwise; any other tag only closes the popup.
		if (i == 0)
			activity.shareNews();
		else if (i == 1)
			if (activity.campusNews.getIsFavorite() == 0)
				activity.performOperation(activity.campusNews.getId(), 1);
			else
				activity.performOperation(activity.campusNews.getId(), 0);
	}
}
