/*
 * Opens topic detail for a tapped row of the newest list, passing the fragment's circle id and the
 * topic bean and expecting a result under REQUEST_TOPIC_DETAIL.
 */
package cn.teltaren.xxt.ui.gz.topic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.ui.gz.detail.TopicDetailActivity;

class NewestTopicItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
	final NewestFragment fragment;
	
	NewestTopicItemClickListener(NewestFragment frag)
	{
		fragment = frag;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long l)
  {
      // List positions run two ahead of adapter indices, so a tap at position 2 reads item 0.
      CampusNews topic = fragment.topicAdapter.getItem(position - 2);
      // Null topics and topics whose circle id is -99999 are ignored.
      if(topic != null && topic.getCircleId() != -99999)
      {
          Intent intent = new Intent(fragment.getActivity(), TopicDetailActivity.class);
          intent.putExtra("circleId", fragment.circleId);
          intent.putExtra("bean", topic);
          fragment.startActivityForResult(intent, NewestFragment.REQUEST_TOPIC_DETAIL);
      }
  }
}
