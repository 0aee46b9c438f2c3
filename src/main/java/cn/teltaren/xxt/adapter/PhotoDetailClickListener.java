/*
 * Opens PhotoDetailsActivity for a photo tapped in ClzssViewPagerAdapter, reading the photo id and
 * position from the view's tag and the album data from the adapter.
 */
package cn.teltaren.xxt.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.teltaren.xxt.ui.PhotoDetailsActivity;
import cn.teltaren.xxt.util.ActivityNavigator;
import cn.teltaren.xxt.util.UIUtil;

/**
 * 查看相册内照片详情（照片浏览），用id查询要找的position
 **/
class PhotoDetailClickListener implements android.view.View.OnClickListener {

    final ClzssViewPagerAdapter adapter;
    PhotoDetailClickListener(ClzssViewPagerAdapter adapter) {
	super();
	this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
	UIUtil.promptEnabled = true;
	UIUtil.toastEnabled = true;
	// The tag must be a long[] with the photo id at index 0 and the position at index 1; a
	// position outside int range makes parseInt throw.
	long[] ids = (long[]) v.getTag();
	Intent intent = new Intent();
	Bundle bundle = new Bundle();
	bundle.putLong("id", ids[0]);
	bundle.putInt("position", Integer.parseInt(Long.toString(ids[1])));
	bundle.putInt("type", 1);
	// The album id goes under the "dt" key, the same key PhotoAdapter uses for a group's dt.
	bundle.putLong("dt", adapter.albumId);
	bundle.putSerializable("photoitem", adapter.photoItem);
	ActivityNavigator.startActivity(adapter.activity, PhotoDetailsActivity.class, bundle);
    }

}
