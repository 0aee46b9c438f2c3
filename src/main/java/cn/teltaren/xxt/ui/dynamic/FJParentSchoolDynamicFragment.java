/*
 * Parent-side dynamic screen with three tabs, each a FjSchoolDynamicTypeFragment, for types 1, 2
 * and 7 in that order. The list, the radio group and the content container id go to
 * LazyFragmentTabSwitcher, which is created for its effect and not kept.
 */
package cn.teltaren.xxt.ui.dynamic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import cn.teltaren.xxt.adapter.LazyFragmentTabSwitcher;
import cn.teltaren.xxt.ui.XXTBaseFragment;
import cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.List;

public class FJParentSchoolDynamicFragment extends XXTBaseFragment {


	private RadioGroup tabGroup;
	public List<Fragment> tabFragments = new ArrayList<Fragment>();
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fj_school_dynamic_parent_fragment, null);
		initTabs(view);
		return view;
	}
	
	/**
	 * 构建真正tab页内容
	 */
	private void initTabs(View view) {
		// Cleared first so that a second onCreateView on the same fragment doesn't append another
		// three tabs.
		tabFragments.clear();
		tabFragments.add(new FjSchoolDynamicTypeFragment(1));
		tabFragments.add(new FjSchoolDynamicTypeFragment(2));
		tabFragments.add(new FjSchoolDynamicTypeFragment(7));
		tabGroup = (RadioGroup) view.findViewById(R.id.homeschool_radiogroup);
		new LazyFragmentTabSwitcher(getActivity(), tabFragments, R.id.home_square_cotent,
				tabGroup);
	}
}
