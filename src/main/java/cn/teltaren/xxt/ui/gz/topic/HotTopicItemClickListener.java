/*
 * Opens the topic detail screen for a tapped hot topic, passing the fragment's circle id and the
 * topic bean and expecting a result under REQUEST_TOPIC_DETAIL.
 */
package cn.teltaren.xxt.ui.gz.topic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.ui.gz.detail.TopicDetailActivity;

class HotTopicItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
	final GZHotToicHotFragment fragment;
	
	HotTopicItemClickListener(GZHotToicHotFragment frag)
	{
		fragment = frag;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int i, long l)
  {
      // List positions run one ahead of adapter indices, so a tap at position 3 reads item 2.
      CampusNews topic = fragment.topicAdapter.getItem(i - 1);
      // Null topics and topics whose circle id is -99999 open nothing.
      if(topic != null && topic.getCircleId() != -99999)
      {
          Intent intent = new Intent(fragment.getActivity(), TopicDetailActivity.class);
          intent.putExtra("circleId", fragment.circleId);
          intent.putExtra("bean", topic);
          fragment.startActivityForResult(intent, GZHotToicHotFragment.REQUEST_TOPIC_DETAIL);
      }
  }
}
