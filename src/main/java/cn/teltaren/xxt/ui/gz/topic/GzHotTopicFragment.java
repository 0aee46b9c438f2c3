/*
 * Builds the hot-topics screen. Four tab fragments are created and handed to
 * LazyFragmentTabSwitcher along with the container id and the radio group that switches between
 * them.
 */
package cn.teltaren.xxt.ui.gz.topic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.LazyFragmentTabSwitcher;
import cn.teltaren.xxt.ui.XXTBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 贵州圈子首页的“热门话题”：最新、最热、专家、与我相关四页
 */
public class GzHotTopicFragment extends XXTBaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.gz_hot_topic_fragment, null);
		// The switcher receives the fragments in this order: newest, hottest, experts, then
		// about-me.
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new NewestFragment());
		fragments.add(new GZHotToicHotFragment());
		fragments.add(new GZExpertTopicFrgment());
		fragments.add(new GZAboutMeFragment());
		new LazyFragmentTabSwitcher(getActivity(), fragments, R.id.fl_hot_topic, (RadioGroup) view.findViewById(R.id.rg_hot_topic));
		return view;
	}
}
