/*
 * Album picker for sending pictures with two options, synchronize and artwork, whose checkbox
 * states travel to a preview screen and back to the caller. As in the other pickers, the selection
 * lives in the static ContactsHelper.checkedIds. onCreate reseeds it from "albumSelectedPicture"
 * when that list is non-empty; the back key, the back and cancel buttons, and onDestroy all clear
 * it. Images are scanned on a background thread behind a progress dialog. Send returns RESULT_OK
 * with the two flags when 1 to 9 pictures are chosen, and the preview screen can trigger the same
 * return through its isSend result.
 */
package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.xxt.R;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.bean.Photos;
import cn.teltaren.xxt.adapter.AnimatedExpandableListView;
import cn.teltaren.xxt.ui.imagescan.ImageGroup;
import cn.teltaren.xxt.ui.imagescan.ImageGroupExpandableAdapter;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.ContactsHelper;

import java.util.ArrayList;
import java.util.List;

public class PickPictureSynchronizeActivity extends XXTBaseActivity implements OnClickListener {
	
	/**
	 * Request code for the preview screen; onActivityResult does not check it, so any RESULT_OK
	 * reply is handled as a preview result.
	 */
	private static final int PREVIEW_REQUEST_CODE = 1;
	AnimatedExpandableListView expandableList; 
	GridView gridView;
	private TextView backButton;
	private TextView cancelButton;
	private TextView previewButton;
	TextView uploadButton;
	private CheckBox syncCheckBox,artworkCheckBox;
	ImageGroupExpandableAdapter imageAdapter;
	int selectedGroup = 0;
	List<ImageGroup> albumGroups = new ArrayList<ImageGroup>();
	private boolean flag = true;
	List<Photos> photos = new ArrayList<Photos>();
	List<Photos> selectedPhotos = new ArrayList<Photos>();
	/**
	 * Only used in the over-limit toast text. onCreate sets it to "9", the same value as the limit
	 * checked in onClick.
	 */
	String maxUploadCount = "6";
	private boolean isSend = false,isSynchronize = false,isArtWork = false;
	public static Activity activity;
	private String formIdentify;
	public static long classId ;
	Handler handler = new PickPictureSyncHandler(this);

	List<String> pathList;

	String[] projection = new String[] { 
			 MediaStore.Images.Media.DATA,
			 MediaStore.Images.Media._ID,
			MediaStore.Images.Thumbnails.IMAGE_ID
	 };
	@Override
	protected void onCreate(Bundle bundle) {

		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pick_picture_synchronize_activity);
		activity = this;
        Intent intent = getIntent();
        if (intent != null){
            classId = intent.getLongExtra("classId", 0);
            flag = intent.getBooleanExtra("flag", true);
            formIdentify = intent.getStringExtra("formIdentify");
        	ArrayList<String> currentPictureList = getIntent().getStringArrayListExtra("albumSelectedPicture");
    		if(currentPictureList != null && currentPictureList.size()>0){
    			// Cleared only when a preselection is passed; with no list, whatever checkedIds
    			// already holds stays selected.
    			if (ContactsHelper.checkedIds != null) {
					ContactsHelper.checkedIds.clear();
				}
    			for (String path : currentPictureList) {
    				ContactsHelper.toggleCheckedId(path);
    			}
    		
    		}
        }
        
        
      

		backButton = (TextView) findViewById(R.id.back_home_btn);
		backButton.setOnClickListener(this);
		
		cancelButton = (TextView) findViewById(R.id.cancel_btn);
		cancelButton.setOnClickListener(this);
				
		previewButton = (TextView) findViewById(R.id.picture_preview_btn);
		previewButton.setOnClickListener(this);
		
		uploadButton = (TextView) findViewById(R.id.picture_upload_button);
		uploadButton.setOnClickListener(this);
		
		syncCheckBox = (CheckBox) findViewById(R.id.picture_synchronize_btn);
		
		artworkCheckBox = (CheckBox) findViewById(R.id.picture_artwork_btn);
				
		expandableList = (AnimatedExpandableListView) findViewById(R.id.expandableListView);
		expandableList.setGroupIndicator(null);
		expandableList.setOnGroupClickListener(new GroupClickDisabler(this));
		
		gridView = (GridView) findViewById(R.id.main_grid);
		loadImages();
		gridView.setVisibility(View.GONE);
		maxUploadCount = "9";
		
		// checkedIds is null-checked here and in onActivityResult. The label shows the count, so 3
		// preselected paths give "发送(3) ".
		int checkedCount = ContactsHelper.checkedIds!= null?ContactsHelper.checkedIds.size():0;
		uploadButton.setText("发送("+checkedCount+") ");
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 加载相册信息
	 */
	private void loadImages() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB
				|| Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
			DialogUtil.showProgressDialog(this, "正在加载...");
			new Thread(new ImageScanTask(this)).start();
		} else {
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Back clears the selection. The key is then passed to super, whose result is returned.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK 
        		&& ContactsHelper.getCheckedIds().size()>0){
        	ContactsHelper.checkedIds.clear();
        }
        return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if (vid == R.id.back_home_btn || vid == R.id.cancel_btn) {
			if(ContactsHelper.getCheckedIds().size()>0){
		        	ContactsHelper.checkedIds.clear();
			}
			finish();
		}else if (vid == R.id.picture_preview_btn){
			int length = ContactsHelper.getCheckedIds().size();
			// Copied by index from getCheckedIds, and the pager receives these paths plus both
			// checkbox states.
			String[] urls = new String[length];
			for(int i = 0;i<length;i++){
				urls[i] = ContactsHelper.getCheckedIds().get(i);
			}
			Bundle bundle = new Bundle();
			bundle.putStringArray("image_urls", urls);
			bundle.putBoolean("isSynchronize", syncCheckBox.isChecked());
			bundle.putBoolean("isArtWork", artworkCheckBox.isChecked());
			ActivityLauncher.startActivityForResultWithExtras(
					(Activity) this, ActivityNames.picturePreviewPagerActivity,
					PREVIEW_REQUEST_CODE, bundle);
		}else if (vid == R.id.picture_upload_button){
			int length = ContactsHelper.getCheckedIds().size();
			// The accepted range is 1 to 9. Zero gives a prompt, 10 or more gives the limit toast,
			// and 1 to 9 finish with a fresh intent carrying only the two flags.
			if(length <=0){
				Toast.makeText(this, "请先选择图片", Toast.LENGTH_LONG).show();
			}else if(length >9){
				Toast.makeText(this, "一次只能上传"+maxUploadCount+"张图片", Toast.LENGTH_LONG).show();
			}else{
				Intent intent = new Intent();
				intent.putExtra("isSynchronize", syncCheckBox.isChecked());
				intent.putExtra("isArtWork", artworkCheckBox.isChecked());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing on destroy keeps the selection from outliving this screen.
		if(ContactsHelper.getCheckedIds().size()>0){
	        	ContactsHelper.checkedIds.clear();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
				
				// A missing list leaves the current selection as it is; a present one, even if
				// empty, replaces it.
				ArrayList<String> currentPictureList = data.getStringArrayListExtra("albumSelectedPicture");
				
				isSend = data.getBooleanExtra("isSend", false);
				isSynchronize = data.getBooleanExtra("isSynchronize", false);
				isArtWork = data.getBooleanExtra("isArtWork", false);
				
				if(currentPictureList != null ){
					if (ContactsHelper.checkedIds != null) {
						ContactsHelper.checkedIds.clear();
					}
					for (String path : currentPictureList) {
						ContactsHelper.toggleCheckedId(path);
					}
					
					int checkedCount = ContactsHelper.checkedIds!= null?ContactsHelper.checkedIds.size():0;
					uploadButton.setText("发送("+checkedCount+") ");
					if (imageAdapter != null) {
						imageAdapter.notifyDataSetChanged();
					}
				}
				// When the preview returns isSend true, this screen finishes at once with the
				// flags the preview returned rather than its own checkbox states.
				if(isSend){
					Intent intent = new Intent();
					intent.putExtra("isSynchronize", isSynchronize);
					intent.putExtra("isArtWork", isArtWork);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
				// Otherwise the checkboxes adopt the preview's flags, so toggles made there
				// persist here; missing extras reset both to false.
				syncCheckBox.setChecked(isSynchronize);
				artworkCheckBox.setChecked(isArtWork);
		}
	}
}
