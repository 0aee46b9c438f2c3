/*
 * Shows a full-screen, title-less slideshow of four drawable images in a ViewPager. onCreate reads
 * the intent's "type" extra to decide whether a skip button is visible. It then builds one
 * ImageView per picture and hands them to an inner adapter that reuses those same views. A
 * page-change listener reveals the goto button on the last page. Both buttons and the hardware
 * back key end in onBackPressed, which finishes the activity with a custom transition.
 */
package cn.teltaren.xxt.ui.welcome;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.util.ImageLoadUtil;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;

public class WelcomeToActivity extends XXTBaseActivity {

	private ArrayList<ImageView> pageViews;// 每页的图片

	private PageAdapter adapter;

	private ViewPager viewPager;

	private ImageView skipButton;// 跳过

	/**
	 * Package-private so PageChangeListener can show or hide it when the page changes.
	 */
	TextView gotoButton;

	private String entryType = "1";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView adds content, otherwise
		// Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.welcome_to_activity);

		parseEntryType();

		role = BaseApplication.getCurrentRole();
		initViews();
	}

	/**
	 * A missing, empty or "1" type keeps entryType at "1". Any other value, for example "3",
	 * switches it to "2", which later makes the skip button visible.
	 */
	private void parseEntryType() {
		String type = this.getIntent().getStringExtra("type");
		if (!TextUtils.isEmpty(type) && !"1".equals(type)) {
			entryType = "2";
		}
	}

	private void initViews() {
		skipButton = (ImageView) findViewById(R.id.image_tiaoguo);
		gotoButton = (TextView) findViewById(R.id.welcome_goto);
		int pics[] =
				new int[]{R.drawable.welcome_pic0001, R.drawable.welcome_pic0002, R.drawable.welcome_pic0003, R.drawable.welcome_pic0004};
		pageViews = new ArrayList<ImageView>();
		for (int i = 0; i < pics.length; i++) {
			ImageView imageView = new ImageView(getApplicationContext());
			// The resource id is wrapped as a drawable-scheme URI, so the image loader reads the
			// picture from app resources rather than the network.
			ImageLoadUtil.displayImage(ImageDownloader.Scheme.DRAWABLE.wrap(pics[i] + ""), imageView);
			imageView.setScaleType(ScaleType.CENTER_CROP);
			pageViews.add(imageView);
		}

		adapter = new PageAdapter();

		viewPager = (ViewPager) findViewById(R.id.viewpager);

		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));

		if ("2".equals(entryType)) {
			skipButton.setVisibility(View.VISIBLE);
		} else {
			skipButton.setVisibility(View.GONE);
		}
		skipButton.setOnClickListener(new SkipClickListener(this));
		gotoButton.setOnClickListener(new GotoClickListener(this));
	}

	/**
	 * Each page is one of the prebuilt ImageViews. instantiateItem returns that view as the page
	 * key, so isViewFromObject can compare the two directly.
	 */
	private class PageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0.equals(arg1);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager keeps no adapter state to restore.
			return null;
		}
	}

	/**
	 * Consumes the back key by returning true and routing it through onBackPressed; every other
	 * key gets the default handling.
	 */
	@SuppressLint("NewApi") @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean keyBack = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			keyBack = true;
			onBackPressed();
		} else {
			keyBack = super.onKeyDown(keyCode, event);
		}
		return keyBack;
	}

	@SuppressLint("NewApi") @Override public void onBackPressed() {
		super.onBackPressed();
		finish();
		this.overridePendingTransition(R.anim.alpha_disappear, R.anim.alpha_appear);
	}
}
