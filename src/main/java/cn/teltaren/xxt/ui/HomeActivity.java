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

import home.app.res.lib.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Seven fragments are declared in the layout; all are hidden except the index page, and the radio
 * group switches between them.
 */
public class HomeActivity extends XXTBaseFragmentActivity {

	private ImageView headImage;
	Context context;
	List<Fragment> fragments = new ArrayList<Fragment>();
	private RadioGroup radioGroup = null;
	FragmentManager fragmentManager = null;
	FragmentTransaction transaction = null;

	public static RadioButton hotTopicButton;
	public static RadioButton teachResourceButton;
	public static RadioButton educationInfoButton;
	public static RadioButton teachGuidButton;
	public static RadioButton schoolPortalButton;
	public static RadioButton hotAppsButton;

	/**
	 * Static, so it holds the most recently created instance for use by other classes.
	 */
	public static Activity activity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceIds.Layout.home_activity);
		// Set before initViews so listeners created there can already reach it.
		activity = this;
		initViews();
		bindHeadClick();

		initPlaceholder();
	}

	private void initPlaceholder() {

	}

	private void bindHeadClick() {
		headImage.setOnClickListener(new HomeUserBroadcastClickListener(this));
	}

	private void initViews() {
		context = this;

		headImage = (ImageView) this.findViewById(ResourceIds.Id.home_activity_head_user);

		radioGroup = (RadioGroup) findViewById(ResourceIds.Id.rg_select);
		hotTopicButton = (RadioButton) findViewById(ResourceIds.Id.rb_hot_topic);
		teachResourceButton = (RadioButton) findViewById(ResourceIds.Id.rb_teach_resource);
		educationInfoButton = (RadioButton) findViewById(ResourceIds.Id.rb_education_info);
		teachGuidButton = (RadioButton) findViewById(ResourceIds.Id.rb_teach_guid);
		schoolPortalButton = (RadioButton) findViewById(ResourceIds.Id.rb_school_portal);
		hotAppsButton = (RadioButton) findViewById(ResourceIds.Id.rb_hot_apps);

		fragmentManager = getSupportFragmentManager();
		transaction = fragmentManager.beginTransaction();

		// The order of adds fixes each fragment's index. Index 0 has no radio button; 1–6 follow
		// the buttons in the order above. Every id must exist in the layout, or a null is added.
		fragments.add(fragmentManager.findFragmentById(ResourceIds.Id.fg_index));
		fragments.add(fragmentManager.findFragmentById(ResourceIds.Id.fg_hot_topic));
		fragments.add(fragmentManager.findFragmentById(ResourceIds.Id.fg_teach_resource));
		fragments.add(fragmentManager.findFragmentById(ResourceIds.Id.fg_education_info));
		fragments.add(fragmentManager.findFragmentById(ResourceIds.Id.fg_home_teach_guid));
		fragments.add(fragmentManager.findFragmentById(ResourceIds.Id.fg_school_portal));
		fragments.add(fragmentManager.findFragmentById(ResourceIds.Id.fg_hot_apps));

		// All are hidden and then index 0 is shown in one commit, so the screen opens on the index
		// page only.
		for (Fragment f : fragments) {
			transaction.hide(f);
		}
		transaction.show(fragments.get(0)).commit();

		radioGroup.setOnCheckedChangeListener(new HomeTabCheckedListener(this));

	}

}
