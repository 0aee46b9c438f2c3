/*
 * Adapter for the newest page's expert topics: a tapped item, after the base class's handling,
 * opens the export detail screen with that topic as "bean", without waiting for a result.
 */
package cn.teltaren.xxt.ui.gz.topic;

import android.app.Activity;
import android.content.Intent;

import cn.teltaren.xxt.adapter.gz.topic.HotTopicLatestAdapter;
import cn.teltaren.xxt.bean.gz.ExpertTopic;
import cn.teltaren.xxt.ui.gz.detail.ExportDetailActivity;

class NewestExpertTopicAdapter extends HotTopicLatestAdapter
{
	final NewestFragment fragment;
	
	NewestExpertTopicAdapter(NewestFragment frag, Activity activity)
	{
		super(activity);
		fragment = frag;
	}

	@Override
	public void onItemClick(int i)
  {
        super.onItemClick(i);
        // The item is read from the fragment's expertTopicAdapter field, not from this instance.
        ExpertTopic expertTopic = fragment.expertTopicAdapter.getItem(i);
        Intent intent = new Intent(fragment.getActivity(), ExportDetailActivity.class);
        intent.putExtra("bean", expertTopic);
        fragment.startActivity(intent);
  }
  
}
