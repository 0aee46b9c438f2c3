/*
 * Shows a pop-up pager of activity banners from the AcitivtyListBean passed under "bean", with one
 * indicator dot per activity and a close button. A tap on a page lets PageClickListener fill
 * linkUrl, activityId, title and needLogin. It then builds url, directly or through
 * LoginTokenCallback, and calls openBrowser, so those fields must be set before openBrowser runs.
 * When the first activity's autoHide is non-zero, message 100 to AutoHideHandler starts a daemon
 * Timer whose AutoHideTask finishes the screen; the package-private fields are the state these
 * helpers share.
 */
package cn.teltaren.xxt.ui.popactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.api.cp.AppApi;
import cn.teltaren.xxt.api.semester.InteractApi;
import cn.teltaren.xxt.bean.activity.AcitivtyListBean;
import cn.teltaren.xxt.bean.activity.ActivityBean;
import cn.teltaren.xxt.ui.BrowserActivity;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import com.android.volley.toolbox.NetworkImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PopActivityActivity extends XXTBaseActivity implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private ImageView[] indicators;
    private NetworkImageView[] pageViews;
    private DisplayImageOptions displayOptions;
    private ImageView closeButton;
    private AcitivtyListBean activityList;
    /**
     * Source for pages, dots and click targets; filled from the intent in onCreate and replaced by
     * ActivityListCallback.
     */
    List<ActivityBean> activities = new ArrayList<ActivityBean>();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private com.android.volley.toolbox.ImageLoader volleyImageLoader = RequestManager.getImageLoader();
    ViewGroup container;
    String url;
    String linkUrl;
    int activityId;
    String title;
    /**
     * 1 means the role's parameters are appended to the url before it is opened.
     */
    int needLogin = 0;

    @SuppressLint("NewApi") @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_activity);
        // The caller must put an AcitivtyListBean under "bean"; activities.get(0) below also needs
        // at least one item.
        activityList = (AcitivtyListBean) getIntent().getExtras().getSerializable("bean");
        activities.addAll(activityList.getItems());
        container = (ViewGroup) findViewById(R.id.viewGroup);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        displayOptions = ImageUtil.getDisplayImageOptions();
        closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new CloseClickListener(this));
        setupPager(container);
        if (activities.get(0).getAutoHide() != 0) {
            // autoHide is turned into milliseconds, e.g. 3 gives 3000.
            autoHideDelay = activities.get(0).getAutoHide() * 1000;
            handler.sendEmptyMessage(100);
        }
    }

    /**
     * Builds one indicator dot and one image page per activity (two for each of two). An index
     * modulo the count of activities is a position in activities.
     */
    void setupPager(ViewGroup container) {
        indicators = new ImageView[activities.size()];
        for (int i = 0; i < indicators.length; i++) {
            // The left margin is 5 dip converted to pixels; the dot size of 20 is in raw pixels.
            int dm20 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
            layoutParams.setMargins(dm20, 0, 0, 0);
            imageView.setLayoutParams(layoutParams);
            indicators[i] = imageView;
            // The first dot starts focused, matching the starting page chosen at the end of this
            // method.
            if (i == 0) {
                indicators[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                indicators[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
            container.addView(imageView);
        }
        // Two activities get two views each: the pager lays out the pages on both sides of the
        // one shown, and one view can't stand at two positions (the next page would be blank).
        pageViews = new NetworkImageView[activities.size() == 2 ? 4 : activities.size()];
        for (int i = 0; i < pageViews.length; i++) {
            NetworkImageView imageView = new NetworkImageView(this);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Views beyond the activity count wrap around, e.g. with 2 activities view 3 shows
            // activity 3 % 2 = 1.
            String url = activities.get(i % activities.size()).getImage();
            LogUtil.showLog("PopActivityActivity", "url:" + url);
            imageView.setImageUrl(url, volleyImageLoader);
            // The listener gets the activity index, not the view index, so the doubled views open
            // the right item.
            imageView.setOnClickListener(new PageClickListener(this, i % activities.size()));
            pageViews[i] = imageView;
        }
        MyAdapter adapter = new MyAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        // Starts far from position 0 so the user can also swipe backwards. The start is a multiple
        // of the view count so view 0 and the focused first dot agree, e.g. 3 views start at 300,
        // and 300 % 3 = 0. With one view the pager clamps this to its only page.
        viewPager.setCurrentItem(pageViews.length * 100);
    }

    @Override public void onPageScrollStateChanged(int arg0) {
    }

    @Override public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override public void onPageSelected(int arg0) {
        // Maps the virtual pager position back to an activity's index, e.g. 301 % 3 = 1.
        int item = arg0 % indicators.length;
        // Dividing by the dot count, not the view count, also fits the 2-activity case: position
        // 401 shows view 401 % 4 = 1 and dot 401 % 2 = 1.
        updateIndicator(item);
    }

    private void updateIndicator(int index) {
        for (int i = 0; i < indicators.length; i++) {
            if (i == index) {
                indicators[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                indicators[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
        }
    }

    public class MyAdapter extends PagerAdapter {
        /**
         * One page gives a count of 1 so it can't be swiped; otherwise Integer.MAX_VALUE makes the
         * pager effectively endless, with positions mapped back by modulo.
         */
        @Override public int getCount() {
            if (pageViews.length == 1) {
                return 1;
            }
            return Integer.MAX_VALUE;
        }

        @Override public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override public void destroyItem(View container, int position, Object obj) {
            // Page views stay attached and are reused by instantiateItem.
        }

        @Override public Object instantiateItem(View container, int position) {
            try {
                ((ViewPager) container).addView(pageViews[position % pageViews.length], 0);
            } catch (Exception e) {
                // The view may already be attached to the pager.
            }
            // Returned even when addView failed, so the pager still links the position to that
            // view.
            return pageViews[position % pageViews.length];
        }
    }

    private void loadActivities() {
        // The dialog is closed by ActivityListCallback when the answer arrives.
        DialogUtil.showProgressDialog(this, "加载活动中...");
        InteractApi.getInstance().loadCount(this, new ActivityListCallback(this));
    }

    /**
     * Created by AutoHideHandler on message 100 and run once after autoHideDelay milliseconds.
     */
    TimerTask autoHideTask;
    int autoHideDelay;
    Timer timer;
    /**
     * Built at field initialisation, so it exists before onCreate sends message 100.
     */
    Handler handler = new AutoHideHandler(this);

    /**
     * Reads url, activityId and title as last set by PageClickListener or LoginTokenCallback;
     * activityId travels as the "type" extra.
     */
    final void openBrowser() {
        Intent it = new Intent(this, BrowserActivity.class);
        it.putExtra("url", url);
        it.putExtra("type", activityId);
        it.putExtra("title", title);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(it);
    }

    final void requestLoginToken() {
        AppApi api = AppApi.getInstance();
        // The result arrives in LoginTokenCallback, which sets url and opens the browser only when
        // a token comes back.
        api.deleteResourceById(this, "", new LoginTokenCallback(this));
    }
}
