/*
 * Opens PhotoDetailsActivity on any click, starting it from the context held by the given
 * MyViewPagerAdapter; the clicked view itself is not used.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;

import cn.teltaren.xxt.ui.PhotoDetailsActivity;
import cn.teltaren.xxt.util.ActivityNavigator;

class PhotoDetailsClickListener implements View.OnClickListener {

	final MyViewPagerAdapter adapter;

	PhotoDetailsClickListener(MyViewPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		ActivityNavigator.startActivity(adapter.context, PhotoDetailsActivity.class);
	}

}
