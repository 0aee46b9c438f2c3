/*
 * Preview of pictures about to be sent, with a selection per picture and two options. The intent
 * gives the URLs, the start index, and the isSynchronize (default true) and isArtWork (default
 * false) flags that preset the two check boxes. selectedPictures and selectionStates are parallel
 * lists with every picture starting selected. Listeners for send, back, select and page change
 * receive this activity. On system back, unselected pictures are dropped and, if any were, the
 * remaining list and both check box states are returned to the caller.
 */
package cn.teltaren.xxt.ui.image;

import cn.teltaren.xxt.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.xxt.ui.XXTBaseFragmentActivity;

import java.util.ArrayList;

/**
 * 发送图片界面的ViewPager
 */
public class PicturePreviewPagerActivity extends XXTBaseFragmentActivity {

	public static final String EXTRA_IMAGE_INDEX = "image_index";
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	private static final String KEY_STATE_POSITION = "STATE_POSITION";
	int currentIndex;
	HackyViewPager viewPager;
	TextView uploadButton;
	private ImageView backButton;
	TextView  titleView;
	String[] imageUrls;
	ArrayList<String> selectedPictures=new ArrayList<String>();
	/**
	 * selectionStates[i] is 1 when selectedPictures[i] is selected and 0 when not; the two lists
	 * must keep the same order and length, so entries are removed in pairs.
	 */
	ArrayList<Integer> selectionStates=new ArrayList<Integer>();
	CheckBox selectAllBox;
	private PicturePreviewPagerAdapter pagerAdapter;
	
	CheckBox synchronizeBox;
	CheckBox artworkBox;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.picture_preview_pager);
		
		boolean isSynchronize=getIntent().getBooleanExtra("isSynchronize", true);
		boolean isArtWork=getIntent().getBooleanExtra("isArtWork", false);
		
		currentIndex = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		imageUrls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
		if(imageUrls==null||imageUrls.length<=0){
			finish();
		}else{
			for(int i=0;i<imageUrls.length;i++){
				selectedPictures.add(imageUrls[i]);
				selectionStates.add(1);
			}
		}
		
		selectAllBox = (CheckBox)findViewById(R.id.btn_check);
		synchronizeBox = (CheckBox)findViewById(R.id.picture_synchronize_btn);
		synchronizeBox.setChecked(isSynchronize);
		artworkBox = (CheckBox)findViewById(R.id.picture_artwork_btn);
		artworkBox.setChecked(isArtWork);
		
		viewPager = (HackyViewPager) findViewById(R.id.pager);
		pagerAdapter = new PicturePreviewPagerAdapter(getSupportFragmentManager(), imageUrls);
		viewPager.setAdapter(pagerAdapter);
		titleView = (TextView) findViewById(R.id.txt_title);
		backButton = (ImageView) findViewById(R.id.btn_back);
		uploadButton = (TextView) findViewById(R.id.picture_upload_button);
		// The label starts with the number of all pictures, since every one begins selected.
		uploadButton.setText("发送("+viewPager.getAdapter().getCount()+")");
		CharSequence text = getString(R.string.viewpager_indicator, 1, viewPager.getAdapter().getCount());
		titleView.setText(text);
		uploadButton.setOnClickListener(new SendPictureClickListener(this));
		backButton.setOnClickListener(new ConfirmSelectClickListener(this));
		selectAllBox.setOnCheckedChangeListener(new SelectCheckedChangeListener(this));
		viewPager.setOnPageChangeListener(new PreviewPageChangeListener(this));
		
		if (savedInstanceState != null) {
			currentIndex = savedInstanceState.getInt(KEY_STATE_POSITION);
		}
		viewPager.setCurrentItem(currentIndex);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_STATE_POSITION, viewPager.getCurrentItem());
	}
	
	@Override
	public void onBackPressed() {
		// 从后往前删除未选中的图片，避免删除后下标错位
		for(int i=this.selectionStates.size()-1;i>=0;i--){
			// With states [1, 0, 0], i = 2 removes the third entry and i = 1 the second, leaving
			// only the first.
			if(selectionStates.get(i)==0){
				this.selectedPictures.remove(i);
				selectionStates.remove(i);
			}
		}
		if(this.selectedPictures!=null){
			if(imageUrls.length>0){
				// A result is set only when something was deselected: 4 pictures with 1 unchecked
				// return 3. If all stay selected, check box changes are not returned either.
				if (imageUrls.length!=this.selectedPictures.size()) {
		    		Intent intent = new Intent();
		            // The ArrayList goes in as a Serializable extra.
		            intent.putExtra("albumSelectedPicture", selectedPictures);
		            intent.putExtra("isSynchronize", synchronizeBox.isChecked());
		            intent.putExtra("isArtWork", artworkBox.isChecked());
		            setResult(Activity.RESULT_OK, intent);
		    	}
			}
		}
		// 结果须在 finish 之前设好，finish 时才交给调用方
		super.onBackPressed();
		finish();
	}
	
	private class PicturePreviewPagerAdapter extends FragmentStatePagerAdapter {

		public String[] imageUrls;

		public PicturePreviewPagerAdapter( FragmentManager fm, String[] imageUrls) {
			super(fm);
			this.imageUrls = imageUrls;
		}

		@Override
		public int getCount() {
			return imageUrls == null ? 0 : imageUrls.length;
		}
		
		@Override
		public Fragment getItem(int i) {
			// Null for a missing array or an index past its end.
			return imageUrls == null || i >= imageUrls.length ? null 
					: ImageDetailFragment.newInstance(imageUrls[i],false);
		}
	}
}
