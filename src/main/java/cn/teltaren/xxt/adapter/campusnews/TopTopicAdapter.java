/*
 * Renders pinned topics as one-title rows from the BaseListAdapter items, reusing convertView and
 * attaching fresh listeners on every bind. The row click and the tv_top click each carry the row
 * position, and the title's long-press listener carries the CampusNews itself. handleClick
 * forwards to onTopicClick, which is empty here, so a subclass must override it for a click to do
 * anything.
 */
package cn.teltaren.xxt.adapter.campusnews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.teltaren.xxt.adapter.BaseListAdapter;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.CampusNews;

/**
 * 置顶话题列表：每行一个标题，点击交给 onTopicClick，长按标题可复制
 */
public class TopTopicAdapter extends BaseListAdapter<CampusNews> {

	Context context;
	String[] items = { "复制" };
	private LayoutInflater inflater;

	public TopTopicAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Declared final, so a subclass can change click handling only by overriding onTopicClick.
	 */
	final void handleClick(int position) {
		onTopicClick(position);
	}

	/** 点击第 position 个置顶话题；子类打开话题详情 */
	public void onTopicClick(int position) {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is passed in; because the parent is null,
		// the root layout params from the XML are not applied.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gz_top_topic_item, null);
		}
		CampusNews news = getItem(position);
		TextView title = (TextView) convertView.findViewById(R.id.tv_title);
		title.setText(news.getTitle());
		// Listeners are created again on each bind because a recycled row would otherwise keep the
		// previous item's news and position.
		title.setOnLongClickListener(new TopTopicLongClickListener(this, news));
		convertView.setOnClickListener(new TopTopicClickListener(this, position));
		convertView.findViewById(R.id.tv_top).setOnClickListener(new TopTopicActionListener(this, position));
		return convertView;
	}
}
