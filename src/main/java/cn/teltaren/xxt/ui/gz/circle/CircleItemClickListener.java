/*
 * Opens the detail screen for the tapped topic in the circle list. It first records the item on
 * the activity as latestNews, then starts the screen for a result under REQUEST_EDIT_TOPIC.
 */
package cn.teltaren.xxt.ui.gz.circle;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.bean.SquareBean;
import cn.teltaren.xxt.ui.gz.detail.TopicDetailActivity;

class CircleItemClickListener implements AdapterView.OnItemClickListener {
	final GzShoolCircleActivty activity;
	CircleItemClickListener(GzShoolCircleActivty activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions run one ahead of the adapter, so tapping position 1 reads adapter item 0.
		activity.latestNews=activity.adapter.getItem(position-1);
		// Null items and items whose circleId is -99999 open nothing, though latestNews still
		// holds what was looked up.
		if (activity.latestNews!=null&&activity.latestNews.getCircleId() != -99999) {
			SquareBean circle=new SquareBean();
			circle.setId(1L);
			circle.setName(activity.title);
			activity.latestNews.setTopicCircle(circle);
			Intent intent = new Intent(activity,
					TopicDetailActivity.class);
			intent.putExtra("circleId",activity.circleType);
			intent.putExtra("bean", activity.latestNews);
			activity.startActivityForResult(intent,GzShoolCircleActivty.REQUEST_EDIT_TOPIC);
		}
		
	}
}
