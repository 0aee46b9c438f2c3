/*
 * School dynamic screen with four tabs of FjSchoolDynamicTypeFragment: types 1, 3 and 2, then a
 * fourth whose type depends on the package name in the UserSession config. The tab list, the radio
 * group and the container id go to LazyFragmentTabSwitcher once the list is complete.
 */
package cn.teltaren.xxt.ui.dynamic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import cn.teltaren.xxt.adapter.LazyFragmentTabSwitcher;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.ui.XXTBaseFragment;
import cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.List;

public class FJSchoolDynamicFragment extends XXTBaseFragment {


	private RadioGroup tabGroup;
	public List<Fragment> tabFragments = new ArrayList<Fragment>();
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fj_school_dynamic_fragment, null);
		initTabs(view);
		return view;
	}
	
	/**
	 * 构建真正tab页内容
	 */
	private void initTabs(View view) {
		// Cleared first so that a repeated onCreateView rebuilds exactly four tabs instead of
		// appending more.
		tabFragments.clear();
		tabFragments.add(new FjSchoolDynamicTypeFragment(1));
		tabFragments.add(new FjSchoolDynamicTypeFragment(3));
		tabFragments.add(new FjSchoolDynamicTypeFragment(2));
		// Type 7 is used only for package "cn.teltaren.xxt". "cn.teltaren.xxt.guangdong" and every other
		// package get type 0.
		if(UserSession.getInstance().getConfig().getPkName().equals("cn.teltaren.xxt.guangdong")){
			tabFragments.add(new FjSchoolDynamicTypeFragment(0));
		}else if(UserSession.getInstance().getConfig().getPkName().equals("cn.teltaren.xxt")){
			tabFragments.add(new FjSchoolDynamicTypeFragment(7));
		}else{
			tabFragments.add(new FjSchoolDynamicTypeFragment(0));
		}
		// The switcher is created only after the fourth fragment is chosen, so it gets the full
		// list.
		tabGroup = (RadioGroup) view.findViewById(R.id.homeschool_radiogroup);
		new LazyFragmentTabSwitcher(getActivity(), tabFragments, R.id.home_square_cotent,
				tabGroup);
	}
}
