/*
 * Pager for looking through pictures before removing some. It takes URLs and a start index from
 * the intent, copies the URLs into selectedUrls, and shows each one as an ImageDetailFragment with
 * saving disabled. The back button and system back both go through back(), which hands the
 * remaining URLs to the caller. Delete clicks and page changes are handled by listeners that
 * receive this activity.
 */
package cn.teltaren.xxt.ui.image;

import cn.teltaren.xxt.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 删除图片界面的ViewPager
 */
public class PicturePagerActivity extends FragmentActivity {

    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    private static final String KEY_STATE_POSITION = "STATE_POSITION";
    HackyViewPager viewPager;
    int currentIndex;
    TextView titleView;
    private ImageView backButton;
    private ImageView deleteButton;
    PicturePagerAdapter pagerAdapter;
    private String[] imageUrls;
    
    /**
     * The URLs still kept; package-private so listeners in this package that hold the activity can
     * read and change it, and back() returns this list.
     */
    ArrayList<String> selectedUrls=new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.picture_detail_pager);

        currentIndex = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
       
        imageUrls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
        // finish only schedules closing, so the rest of onCreate still runs, with an adapter that
        // has no pages.
        if(imageUrls==null||imageUrls.length<=0){
        	finish();
        }else{
        	for(int i=0;i<imageUrls.length;i++){
        		selectedUrls.add(imageUrls[i]);
        	}
        }
        viewPager = (HackyViewPager) findViewById(R.id.pager);
        
        pagerAdapter = new PicturePagerAdapter(getSupportFragmentManager(), imageUrls);
        viewPager.setAdapter(pagerAdapter);
        
        titleView = (TextView) findViewById(R.id.txt_title);
        backButton = (ImageView) findViewById(R.id.btn_back);
        deleteButton=(ImageView)findViewById(R.id.btn_delete);
        // The title starts at 1 of the page count.
        CharSequence text = getString(R.string.viewpager_indicator, 1, viewPager.getAdapter().getCount());
        titleView.setText(text);
        backButton.setOnClickListener(new BackClickListener(this));
        deleteButton.setOnClickListener(new DeletePictureClickListener(this));
        viewPager.setOnPageChangeListener(new PicturePageChangeListener(this));
       
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt(KEY_STATE_POSITION);
        }
        // The saved position from a recreated activity replaces the intent index before the jump.
        viewPager.setCurrentItem(currentIndex);
       
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_STATE_POSITION, viewPager.getCurrentItem());
    }
    
    @Override
    public void onBackPressed() {
    	
    	back();
    }
    
    final void back(){
    	if(this.selectedUrls!=null){
    		// Only a change in count is reported: with 5 pictures and 2 removed, the caller gets
    		// an array of 3 with RESULT_OK; with none removed no result is set, so the caller
    		// receives RESULT_CANCELED.
    		if (imageUrls.length != this.selectedUrls.size()) {
        		String[] images = new String[selectedUrls.size()];
        		
            	for (int i = 0; i < this.selectedUrls.size(); i++) {
            		images[i]=this.selectedUrls.get(i);
            	}
            	Intent intent = new Intent();
                intent.putExtra(EXTRA_IMAGE_URLS, images);
                setResult(Activity.RESULT_OK, intent);
        	}
    	}
    	
    	finish();
    }
    
    class PicturePagerAdapter extends FragmentStatePagerAdapter {

        public String[] imageUrls;

        public PicturePagerAdapter( FragmentManager fm, String[] imageUrls) {
            super(fm);
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
        	return imageUrls == null ? 0 : imageUrls.length;
        }
        
        @Override
        public Fragment getItem(int i) {
        	
        	// Returns null for a missing array or an index past its end.
        	return imageUrls == null || i >= imageUrls.length ? null : ImageDetailFragment.newInstance(imageUrls[i],false);
        }
    }
}
