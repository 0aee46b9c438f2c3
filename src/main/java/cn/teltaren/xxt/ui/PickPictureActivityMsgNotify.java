/*
 * Lets the user pick pictures from albums scanned on a background thread, keeping the selection in
 * the static ContactsHelper.checkedIds rather than in this activity. onCreate clears that set and
 * reseeds it from the "albumSelectedPicture" extra, then starts the scan behind a progress dialog.
 * The preview button hands the current selection to a pager screen, whose result replaces the set.
 * The confirm button returns RESULT_OK with the launching intent plus an "OriginalImage" flag,
 * leaving the selection in checkedIds.
 */
package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.xxt.R;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.Photos;
import cn.teltaren.xxt.adapter.AnimatedExpandableListView;
import cn.teltaren.xxt.ui.imagescan.ImageGroup;
import cn.teltaren.xxt.ui.imagescan.ImageGroupExpandableAdapter;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.ContactsHelper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class PickPictureActivityMsgNotify extends XXTBaseActivity implements OnClickListener {
	
	private static final int requestCode = 1;
	AnimatedExpandableListView expandableList; 
	private GridView gridView;
	private TextView backButton;
	/**确定*/
	TextView uploadButton;
	private TextView previewButton;
	private CheckBox originalCheckBox;
	ImageGroupExpandableAdapter imageAdapter;
	List<ImageGroup> albumGroups = new ArrayList<ImageGroup>();
	private List<Photos> selectedPhotos = new ArrayList<Photos>();
	private List<Photos> photoList = new ArrayList<Photos>();
	/**
	 * The limit shown in the confirm label as (selected/max); it defaults to 6 and is replaced by
	 * the "pictureMaxCount" extra.
	 */
	int maxCount = 6;

	Handler handler = new PickPictureMsgNotifyHandler(this);
	public static final byte PREVIEW_REQUEST_CODE = 103;

	String[] projection = new String[] { 
			 MediaStore.Images.Media.DATA,
			 MediaStore.Images.Media._ID,
			MediaStore.Images.Thumbnails.IMAGE_ID
	 };
	@Override
	protected void onCreate(Bundle bundle) {

		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.picture_chose_layout);

        Intent intent = getIntent();
        if (intent != null){
        	maxCount = intent.getIntExtra("pictureMaxCount", 6);
        }
        // Cleared even when no preselection is passed, so picks left in the shared set never carry
        // into this screen.
        ContactsHelper.checkedIds.clear();
		ArrayList<String> currentPictureList = getIntent().getStringArrayListExtra("albumSelectedPicture");
		if(currentPictureList != null && currentPictureList.size()>0){
		
			for (String photo : currentPictureList) {
				ContactsHelper.toggleCheckedId(photo);
			}
		
		}

		backButton = (TextView) findViewById(R.id.back_home_btn);
		backButton.setOnClickListener(this);
		
		uploadButton = (TextView) findViewById(R.id.album_upload_button_id);
		uploadButton.setOnClickListener(this);
				
		previewButton = (TextView) findViewById(R.id.picture_preview_btn);
		previewButton.setOnClickListener(this);
		
		originalCheckBox = (CheckBox) findViewById(R.id.original_checkbox);
		
		

				
		expandableList = (AnimatedExpandableListView) findViewById(R.id.expandableListView);
		expandableList.setGroupIndicator(null);
		expandableList.setOnGroupClickListener(new PickPictureMsgGroupClickListener(this));
		// Both flags true make ImageLoader pause during scrolls and flings, so less decoding
		// happens while the list moves.
		expandableList.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));
		gridView = (GridView) findViewById(R.id.main_grid);
		loadImages();
		gridView.setVisibility(View.GONE);
		// The label reflects the preseeded selection before the scan finishes; for example, two
		// passed paths with the default max give "(2/6)  确定".
		uploadButton.setText("("+ContactsHelper.checkedIds.size()+"/"+maxCount+")  确定");
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 加载相册信息
	 */
	private void loadImages() {
		// Below Honeycomb the scan starts without a storage check. On later versions it starts
		// only when external storage is mounted; otherwise only a toast is shown and the list
		// stays empty.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB
				|| Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
			DialogUtil.showProgressDialog(this, "正在加载...");
			new Thread(new ImageScanRunnable(this)).start();
		} else {
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
		}
	}


	
	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if (vid == R.id.back_home_btn) {
			finish();
		}else if (vid == R.id.album_upload_button_id){
			if(ContactsHelper.getCheckedIds().size()>0){
				Intent intent = getIntent();
				// Returns the same intent that started this screen, so its extras go back to the
				// caller along with the OriginalImage flag.
				intent.putExtra("OriginalImage", originalCheckBox.isChecked());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}else{
				Toast.makeText(this, "请先选择图片", Toast.LENGTH_LONG).show();
			}
			
		}else if (vid == R.id.picture_preview_btn){
			if (ContactsHelper.checkedIds.size() == 0) {
				ToastUtil.showToast(this, "请先选择照片！");
				return;
			}
			// The array is filled in checkedIds' iteration order, and the pager opens at index 0,
			// the first of these.
			String[] urls = new String[ContactsHelper.checkedIds.size()];
			int i = 0;
			for (String item : ContactsHelper.checkedIds) {
				urls[i] = item;
				i++;
			}
			Bundle bundle = new Bundle();
			bundle.putInt("image_index", 0);
			bundle.putStringArray("image_urls", urls);
			ActivityLauncher.startActivityForResultWithExtras(
					(Activity) mContext, ActivityNames.picturePagerActivity,
					PREVIEW_REQUEST_CODE, bundle);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case PREVIEW_REQUEST_CODE:
				// The pager's returned urls become the whole selection, and a null array leaves it
				// empty. The adapter is then refreshed so the check marks match, and the label is
				// recounted.
				String[] urls = data.getStringArrayExtra("image_urls");
				ContactsHelper.checkedIds.clear();

				if (urls != null) {
					for (int i = 0; i < urls.length; i++) {
						ContactsHelper.checkedIds.add(urls[i]);
					}
				}
				imageAdapter.notifyDataSetChanged();
				uploadButton.setText("("+ContactsHelper.checkedIds.size()+"/"+maxCount+")  确定");
				break;
			}
		}
	}

}
