/*
 * Click listener for one image: opens the activity's image browser at its stored index over the
 * shared url array.
 */
package cn.teltaren.xxt.ui;

import android.view.View;

class ZheJiangFoundClickListener implements View.OnClickListener {
	final ZheJiangFoundDetailActivity activity;
	final int index;
	final String[] urls;

	ZheJiangFoundClickListener(
			ZheJiangFoundDetailActivity act, int i,
			String[] imageUrls) {
		activity = act;
		index = i;
		urls = imageUrls;
	}

	/*
	 * (non-javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		activity.openImageBrowser(index, urls);
	}
}
