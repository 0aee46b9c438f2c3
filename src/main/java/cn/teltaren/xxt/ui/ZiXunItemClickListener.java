/*
 * Opens the tapped news item's url in BrowserActivity, passing the url and the title as extras.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.bean.ZiXunLiPinItemBean;

/**
 * 点一条资讯，在浏览器里打开它的链接
 */
class ZiXunItemClickListener implements AdapterView.OnItemClickListener {
	final ZiXunMessListActivity activity;

	ZiXunItemClickListener(ZiXunMessListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ZiXunLiPinItemBean item = (ZiXunLiPinItemBean) parent.getItemAtPosition(position);
		// A null item at that position does nothing.
		if (item == null) {
			return;
		}
		Intent intent = new Intent(activity, BrowserActivity.class);
		intent.putExtra("url", item.getUrl());
		intent.putExtra("title", item.getTitle());
		activity.startActivity(intent);
	}
}
