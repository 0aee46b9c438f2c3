/*
 * Shows the signed-in user's profile (avatar, name, phone, signature and a role-specific section)
 * and lets the user replace the avatar. Replacing the avatar is a chain of activity results. The
 * popup starts the picker or the camera, and onActivityResult sends the returned image to the
 * system crop. The cropped bitmap is saved as a PNG under external storage and uploaded through
 * FileSender. The upload answers through onGetResult, which parses the response, keeps the new
 * thumbnail in avatarImage and posts message codes to the handler. currentUser is read once in
 * findViews and then used by bindUserInfo.
 */
package cn.teltaren.xxt.ui.setting;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.http.image.AsynchImageLoaderUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.g.m.file.FileSender;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.UploadFacePicBean;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.utils.storage.StorageUtil;
import cn.teltaren.xxt.view.SelectPicPopupWindow;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 我的信息 
 */
public class SettingMyInfoActivity extends XXTBaseActivity implements View.OnClickListener,
													IApiCallBack
{
	
	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them, so the
	 * three values must stay distinct.
	 */
	static final int REQUEST_PICK_IMAGE = 0;
	static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_CROP = 2;
	/**
	 * File name at the external storage root used for camera output; the REQUEST_CAMERA branch
	 * falls back to the same path when no camera output Uri is kept.
	 */
	private static final String FACE_IMAGE_NAME = "faceImage.jpg";
	/**
	 * 选择图片或拍照的弹出框
	 */
	SelectPicPopupWindow popupWindow;
	/**
	 * 个性签名
	 */
	private TextView signView = null;
	/**
	 * 修改头像
	 */
	private LinearLayout changeFaceLayout;
	/**
	 * 修改密码
	 */
	private LinearLayout alterPwdLayout;
	/**
	 * 人物头像
	 */
	private ImageView faceImage;
	/**
	 * 用户名
	 */
	private TextView usernameView;
	/**
	 * 返回
	 */
	private ImageView backButton;
	/**
	 * 用户类型
	 */
	private TextView userTypeView;
	/**
	 * 拍照功能选取对话，显示的item,string数组
	 */
	private String[] pickOptions = new String[] { "选择本地图片", "拍照" };
	/**
	 * 当前用户
	 */
	private Role currentUser;
	private RelativeLayout rootLayout;
	private LinearLayout parentLayout;
	private LinearLayout teacherLayout;
	private TextView teacherClassView;
	
	private TextView telView;
	private TextView teacherSourceView;
	private TextView studentNameView;
	private TextView studentNoView;
	private TextView studentRelationView;
	/**
	 * Receives the message codes 1, 2 and 3 that onGetResult posts; how each code is acted on is
	 * up to AvatarUploadHandler.
	 */
	private Handler handler=new AvatarUploadHandler(this);
	/**
	 * Holds the original and thumbnail addresses parsed from an upload response. It is assigned
	 * only in the parse branch of onGetResult and is read by that method's "10007" branch.
	 */
	private Image avatarImage;
	/**
	 * Output Uri handed to the camera; the REQUEST_CAMERA branch crops this Uri.
	 */
	private Uri cameraOutputUri;
	private TextView signatureView;
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_my_info_activity);
		// findViews also loads currentUser, which bindUserInfo reads, so these two calls must keep
		// this order.
		findViews();
		bindListeners();
		bindUserInfo();
	}
	private void bindUserInfo(){
		context = this;
		DisplayImageOptions  options = new DisplayImageOptions.Builder()

			.showStubImage(R.drawable.mini_avatar)
			.showImageForEmptyUri(R.drawable.mini_avatar)  
			.showImageOnFail(R.drawable.mini_avatar).cacheInMemory()  
			.cacheOnDisc().displayer(new SimpleBitmapDisplayer()).build(); 
		  
		AsynchImageLoaderUtil.getInstance(options); 
		ImageLoader mImageLoader = ImageLoader.getInstance();
	  	 // ImageLoader is initialised with a default configuration before displayImage is called.
	  	 // The stub, empty-Uri and failure images in these options are all mini_avatar.
	  	 mImageLoader.init(ImageLoaderConfiguration.createDefault(context)); 
	  	 mImageLoader.displayImage(currentUser.getAvatarThumb(), 
					faceImage, options);
			usernameView.setText(currentUser.getUsername());
			DisplayImageOptions options1 = new DisplayImageOptions.Builder()
			
			.cacheOnDisc().cacheInMemory().build();
	// The same thumbnail is then requested a second time through AsynchImageLoaderUtil with
	// caching-only options.
	AsynchImageLoaderUtil.getInstance(options1).displayImage(currentUser.getAvatarThumb(), faceImage);
		telView.setText(currentUser.getPhone());
		signatureView.setText(currentUser.getSignature());
			// Type 1 shows only the teacher section with its class name, 2 shows only the parent
			// section, and 3 hides both. Any other value leaves both sections as inflated and sets
			// no type label.
			switch (currentUser.getUserType()){
			case 1://老师
				parentLayout.setVisibility(View.GONE);
				teacherLayout.setVisibility(View.VISIBLE);
				userTypeView.setText("教师");
				teacherClassView.setText(currentUser.getClassName());
				break;
			case 2://家长
				parentLayout.setVisibility(View.VISIBLE);
				teacherLayout.setVisibility(View.GONE);
				userTypeView.setText("家长");
				break;
			case 3://学生
				parentLayout.setVisibility(View.GONE);
				teacherLayout.setVisibility(View.GONE);
				userTypeView.setText("学生");
				break;
			}
			
	}
	private void bindListeners()
	{
		signView.setOnClickListener(this);
		changeFaceLayout.setOnClickListener(this);
		alterPwdLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	private void findViews()
	{
		currentUser = BaseApplication.getCurrentRole();
		
		signView = (TextView) this.findViewById(R.id.tv_person_sign);
		changeFaceLayout = (LinearLayout) this.findViewById(R.id.ll_change_face_img);
		alterPwdLayout = (LinearLayout) this.findViewById(R.id.ll_alter_pwd);
		faceImage = (ImageView) this.findViewById(R.id.iv_face_img);
		usernameView = (TextView) this.findViewById(R.id.setting_my_info_username);
		userTypeView = (TextView) this.findViewById(R.id.setting_my_info_usertype);
		backButton = (ImageView) this.findViewById(R.id.btn_back);
		parentLayout = (LinearLayout) this.findViewById(R.id.ll_parent);
		teacherLayout = (LinearLayout) this.findViewById(R.id.ll_teacher);
		teacherClassView = (TextView) this.findViewById(R.id.tv_teacher_class);
		teacherSourceView = (TextView) this.findViewById(R.id.tv_teacher_source);
		studentNameView = (TextView) this.findViewById(R.id.tv_student_name);
		studentNoView = (TextView) this.findViewById(R.id.tv_student_no);
		studentRelationView = (TextView) this.findViewById(R.id.tv_student_relation);
		telView = (TextView) this.findViewById(R.id.tv_tel);
		// Looks up the same id as signView, so both fields refer to one view: it shows the
		// signature and, through signView's listener, opens SettingReportSignActivity.
		signatureView= (TextView) this.findViewById(R.id.tv_person_sign);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.tv_person_sign){//个性签名
			startActivity(new Intent(SettingMyInfoActivity.this,
					SettingReportSignActivity.class));
		}
		else if (id == R.id.ll_change_face_img){//更换头像
			popupWindow = new SelectPicPopupWindow(this,popupClickListener);
				// The popup sits at the bottom centre of the info_activity view; its two buttons
				// are handled by popupClickListener.
				popupWindow.showAtLocation((View) this.findViewById(R.id.info_activity),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				
		}
		else if (id == R.id.ll_alter_pwd){//修改密码
			startActivity(new Intent(SettingMyInfoActivity.this,SettingAccountChangePasswordActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
		else if (id == R.id.btn_back){//返回
			finish();
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A cancelled picker, camera or crop does nothing here.
		if(resultCode!=RESULT_CANCELED){
			switch (requestCode)
			{
				case REQUEST_PICK_IMAGE:
					// data.getData() is the Uri of the chosen image, passed straight to the crop
					// step.
					cropImage(data.getData());
					break;
				// The photo is read back from the Uri given as EXTRA_OUTPUT (or the fixed
				// FACE_IMAGE_NAME path) rather than from data, since a capture with EXTRA_OUTPUT
				// set may return no intent.
				case REQUEST_CAMERA:
					if (StorageUtil.isSdCardMounted()){
						File temp = new File(Environment.getExternalStorageDirectory() + "/"
							+ FACE_IMAGE_NAME);
						cropImage(cameraOutputUri != null ? cameraOutputUri : Uri.fromFile(temp));
					}else{
						Toast.makeText(SettingMyInfoActivity.this, 
								"未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
					}
					break;
				case REQUEST_CROP:
					if (data != null){
						// A crop that returns no intent is ignored, so the avatar stays as it was
						// and no upload starts.
						handleCropResult(data);
					}
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/***
	 * @param data 这里的数据是裁剪后的图片数据
	 */
	private void handleCropResult(Intent data){
		Bundle extras = data.getExtras();
		if (extras != null){
			Bitmap bitmap = extras.getParcelable("data");
			Drawable drawable = new BitmapDrawable(bitmap);
			// The dialog is closed here when saving fails, and in onGetResult on the error,
			// "10007" and parse-failure paths. The successful-parse path does not close it in this
			// class.
			DialogUtil.showProgressDialog(SettingMyInfoActivity.this, "正在更换头像，请稍候...");
			DialogUtil.setDialogCancelable(true);
			File file = saveBitmap(bitmap);
			if (file == null){
				DialogUtil.closeProgressDialog();
				return;
			}
			
			// Sends the file under the "userpic" tag with the current role's area, user id and
			// user type as strings. The result comes back to this activity's onGetResult.
			FileSender.getInstance().uploadImageFile(SettingMyInfoActivity.this, "userpic", BaseApplication.getCurrentRole().getAreaAbb(), 
					BaseApplication.getCurrentRole().getUserId()+"", BaseApplication.getCurrentRole().getUserType()+"", 
					file,
					SettingMyInfoActivity.this);
			// The cropped image is shown at once, before the upload has answered.
			faceImage.setImageDrawable(drawable);
		}
	}
	/***
	 * @param date 获取数据data,将裁剪的数据接受并保存
	 */
	public File saveBitmap(Bitmap date){ 
		  // Returns null only when the file cannot be created or opened, and handleCropResult
		  // treats null as failure. Errors from flush or close are printed and the file is still
		  // returned.
		  String fileName; 
		  File file=null;
		  
		  // The name is a 17-digit timestamp plus ".png": 4 year, 2 month, 2 day, 2 hour (HH,
		  // 00–23), 2 minute, 2 second and 3 millisecond digits.
		  SimpleDateFormat   formatter   =   new   SimpleDateFormat   ("yyyyMMddHHmmssSSS");   
		  Date   curDate   =   new   Date(System.currentTimeMillis());   
		  String   str   =   formatter.format(curDate);   
		  
		  // The PNG is written directly at the external storage root, next to faceImage.jpg.
		  fileName = Environment.getExternalStorageDirectory()+
				  "/"+str+".png"; 
		  
		  file =new File(fileName); 
		  
		  FileOutputStream fos=null; 
		 
		  try { 
		  file.createNewFile(); 
		  fos=new FileOutputStream(file); 
		  } catch (Exception e) { 
		  e.printStackTrace(); 
		  return null;
		  } 
		 
		  date.compress(Bitmap.CompressFormat.PNG, 100, fos); 
		  try { 
		   fos.flush(); 
		  } catch (IOException e) { 
		   e.printStackTrace(); 
		  } 
		  try { 
	  		   fos.close(); 
		  } catch (IOException e) { 
			   e.printStackTrace(); 
			  } 
		  return file;
	 } 
	/***
	 * @param uri 调用系统的裁剪，输出宽高都是 320
	 */
	public void cropImage(Uri uri){
		// Asks for a 1:1 selection, and return-data asks for the bitmap itself in the result,
		// which handleCropResult reads from the "data" extra.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CROP);
	
	}
	/**
	 * Handles the popup's two buttons. Both start activities whose results return to
	 * onActivityResult under REQUEST_PICK_IMAGE or REQUEST_CAMERA.
	 */
	private  View.OnClickListener popupClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			int id = v.getId();
			if (id == R.id.btn_pick_photo){//选择本地图片
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setType("image/*");
				startActivityForResult(intent, REQUEST_PICK_IMAGE);
			}
			else if (id == R.id.btn_take_photo){//拍照
				Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File dir = new File(Environment.getExternalStorageDirectory()+"");
				File file = new File(dir, FACE_IMAGE_NAME);
				Uri photoPath = null;
				// Below Gingerbread the camera writes to a file Uri for faceImage.jpg at the
				// storage root. From Gingerbread on, a MediaStore image row with that display name
				// and type image/jpeg is inserted, and its content Uri is used.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
					photoPath = Uri.fromFile(file);
				} else {
					ContentValues values = new ContentValues(1);
					values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
					values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
					photoPath = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				}
				camera.putExtra(MediaStore.EXTRA_OUTPUT, photoPath);
				// Kept so the REQUEST_CAMERA branch crops the Uri the camera wrote to.
				// ContentResolver.insert can return null, and then that branch falls back to the
				// fixed file path.
				cameraOutputUri = photoPath;
				startActivityForResult(camera, REQUEST_CAMERA);
			}

		}
	};

	/***
	 * 上传头像的结果回调
	 */
	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode)
	{
		// errorCode 1 takes the else branch, which posts what=1 and closes the dialog.
		if(errorCode!=1){
			// This branch redraws the avatar from avatarImage's thumbnail and stores that
			// thumbnail on the current role, so it depends on an earlier parse-branch call having
			// set avatarImage.
			if(cmd.equals("10007")){
				Message msg=new Message();
				msg.what=2;
				handler.sendMessage(msg);
				
				DisplayImageOptions  options = new DisplayImageOptions.Builder()
				
				.cacheOnDisc().cacheInMemory().build(); 
			AsynchImageLoaderUtil.getInstance(options).displayImage(avatarImage.getThumb(), faceImage);
			BaseApplication.getCurrentRole().setAvatarThumb(avatarImage.getThumb());
			DialogUtil.closeProgressDialog();
			}else{
				// The response JSON is parsed into UploadFacePicBean using the type from
				// UploadFacePicTypeToken. A parse failure is printed and closes the progress dialog.
				Type type=new UploadFacePicTypeToken(this).getType();
				Gson gson=new Gson();
				UploadFacePicBean facePicBean=null;
				try{
					facePicBean=gson.fromJson(json.toString(), type);
				}catch(Exception e){
					e.printStackTrace();
				}
				if(facePicBean==null){
					DialogUtil.closeProgressDialog();
					return;
				}
				avatarImage=new Image();
				avatarImage.setOriginal(facePicBean.getOriginal());
				avatarImage.setThumb(facePicBean.getThumb());
				Message msg=new Message();
				msg.what=3;
				msg.obj=avatarImage;
				// Message 3 carries the parsed Image to the handler; this path leaves the progress
				// dialog open.
				handler.sendMessage(msg);
			}
		}
		else{
			Message msg=new Message();
			msg.what=1;
			handler.sendMessage(msg);
			DialogUtil.closeProgressDialog();
		}
		
	}
	

}
