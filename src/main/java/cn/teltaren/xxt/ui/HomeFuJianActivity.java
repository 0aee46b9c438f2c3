/*
 * Home screen for two education fragments, info at index 0 and video at index 1. They are switched
 * through a FragmentSwitcher given the fragment list, the home_ll_content container and the radio
 * group. After building its views, the activity adds itself to XXTBaseActivity's static
 * sAllActivitys collection.
 */
package cn.teltaren.xxt.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.widget.RadioGroup;

import cn.teltaren.xxt.adapter.FragmentSwitcher;
import cn.teltaren.xxt.ui.fragment.EducationInfoFragment;
import cn.teltaren.xxt.ui.fragment.EducationVideoFragment;

import cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.List;

public class HomeFuJianActivity extends XXTBaseFragmentActivity {

	private List<Fragment> fragments = new ArrayList<Fragment>();
	FragmentManager fragmentManager = null;
	FragmentTransaction transaction = null;
	FragmentSwitcher adapter = null;
	RadioGroup radioGroup = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_fujian_activity);
		initViews();
		// Added only after initViews, so the switcher already exists when the activity enters the
		// collection; nothing in this class removes it.
		XXTBaseActivity.sAllActivitys.add(this);
	}

	private void initViews() {
		radioGroup = (RadioGroup) findViewById(R.id.circle_square_radiogroup);
		fragments.add(new EducationInfoFragment());
		fragments.add(new EducationVideoFragment());
		// The fragments are created new on each onCreate, and the switcher receives them in list
		// order.
		adapter = new FragmentSwitcher(this, fragments, R.id.home_ll_content, radioGroup);
	}

}
