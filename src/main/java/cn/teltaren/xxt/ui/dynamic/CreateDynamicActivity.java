/*
 * Screen for composing a post made of text and up to nine images. Images arrive as gallery or
 * camera results. Each is decoded into a 45dp thumbnail, and its file is kept in selectedFiles in
 * step with the thumbnail strip. Send either uploads the first selected file through FileSender,
 * with this activity as the callback, or, when no image is chosen, checks the text and sets the
 * text-posting state. uploadState tells onGetResult whether a reply belongs to an image upload or
 * to the post command, and the outcome goes to uiHandler as a Message code.
 */
package cn.teltaren.xxt.ui.dynamic;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.KeyboardUtility;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.UploadPicResponseBean;
import cn.teltaren.xxt.g.m.file.FileSender;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.image.ImagePagerActivity;
import cn.teltaren.xxt.utils.storage.StorageUtil;
import cn.teltaren.xxt.view.SelectPicPopupWindow;
import cn.teltaren.xxt.view.emoji;
import cn.teltaren.xxt.R;

import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateDynamicActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack{

	/**
	 * Request codes that onActivityResult switches on to tell a gallery pick from a camera shot.
	 */
	static final int REQUEST_PICK_IMAGE = 0;
	static final int REQUEST_TAKE_PHOTO = 1;
	private static final int REQUEST_OTHER = 2;
	
	/**
	 * Upper limit for the counter, in countChars units where ASCII counts as half, so 250 Chinese
	 * characters or 500 ASCII letters reach it.
	 */
	private static final int MAX_TEXT_LENGTH = 250;
	
	private ImageView backButton;
	private ImageView addButton;
	EditText contentEdit;
	private TextView countText;
	private Button sendButton;
	
	private ImageView emojiButton;
	private ImageView imageButton1;
	private ImageView audioToggleButton;
	private  ImageView imageButton2;
	private  ImageView textButton;
	private  ImageView extraImageView;
	private  ImageView chatImageButton;
	private  ImageView takePhotoButton;
	private  Button chatSendButton;
	
	private LinearLayout audioLayout;
    private ViewSwitcher viewSwitcher;
    private LinearLayout imageLayout;
    
    private RelativeLayout emojiContainer;
	private LinearLayout pagerLayout;
	private ViewPager emojiPager;
	private List<GridView> emojiGrids;
	private ArrayList<View> dotViews;
	
	EditText chatEdit;
	
	// 0 while an image is being uploaded, 1 while the text is being posted
	private int uploadState = -1;
	private Button audioButton;	
	/**
	 * Page index of the last emoji page selected; DotPageChangeListener resets that page's dot on
	 * the next page change.
	 */
	int currentDot = 0;
	int pageIndex = 0;
	private RelativeLayout headerLayout;

    private String[] pictureOptions = { "选择本地图片", "拍照"};
    String nullPath = null;
    SelectPicPopupWindow picPopup;
    /**
     * Files chosen for upload, one per thumbnail added to thumbLayout; its size drives the
     * nine-image cap and decides whether send uploads or posts text.
     */
    List<File> selectedFiles = new ArrayList<File>();
	LinearLayout thumbLayout = null;
	/**
	 * Original and thumb addresses from each successful image upload, appended in the order the
	 * replies arrive.
	 */
	List<Image> uploadedImages = new ArrayList<Image>();
	String uploadTag;
	/**
	 * Counts calls to uploadImage and is not reset here, so the progress text gives the running
	 * image number.
	 */
	int uploadCount = 0;
	/**
	 * Path that onActivityResult reads the camera shot from; it must be set before the camera
	 * returns, because new File(null) throws NullPointerException.
	 */
	String photoPath;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws at runtime.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.create_dynamic_activity);
		// initViews must run first because bindListeners attaches to the fields it fills.
		initViews();
		bindListeners();
	}
	

	private void bindListeners() {
		backButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		contentEdit.addTextChangedListener(contentWatcher);
		// Puts the cursor after any text already in the box.
		contentEdit.setSelection(contentEdit.length());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.home_school_back){
			finish();
		}else if(id == R.id.home_school_add){
			// With nine files already picked the popup is not opened; each pick adds one file, so
			// at most nine are collected this way.
			if(selectedFiles.size()>8){
				Toast.makeText(CreateDynamicActivity.this, "上传图片张数不能超过9张", Toast.LENGTH_SHORT).show();
				return;
			}
			
			picPopup = new SelectPicPopupWindow(this, popupListener);
			picPopup.showAtLocation((View) findViewById(R.id.ll_create_dynamic), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}else if(id == R.id.btn_send_dynamic){
			// Only the first file is sent here, and its reply reaches onGetResult while
			// uploadState is 0.
			if(selectedFiles.size()>0){
				uploadImage(selectedFiles.get(0));
			}else{
				sendDynamic();
			}
		}else if (v.getId() == R.id.btn_chat_add_audio) {
			KeyboardUtility.closeKeyboard(CreateDynamicActivity.this);
			audioButton.setVisibility(View.VISIBLE);
			if(imageLayout.getVisibility()==View.VISIBLE){
				imageLayout.setVisibility(View.GONE);
			}
			// showNext is paired with the audio layout going from gone to visible, and the image
			// branches call it again when they hide that layout, so the switcher flips once per
			// change of the audio layout.
			if(audioLayout.getVisibility()==View.GONE){
				audioLayout.setVisibility(View.VISIBLE);
				viewSwitcher.showNext();
			}
			if(emojiContainer.getVisibility()==View.VISIBLE){
				emojiContainer.setVisibility(View.GONE);
			}
		} else if (v.getId() == R.id.btn_chat_add_image1) {
				KeyboardUtility.closeKeyboard(CreateDynamicActivity.this);
				emojiContainer.setVisibility(View.GONE);
				if(imageLayout.getVisibility()==View.VISIBLE){
					imageLayout.setVisibility(View.GONE);
				}else{
					imageLayout.setVisibility(View.VISIBLE);
				}
				if(audioLayout.getVisibility()==View.VISIBLE){
					audioLayout.setVisibility(View.GONE);
					viewSwitcher.showNext();
				}
		} else if (v.getId() == R.id.btn_chat_add_emoji1) {
			KeyboardUtility.closeKeyboard(CreateDynamicActivity.this);
			imageLayout.setVisibility(View.GONE);
			emojiContainer.setVisibility(View.VISIBLE);
		} else if (v.getId() == R.id.btn_chat_add_txt) {
			KeyboardUtility.closeKeyboard(CreateDynamicActivity.this);
			audioButton.setVisibility(View.GONE);
				viewSwitcher.showNext();
		} else if (v.getId() == R.id.btn_chat_add_image2) {
			KeyboardUtility.closeKeyboard(CreateDynamicActivity.this);
			emojiContainer.setVisibility(View.GONE);
			if(imageLayout.getVisibility()==View.VISIBLE){
				imageLayout.setVisibility(View.GONE);
			}else{
				imageLayout.setVisibility(View.VISIBLE);
			}
			if(audioLayout.getVisibility()==View.VISIBLE){
				audioLayout.setVisibility(View.GONE);
				viewSwitcher.showNext();
			}
		} else if (v.getId() == R.id.chat_btn_send) {
		}
	}

	private void initViews() {

		backButton = (ImageView) findViewById(R.id.home_school_back);
		addButton = (ImageView) findViewById(R.id.home_school_add);
		thumbLayout = (LinearLayout) findViewById(R.id.ll_pics);
		sendButton = (Button) findViewById(R.id.btn_send_dynamic);
		
		contentEdit = (EditText) findViewById(R.id.et_content);
		countText = (TextView) findViewById(R.id.count);
		
		emojiButton = (ImageView) findViewById(R.id.btn_chat_add_emoji1);
		imageButton1 = (ImageView) findViewById(R.id.btn_chat_add_image1);
		audioToggleButton = (ImageView) findViewById(R.id.btn_chat_add_audio);
		chatSendButton=(Button) findViewById(R.id.chat_btn_send); 
		
		imageButton2=(ImageView) findViewById(R.id.btn_chat_add_image2); 
		textButton=(ImageView) findViewById(R.id.btn_chat_add_txt); 
		audioLayout=(LinearLayout) findViewById(R.id.audio_buttom_layout); 
		viewSwitcher =(ViewSwitcher) findViewById(R.id.viewSwitcher1); 
		imageLayout=(LinearLayout) findViewById(R.id.image_layout); 
		chatImageButton=(ImageView) findViewById(R.id.chat_btn_image); 
		takePhotoButton=(ImageView) findViewById(R.id.take_photo); 
		
		emojiContainer=(RelativeLayout) findViewById(R.id.viewPager_Relativelayout); 
		emojiPager=(ViewPager) findViewById(R.id.viewpager); 
		pagerLayout=(LinearLayout) findViewById(R.id.viewpager_layout); 
		
		chatEdit=(EditText) findViewById(R.id.chat_edit); 
	
		// The dots are the five fixed views dot_0 to dot_4, and the listener maps pages onto them
		// with modulo.
		emojiPager.setOnPageChangeListener(new DotPageChangeListener());
		dotViews = new ArrayList<View>();
		dotViews.add(findViewById(R.id.dot_0));
		dotViews.add(findViewById(R.id.dot_1));
		dotViews.add(findViewById(R.id.dot_2));
		dotViews.add(findViewById(R.id.dot_3));
		dotViews.add(findViewById(R.id.dot_4));
	}
	
	private void initEmojiGrids() {
		int pageCapacity = 21;
		int pageCount = (int) Math.ceil(emoji.mStrs.length / (float)pageCapacity);
		
		emojiGrids = new ArrayList<GridView>();
		for (int i = 0; i < pageCount; i++) {
			GridView gridView = new GridView(this);
	        gridView.setGravity(Gravity.CENTER);
	        gridView.setClickable(true);
	        gridView.setFocusable(true);
	        gridView.setNumColumns(7);
	        gridView.setBackgroundColor(Color.TRANSPARENT);
	        gridView.setHorizontalSpacing(10);
	        gridView.setVerticalSpacing(30);
	        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
	        gridView.setCacheColorHint(Color.TRANSPARENT);
	        gridView.setPadding(5, 10, 5, 5);
	        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
	        gridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	        gridView.setOnItemClickListener(new GridItemClickListener(this));
			emojiGrids.add(gridView);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		// Every non-cancelled result is handled, and super is still called afterwards for every
		// result.
		if(resultCode != RESULT_CANCELED){
			switch(requestCode){
				case REQUEST_PICK_IMAGE:
					// A gallery pick returns a content Uri that must be resolved to a file path;
					// if it can't be resolved, nothing is added.
					Uri uri = data.getData();
					File temp = getFileFromUri(uri);
					if (temp != null) {
						addImageThumb(temp);
					}
					break;
				case REQUEST_TAKE_PHOTO:
					// 未找到存储卡，无法存储照片！
					if (!StorageUtil.isSdCardMounted()) {
						Toast.makeText(this,"未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
						break;
					}else{
						// Reads the file the camera wrote to photoPath; addImageThumb drops it
						// without notice if it can't be decoded.
						File file = new File(photoPath);
						addImageThumb(file);
					}
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private File getFileFromUri(Uri uri){
		String[] proj = {MediaStore.Images.Media.DATA};
        // managedQuery ties the cursor to the activity's lifecycle, so it is not closed here.
        Cursor cursor = managedQuery(uri, proj, null, null, null);
        if (cursor == null) {
        	return null;
        }
        // Throws IllegalArgumentException if the provider has no DATA column, unlike the null
        // returns for a missing cursor, an empty result or a null path.
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        if (!cursor.moveToFirst()) {
        	return null;
        }
        String temp_path = cursor.getString(column_index);
        if (temp_path == null) {
        	return null;
        }
        return new File(temp_path);
	}
	
	void uploadImage(File file){
		// State 0 must be set before the request so that onGetResult parses the reply as an image
		// upload.
		uploadState = 0;
		// The first call shows 正在发送第1张图片, the next 第2张, and so on.
		uploadCount++;
		DialogUtil.showProgressDialog(CreateDynamicActivity.this, "正在发送第"+uploadCount+"张图片，请稍候...");
		// pkName comes from the base activity. Package teltaren.xxt.gz uploads under "image/jxq", and
		// every other package uses "jxq".
		if (pkName.equals("teltaren.xxt.gz")) {
			// The role's area abbreviation, user id and user type are sent as strings, and the
			// reply comes back to this activity through IApiCallBack.
			FileSender.getInstance().uploadImageFile(this, "image/jxq", BaseApplication.getCurrentRole().getAreaAbb(), BaseApplication.getCurrentRole().getUserId()+"", BaseApplication.getCurrentRole().getUserType()+"" , file, this);
		} else {
			FileSender.getInstance().uploadImageFile(this, "jxq", BaseApplication.getCurrentRole().getAreaAbb(), BaseApplication.getCurrentRole().getUserId()+"", BaseApplication.getCurrentRole().getUserType()+"" , file, this);
		}
	}
	
	final void sendDynamic(){
		
		String title = contentEdit.getText().toString();
		// Only the exact empty string is rejected; text made of spaces passes.
		if("".equals(title)){
			Toast.makeText(CreateDynamicActivity.this, "请输入动态文字", Toast.LENGTH_SHORT).show();
			return;
		}
		// State 1 makes onGetResult skip the image branch and match replies by the 10042 command.
		uploadState = 1;
		DialogUtil.showProgressDialog(CreateDynamicActivity.this, "正在发表动态说说，请稍候...");
	}
	
	private void addImageThumb(File file){
		ImageView thumb = new ImageView(this);
		// 45dp converted to pixels for the screen density, e.g. 90 px at density 2.0.
		int width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
		thumb.setPadding(2, 0, 2, 0);
		thumb.setLayoutParams(new LinearLayout.LayoutParams(width, width));
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// A sample size of 1 decodes the image at full resolution into memory.
		opts.inSampleSize = 1;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
		// An undecodable file returns before it joins selectedFiles, which keeps files and
		// thumbnails in step.
		if (bitmap == null) {
			return;
		}
		LogUtil.showLog("mira4", String.valueOf(bitmap.getWidth()));
		LogUtil.showLog("mira4", String.valueOf(bitmap.getHeight()));
		thumb.setImageBitmap(bitmap);

		selectedFiles.add(file);
		// Index 0 puts the newest thumbnail at the front of the strip.
		thumbLayout.addView(thumb, 0);
		thumb.setOnClickListener(new ThumbClickListener(this, file, thumb));
	}
	
	/**
	 * Opens the full-screen viewer with the URLs under image_urls and the starting position under
	 * image_index.
	 */
	final void openImagePager(int index, String[] urls){
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", index);
		startActivity(intent);
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json,int errorCode) {
		// A new Message has what 0, so an image reply that fails to parse, or a reply that matches
		// neither branch, is sent as code 0.
		Message msg = new Message();
		if(uploadState == 0){
			DialogUtil.closeProgressDialog();
			LogUtil.showLog("file_path", json.toString());
			// Gson needs the generic Type from PicResponseType to map the JSON onto
			// UploadPicResponseBean.
			Type pic = new PicResponseType(this).getType();
			Gson gson = new Gson();
			UploadPicResponseBean bean = null;
			try {
				bean = (UploadPicResponseBean) gson.fromJson(json.toString(), pic);
			} catch (Exception e) {
				e.printStackTrace();
				msg.what = 0;
			}
			if (bean != null) {
				Image Image = new Image();
				Image.setOriginal(bean.getOriginal());
				Image.setThumb(bean.getThumb());
				uploadedImages.add(Image);
				msg.what = 1;
			}
		}else if("10042".equals(cmd)){
			DialogUtil.closeProgressDialog();
			try {
				if ("10042".equals(json.getString("cmd"))) {
					msg.what = 2;
				} else {
					msg.what = 3;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				msg.what = 3;
			}
		}
		
		uiHandler.sendMessage(msg);
	}

	/**
	 * Created when the activity is constructed, before onCreate, and given this activity so
	 * ResultHandler can act on the result codes.
	 */
	private Handler uiHandler = new ResultHandler(this);
	
	private long getTextLength() {
		String text = contentEdit.getText().toString();
		return countChars(text);
	}
	
	// ASCII characters count as half a character
	private long countChars(CharSequence s) {
		double length  = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Chars 1 to 126 add 0.5. NUL, 127 and every non-ASCII char add 1, so a surrogate pair
			// counts as two.
			if (c > 0 && c < 127) {
				length += 0.5;
			} else {
				length++;
			}
		}
		// Math.round rounds halves up, so abc gives 1.5 and returns 2, and ab你 gives exactly 2.
		return Math.round(length);
	}
	
	final void updateCountText() {
		// Shows the remainder over 250, e.g. 248/250 after typing abc; the remainder goes negative
		// past the limit because nothing here caps input.
		countText.setText(String.valueOf(MAX_TEXT_LENGTH - getTextLength()) + "/" + MAX_TEXT_LENGTH);
	}
	
	class DotPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// The page position modulo five picks the dot, so page 6 lights dot_1; the previous
			// page's dot is reset after the new one is lit.
			dotViews.get(position % dotViews.size()).setBackgroundResource(
					R.drawable.dot_focused);
			dotViews.get(currentDot % dotViews.size()).setBackgroundResource(
					R.drawable.dot_normal);
			
			currentDot = position;
		}
	}
	
	private View.OnClickListener popupListener = new PicPopupClickListener(this);
	
	/**
	 * Added to contentEdit in bindListeners.
	 */
	TextWatcher contentWatcher = new ContentTextWatcher(this);

}
