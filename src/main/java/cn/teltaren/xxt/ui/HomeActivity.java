/*
 * Home screen with a head image and a radio group that switches among seven fragments declared in
 * the layout. initViews looks up all seven by id, hides them in one transaction and shows only
 * fragment 0. It then hands tab changes to a HomeTabCheckedListener built over this activity. The
 * six radio buttons and the activity itself are held in static fields, so each onCreate overwrites
 * them with the newest instance.
 */
package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends XXTBaseFragmentActivity {

	private ImageView headImage;
	Context context;
	/**
	 * Order matters: index 0 is fg_index, and indices 1 to 6 follow hot topic, teach resource,
	 * education info, teach guide, school portal and hot apps, the same order as the six static
	 * buttons.
	 */
	List<Fragment> fragments = new ArrayList<Fragment>();
	private RadioGroup radioGroup = null;
	FragmentManager fragmentManager = null;
	/**
	 * Holds the transaction opened in initViews. It is committed there, and a committed
	 * FragmentTransaction cannot be committed again.
	 */
	FragmentTransaction transaction = null;

	public static RadioButton hotTopicButton;
	public static RadioButton teachResourceButton;
	public static RadioButton educationInfoButton;
	public static RadioButton teachGuidButton;
	public static RadioButton schoolPortalButton;
	public static RadioButton hotAppsButton;

	public static Activity activity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_activity);
		activity = this;
		initViews();
		bindHeadClick();

		initPlaceholder();
	}

	private void initPlaceholder() {

	}

	private void bindHeadClick() {
		// headImage must already be found, so this runs after initViews.
		headImage.setOnClickListener(new HomeUserBroadcastClickListener(this));
	}

	private void initViews() {
		context = this;

		headImage = (ImageView) this.findViewById(R.id.home_activity_head_user);

		radioGroup = (RadioGroup) findViewById(R.id.rg_select);
		hotTopicButton = (RadioButton) findViewById(R.id.rb_hot_topic);
		teachResourceButton = (RadioButton) findViewById(R.id.rb_teach_resource);
		educationInfoButton = (RadioButton) findViewById(R.id.rb_education_info);
		teachGuidButton = (RadioButton) findViewById(R.id.rb_teach_guid);
		schoolPortalButton = (RadioButton) findViewById(R.id.rb_school_portal);
		hotAppsButton = (RadioButton) findViewById(R.id.rb_hot_apps);

		fragmentManager = getSupportFragmentManager();
		transaction = fragmentManager.beginTransaction();

		// findFragmentById returns null when the id is not a fragment in home_activity, and hide
		// would then fail, so all seven ids must be present in the layout.
		fragments.add(fragmentManager.findFragmentById(R.id.fg_index));
		fragments.add(fragmentManager.findFragmentById(R.id.fg_hot_topic));
		fragments.add(fragmentManager.findFragmentById(R.id.fg_teach_resource));
		fragments.add(fragmentManager.findFragmentById(R.id.fg_education_info));
		fragments.add(fragmentManager.findFragmentById(R.id.fg_home_teach_guid));
		fragments.add(fragmentManager.findFragmentById(R.id.fg_school_portal));
		fragments.add(fragmentManager.findFragmentById(R.id.fg_hot_apps));

		for (Fragment f : fragments) {
			transaction.hide(f);
		}
		// One commit hides all seven and shows the first, so the first frame shows only the index
		// fragment.
		transaction.show(fragments.get(0)).commit();

		radioGroup.setOnCheckedChangeListener(new HomeTabCheckedListener(this));

	}

}
