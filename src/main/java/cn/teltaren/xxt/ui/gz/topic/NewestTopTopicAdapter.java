/*
 * Adapter for the newest page's top topics: a tapped topic, after the base class's handling, opens
 * topic detail with the fragment's circle id and the topic bean, expecting a result under
 * REQUEST_TOPIC_DETAIL.
 */
package cn.teltaren.xxt.ui.gz.topic;

import android.content.Context;
import android.content.Intent;

import cn.teltaren.xxt.adapter.campusnews.TopTopicAdapter;
import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.ui.gz.detail.TopicDetailActivity;

class NewestTopTopicAdapter extends TopTopicAdapter
{
	final NewestFragment fragment;
	
	NewestTopTopicAdapter(NewestFragment frag, Context context)
	{
		super( context);
		fragment = frag;
	}

	@Override
	public void onTopicClick(int i)
  {
      super.onTopicClick(i);
      // Reads the item from the fragment's topTopicAdapter field rather than from this instance.
      CampusNews topic = fragment.topTopicAdapter.getItem(i);
      Intent intent = new Intent(fragment.getActivity(), TopicDetailActivity.class);
      intent.putExtra("circleId", fragment.circleId);
      intent.putExtra("bean", topic);
      fragment.startActivityForResult(intent, NewestFragment.REQUEST_TOPIC_DETAIL);
  }
}
