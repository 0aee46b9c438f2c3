/*
 * Opens the circle topic list screen for the clicked row's topic circle and expects a result back.
 */
package cn.teltaren.xxt.adapter.gz.topic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.ui.gz.circle.GzCircleTopicListActivty;

class CircleTopicClickListener implements View.OnClickListener {

	final GZAboutMeAdapter adapter;

	final CampusNews news;

	CircleTopicClickListener(GZAboutMeAdapter a, CampusNews n) {
		adapter = a;
		news = n;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(adapter.context, GzCircleTopicListActivty.class);
		i.putExtra("bean", news.getTopicCircle());
		
		// Starting through the fragment sends the result to it. Without a fragment, the context
		// must be an Activity or the cast fails.
		if (adapter.fragment != null) {
			adapter.fragment.startActivityForResult(i, 999);
		} else {
			((Activity) adapter.context).startActivityForResult(i, 999);
		}
	}

}
