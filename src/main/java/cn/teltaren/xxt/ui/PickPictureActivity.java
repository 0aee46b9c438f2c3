/*
 * Lets the user pick pictures from device albums, then either hands the choice back, opens
 * SendPicActivity or uploads a picture. onCreate reads limits and a preselection from the intent,
 * then scanAlbums runs PickPictureLoaderRunnable on a new thread behind a progress dialog. Chosen
 * paths live in the static ContactsHelper.checkedIds set, which outlives this screen. It is seeded
 * from "albumSelectedPicture" in the start intent and in results, and cleared on back and in
 * onDestroy. The confirm button checks the count against a limit picked by flag and formIdentify.
 * For upload, uploadPicture scales and saves the first path and sends it through FileSender;
 * onGetResult records the returned URLs and posts message 1 to uploadHandler.
 */
package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.g.m.file.FileSender;
import cn.teltaren.xxt.bean.Photos;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.adapter.AnimatedExpandableListView;
import cn.teltaren.xxt.ui.imagescan.ImageGroup;
import cn.teltaren.xxt.ui.imagescan.ImageGroupExpandableAdapter;
import cn.teltaren.xxt.util.BitmapUtil;
import cn.teltaren.xxt.util.ContactsHelper;
import cn.teltaren.xxt.util.UIUtil;

import cn.teltaren.xxt.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PickPictureActivity	extends			XXTBaseActivity
				implements			IApiCallBack,	View.OnClickListener	{

	/**
	 * Set in onCreate and reset in onDestroy only while it still points at the destroyed activity,
	 * so a newer instance is not unset by an older one.
	 */
	public static Activity instance;
    /**
     * Static, read from the start intent and forwarded to SendPicActivity.
     */
    public static long classId;
    
    private TextView backHomeButton;
    TextView uploadButton;
    GridView photoGrid;
    AnimatedExpandableListView albumListView;
    
    private final static int DEFAULT_FLAG=1;
    /**
     * True selects the formIdentify branches and 500-scale decoding; false leads to
     * SendPicActivity and 1000-scale decoding.
     */
    private boolean flag=true;
    private String formIdentify;
    private String maxCountText="6";
    /**
     * True only when the start intent carries a positive "pictureMaxCount"; when the extra is
     * missing, maxCount still falls back to 6 but this stays false.
     */
    private boolean hasMaxLimit=false;
    int maxCount=6;
    /**
     * Count of successful uploads; the progress text shows uploadedCount+1, so the first upload
     * reads as picture 1.
     */
    int uploadedCount=0;
    
    ImageGroupExpandableAdapter 
    				albumAdapter;
    
    List<ImageGroup> 
    				albumInfos =	new ArrayList<ImageGroup>();
    List<String>	selectedPaths;
    List<Photos>	uploadedPhotos=	new ArrayList<Photos>();
    List<Photos> 	photoList =		new ArrayList<Photos>();
    ArrayList<File> 
    				imageFiles =	new ArrayList<File>();
    
    Handler			scanHandler=			new PickPictureSortHandler(this);
    /**
     * Receives a message with what = 1 after each successful upload in onGetResult.
     */
    private Handler uploadHandler=			new PickPictureUploadHandler(this);
    
    String[] 		queryColumns	= 		new String[] { 
    													"_data", 
    													"_id", 
    													"image_id" 
    												   };

   	protected void onCreate(Bundle savedInstanceState) {
   		super.onCreate(savedInstanceState);
   		// Must come before setContentView, because Android rejects window features requested after
   		// content is set.
   		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		
		instance =					this;

		Intent intent =				getIntent();

		if(intent!=null){
			classId =				intent.getLongExtra("classId", 0);
			flag =					intent.getBooleanExtra("flag", true);
			formIdentify =			intent.getStringExtra("formIdentify");
			maxCount=				intent.getIntExtra("pictureMaxCount", 6);
			if(intent.getIntExtra("pictureMaxCount", 0)>0){
				hasMaxLimit=true;
			}else{
				hasMaxLimit=false;
			}
			ArrayList<String> albumSelectedList =getIntent().getStringArrayListExtra("albumSelectedPicture");
			// A non-empty preselection replaces the shared set, each path toggled in after
			// clearing.
			if(albumSelectedList!=null&&albumSelectedList.size()>0){
				if(ContactsHelper.checkedIds!=null){
					ContactsHelper.checkedIds.clear();
				}
				
				for(String path:albumSelectedList){
					ContactsHelper.toggleCheckedId(path);
				}
			
			}
		}
	
		backHomeButton = 		(TextView) findViewById(R.id.back_home_btn);
		backHomeButton.setOnClickListener(this);
		
		uploadButton= 			(TextView) findViewById(R.id.album_upload_button_id);
		uploadButton.setOnClickListener(this);
		
		albumListView = 		(AnimatedExpandableListView) findViewById(R.id.expandableListView);
		// hide the default indicator
		albumListView.setGroupIndicator(null);

		albumListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Consuming group clicks stops taps on an album header from collapsing or
				// expanding it.
				return true;
			}

		});

		// Pauses ImageLoader while the list scrolls and while it flings, so thumbnails load only
		// when scrolling stops.
		albumListView.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), true, true));

		photoGrid =				(GridView) 	findViewById(R.id.main_grid);
		
		scanAlbums();
		// 默认隐藏gridview
		photoGrid.setVisibility(View.GONE);
		
		int count =0;
		if(ContactsHelper.checkedIds!=null){
			count=ContactsHelper.checkedIds.size();
		}
		// Shows selected over allowed, for example "(2/6)  确定" with two paths preselected and no
		// limit extra.
		uploadButton.setText("("+count+"/"+maxCount+")  确定");
	
    }

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	/**
	 * 扫描相册信息
	 */
	private void scanAlbums(){
		// On Honeycomb and later, scanning needs mounted external storage; otherwise only a toast
		// appears and no scan or dialog starts. Older versions always scan.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB ){
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				DialogUtil.showProgressDialog(this, "正在加载...");
				Runnable runnable= new PickPictureLoaderRunnable(this);
				new Thread(runnable).start();
			}
			else{
				Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			}
		}
		else{
			DialogUtil.showProgressDialog(this, "正在加载...");
			Runnable runnable= new PickPictureLoaderRunnable(this);
			new Thread(runnable).start();
		}
	}
	
	/**
	 * 构建画册列表
	 * @param folderMap
	 * @return
	 */
	private List<ImageGroup> buildAlbumList(HashMap<String, List<String>> folderMap){
		// An empty map yields null. Otherwise each folder is appended to the albumInfos field
		// rather than a fresh list, so a second call adds duplicates. Each folder's first path
		// becomes its folder path, so every list must be non-empty.
		if(folderMap.size()==0){
			return null;
		}
		else{
			Iterator<Map.Entry<String, List<String>>> folderIter = folderMap.entrySet().iterator();
			
			while (folderIter.hasNext()) {
				
				ImageGroup imageGroup = new ImageGroup();
				Map.Entry<String, List<String>> entry =			folderIter.next();
				
				String groupKey = 								entry.getKey()	;
				List<String> list= 								entry.getValue();
				
				imageGroup.setGroupKey(groupKey);
				imageGroup.setImageCount(list.size());
				imageGroup.setFolderPath(list.get(0));
				albumInfos.add	(imageGroup);
			}
			
			return albumInfos;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
	    if (keyCode == KeyEvent.KEYCODE_BACK ) {
	    	// Back discards the shared selection. The key is then passed to super, whose result
	    	// is returned.
	    	if(ContactsHelper.getCheckedIds().size()>0){
	    		ContactsHelper.checkedIds.clear();
	    	}
	    }
	    return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onClick(View v) {
		// 返回按钮
		if (v.getId() == R.id.back_home_btn) {
			if(ContactsHelper.getCheckedIds().size()>0){
				ContactsHelper.checkedIds.clear();
			}
			finish();
		} else if (v.getId() == R.id.album_upload_button_id) {
			// The count comes from the shared set, so selections made in other screens are
			// included.
			int count=ContactsHelper.getCheckedIds().size();
			if(count>0){
				if(flag){
					if(formIdentify!=null && formIdentify.equals("HomeworkCreateActivity")){
						// For example, 4 paths here show the toast and keep the screen open, while
						// 3 finish it and leave the selection in the shared set.
						if(count>3){
							Toast.makeText(this, "一次只能上传3张图片", Toast.LENGTH_LONG).show();
						}else{
							finish();
						}
						return;
					}else if(formIdentify!=null && formIdentify.equals("BrowserActivity")){
						// This caller's limit is maxCount from the intent rather than a fixed
						// number, and only the first selected path is uploaded here.
						if(count>maxCount){
							Toast.makeText(this, "一次只能上传"+maxCount+"张图片", Toast.LENGTH_LONG).show();
						}else{
						
							selectedPaths=			ContactsHelper.getCheckedIds();
		
							DialogUtil.showProgressDialog(this,"上传第"+
									(uploadedCount+1)+"张照片中，请稍候...");
							DialogUtil.setDialogCancelable(true);
							// The progress dialog can be cancelled, and it stays open until
							// onGetResult reports a failure.
							uploadPicture(selectedPaths.get(0));
							
						}
						
						return;
					}else if(formIdentify!=null && formIdentify.equals("HomeWorkShowActivity_Teacher")){
						if(count>6){
							Toast.makeText(this, "一次只能上传6张图片", Toast.LENGTH_LONG).show();
						}else{
							finish();
						}
						return;
					}else if(formIdentify!=null && formIdentify.equals("HomeWorkShowActivity_Parent")){
						if(count>3){
							Toast.makeText(this, "一次只能上传3张图片", Toast.LENGTH_LONG).show();
						}else{
							finish();
						}
						return;
					}else if(formIdentify!=null && formIdentify.equals("CreatSchoolNoticeActivity")){
						if(count>3){
							Toast.makeText(this, "一次只能上传3张图片", Toast.LENGTH_LONG).show();
						}else{
							finish();
						}
						return;
					}else if(formIdentify != null && (formIdentify.equals("choicePicPopup") || "JXHuDongMsgActivity".equals(formIdentify))){
						if(count>9){
							Toast.makeText(this, "一次只能上传9张图片", Toast.LENGTH_LONG).show();
						}else{
							finish();
						}
						
						return;
					}else if(formIdentify != null && formIdentify.equals("CreateDyamicActivity")){
						if(count>9){
							Toast.makeText(this, "一次只能上传9张图片", Toast.LENGTH_LONG).show();
						}else{
							finish();
						}
						
						return;
					}
					else if(formIdentify != null && formIdentify.equals("CreateCommentNewActivity")){
						if(count>1){
							Toast.makeText(this, "一次只能上传1张图片", Toast.LENGTH_LONG).show();
						}else{
							finish();
						}
						
						return;
					}else if(formIdentify != null && formIdentify.equals("CreateCommentActivity")){
						if(count>1){
							Toast.makeText(this, "一次只能上传1张图片", Toast.LENGTH_LONG).show();
						}else{
							finish();
						}
						
						return;
					}else{
				
						// The default branch proceeds only with exactly 3 paths; with hasMaxLimit
						// it just finishes, otherwise it uploads the first path.
						if(count!=3){
							Toast.makeText(this, "一次上传3张图片", Toast.LENGTH_LONG).show();
						}else{
							if(hasMaxLimit){
								finish();
							}else{
						
								if(count>6){
									Toast.makeText(this,"一次只能上传6张图片", Toast.LENGTH_LONG).show();
								}else{
							
									selectedPaths=			ContactsHelper.getCheckedIds();
			
									DialogUtil.showProgressDialog(this,"上传第"+
											(uploadedCount+1)+"张照片中，请稍候...");
									DialogUtil.setDialogCancelable(true);
									uploadPicture(selectedPaths.get(0));
									
								}
							}
							
						}
					}
				}else{
					
				    // Without flag, these two callers allow up to 9 and always open
				    // SendPicActivity; every other caller allows up to 6.
				    if(formIdentify != null && (formIdentify.equals("choicePicPopup") || "JXHuDongMsgActivity".equals(formIdentify))){
						if(count>9){
							Toast.makeText(this, "一次只能上传9张图片", Toast.LENGTH_LONG).show();
						}else{
							Intent intent = new Intent(this,SendPicActivity.class);
							
							intent.putExtra("classId", classId);
							
							intent.putExtra("flag", flag);
							startActivity(intent);
							finish();
						}
						return;
					}
				    
					if(count>6){
						Toast.makeText(this, "一次只能上传6张图片", Toast.LENGTH_LONG).show();
					}else{
						// With a positive max extra the caller reads the selection itself, so the
						// screen only finishes.
						if(hasMaxLimit){
							finish();
						}else{
							Intent intent = new Intent(this,SendPicActivity.class);
							
							intent.putExtra("classId", classId);
							
							intent.putExtra("flag", flag);
							startActivity(intent);
							finish();
						
						}
						
					}
				}
			}else{
				// Reached when the shared set is empty.
				Toast.makeText(this, "请先选择图片", Toast.LENGTH_LONG).show();
			}
			
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(instance==this){
			instance=null;
		}
		// Leaving this screen always empties the shared selection.
		if(ContactsHelper.getCheckedIds().size()>0){
    		ContactsHelper.checkedIds.clear();
    	}
	}
/*
 *上传图片
 */
	void uploadPicture(String photoPath) {
		// The host comes from the session config, always with plain http.
		String url = "http://" + UserSession.getInstance().getConfig().getAddress();
		File file=null;
		if(flag){
			// The decode scale depends on flag. The bitmap is written to a file kept in imageFiles
			// and then recycled, since only the file is sent.
			Bitmap  bitmap = BitmapUtil.decodeScaled500(photoPath);
			
			file = BitmapUtil.saveBitmapToFile(bitmap);
			imageFiles.add(file);
			bitmap.recycle();
		}else{
			Bitmap  bitmap = BitmapUtil.decodeScaled1000(photoPath);
			
			file = BitmapUtil.saveBitmapToFile(bitmap);
			imageFiles.add(file);
			bitmap.recycle();
		}
		// pkName and role are inherited. The endpoint path depends on the package name, and if
		// none of the listed names matches, no request is made.
		if (pkName.equals("cn.teltaren.xxt.guangdong")) {
			FileSender.getInstance().uploadFile(this,
					url, 
					"mobile/pull/upload/albumpic",
					role.getAreaAbb(), 
					role.getUserId() + "", 
					role.getUserType() + "", 
					file, 
					this);
		} else if (pkName.equals("cn.teltaren.xxt") || pkName.equals("com.kuaike.app") || "cn.teltaren.xxt.hebei".equals(pkName) || "cn.qtong.xxt.shandong".equals(pkName)) {
			FileSender.getInstance().uploadFile(this,
					url, 
					"mobile3/pull/upload/album",
					role.getAreaAbb(), 
					role.getUserId() + "",
					role.getUserType() + "", 
					file, 
					this);
		} else if (pkName.equals("cn.teltaren.xxt.zhejiang") || pkName.equals("cn.teltaren.xxt.android.teacher")) {
			FileSender.getInstance().uploadFile(this,
				 	url, 
				 	"mobile/pull/V2t/upload/album", 
				 	role.getAreaAbb(),
					role.getUserId() + "", 
					role.getUserType() + "", 
					file, 
					this);
		} else if (pkName.equals("teltaren.xxt.gz")) {
			FileSender.getInstance().uploadFile(this,
				 	url,  
				 	"mobile/pull/gzxxt/upload/image/album",
					role.getAreaAbb(), 
					role.getUserId() + "", 
					role.getUserType() + "", 
					file, 
					this);
		}
		
	}

	@Override
	public void onGetResult(String resultFlag, String resultCode,JSONObject resultData, int errorCode) {
		try {
			// Success needs errorCode other than 1, a body, and "cmd" equal to 0 inside it. A
			// missing "thumb" or "original" throws JSONException, which is only printed.
			if(errorCode!=1&&resultData!=null){
				int cmd =						resultData.getInt("cmd");
				if (cmd == 0){
					String thumb =				resultData.getString("thumb");
					String original=			resultData.getString("original");
					
					Photos photos =				new Photos();
					photos.setOriginal(original);
					photos.setThumb(thumb);
					uploadedPhotos.add(photos);
					
					// The progress dialog stays open on success; the handler message is what moves
					// on.
					uploadedCount+=				1;
					
					Message  msg = 				new Message();
		            msg.what=					1;
		            uploadHandler.sendMessage(msg);
		            
				} else {
					DialogUtil.closeProgressDialog();
					UIUtil.showToast(this, "图片上传失败");
				}
			}else{
				DialogUtil.closeProgressDialog();
				UIUtil.showToast(this, "图片上传失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with a non-null list replaces the shared set and refreshes the label and
		// adapter, so data must be present whenever RESULT_OK is returned.
		if(resultCode == RESULT_OK){
			int count = 0;
			ArrayList<String> selectedList = data.getStringArrayListExtra("albumSelectedPicture");
			if(selectedList!=null){
				if(ContactsHelper.checkedIds!=null){
					ContactsHelper.checkedIds.clear();
				}
				
				for(String path:selectedList){
					ContactsHelper.toggleCheckedId(path);
				}
				
				
				if(ContactsHelper.checkedIds!=null){
					count=ContactsHelper.checkedIds.size();
				}
				uploadButton.setText("("+count+"/"+maxCount+")  确定");
				
		        //在这里处理更新界面，记得调用，否则不会刷新
		        if (albumAdapter != null) {
		            albumAdapter.notifyDataSetChanged();
		        }
				
			}
		}
		
	}
}
