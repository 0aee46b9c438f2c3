/*
 * Full-screen pager over an array of image URLs passed in the intent. Each page is an
 * ImageDetailFragment made with saving enabled. The text indicator starts at page 1 of the count,
 * and PagerIndicatorListener follows page changes. The current position survives recreation
 * through the saved state.
 */
package cn.teltaren.xxt.ui.image;

import cn.teltaren.xxt.R;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.Window;
import android.widget.TextView;

import cn.teltaren.xxt.ui.XXTBaseFragmentActivity;

public class ImagePagerActivity extends XXTBaseFragmentActivity {

    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    private static final String KEY_STATE_POSITION = "STATE_POSITION";
    HackyViewPager viewPager;
    TextView indicatorView;
    private int currentIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.image_detail_pager);

        // Defaults to the first page when the extra is missing.
        currentIndex = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
       
        String[] imageUrls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
        
        viewPager = (HackyViewPager) findViewById(R.id.pager);
        ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager(), imageUrls);
        viewPager.setAdapter(adapter);
        indicatorView = (TextView) findViewById(R.id.indicator);
        CharSequence text = getString(R.string.viewpager_indicator, 1, viewPager.getAdapter().getCount());
        indicatorView.setText(text);
        // Registered before setCurrentItem so that a start on a later page reaches the listener.
        viewPager.setOnPageChangeListener(new PagerIndicatorListener(this));
       
        if (savedInstanceState != null) {
            // After recreation the saved position wins over the intent index.
            currentIndex = savedInstanceState.getInt(KEY_STATE_POSITION);
        }
        viewPager.setCurrentItem(currentIndex);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_STATE_POSITION, viewPager.getCurrentItem());
    }
    
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public String[] imageUrls;

        public ImagePagerAdapter( FragmentManager fm, String[] imageUrls) {
            super(fm);
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            // A missing array gives an empty pager.
            return imageUrls == null ? 0 : imageUrls.length;
        }
        
        @Override
        public Fragment getItem(int i) {
            // FragmentStatePagerAdapter builds a new fragment for each position it needs and may
            // drop off-screen ones, keeping only their saved state.
            return ImageDetailFragment.newInstance(imageUrls[i]);
        }       

    }
}
