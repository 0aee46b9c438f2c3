/*
 * Shows a personal-info screen with rows for head picture, name, gender, lessons, phone and
 * address. Tapping the head row opens SelectPicPopupWindow, whose buttons start the picker or the
 * camera. onActivityResult sends the image to the system crop. handleCropResult shows the cropped
 * bitmap in the circular head view and saves it as a PNG, which is kept in imageFile.
 */
package cn.teltaren.xxt.ui.setting;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.utils.storage.StorageUtil;
import cn.teltaren.xxt.view.CircleImageView;
import cn.teltaren.xxt.view.SelectPicPopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SettingPersonInfoActivity extends XXTBaseActivity implements View.OnClickListener
{
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them, so the three
	 * values must stay distinct.
	 */
	static final int REQUEST_PICK_IMAGE = 0;
	static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_CROP = 2;
	private static final String FACE_IMAGE_NAME = "faceImage.jpg";
	/**
	 * 头像
	 */
	private LinearLayout headLayout = null;
	/**
	 * 图像类
	 */
	private CircleImageView headImage = null;
	/**
	 * 选择图片或拍照的弹出框
	 */
	SelectPicPopupWindow popupWindow;
	/**
	 * 拍照功能选取对话，显示的item,string数组
	 */
	private String[] pickOptions = new String[] { "选择本地图片", "拍照" };
	/**
	 * 姓名
	 */
	private LinearLayout nameLayout;
	/**
	 * Last saved crop, set by handleCropResult; it stays null until a crop returns data.
	 */
	private File imageFile;
	/**
	 * Uri handed to the camera as EXTRA_OUTPUT; the REQUEST_CAMERA branch crops it, or the fixed
	 * file path when it is null.
	 */
	private Uri cameraUri;
	/**
	 * 性别
	 */
	private LinearLayout genderLayout;
	private RelativeLayout rootLayout;
	/**
	 * 教授课程
	 */
	private LinearLayout lessonsLayout;
	/**
	 * 电话
	 */
	private LinearLayout telLayout;
	/**
	 * 住址
	 */
	private LinearLayout addrLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_person_info_activity);
		headLayout = (LinearLayout) this.findViewById(R.id.ll_head_sculpture);
		nameLayout = (LinearLayout) this.findViewById(R.id.ll_name);
		genderLayout = (LinearLayout) this.findViewById(R.id.ll_gender);
		lessonsLayout = (LinearLayout) this.findViewById(R.id.ll_give_lessons);
		telLayout = (LinearLayout) this.findViewById(R.id.ll_tel);
		addrLayout = (LinearLayout) this.findViewById(R.id.ll_addr);
		// Every row uses this activity as its listener, and onClick tells the rows apart by view
		// id.
		headLayout.setOnClickListener(this);
		nameLayout.setOnClickListener(this);
		genderLayout.setOnClickListener(this);
		lessonsLayout.setOnClickListener(this);
		telLayout.setOnClickListener(this);
		addrLayout.setOnClickListener(this);
		headImage = (CircleImageView) this.findViewById(R.id.civ_head);
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.ll_head_sculpture){//头像
			popupWindow = new SelectPicPopupWindow(this,popupClickListener);
			// The popup sits at the bottom centre of the main view; its buttons are handled by
			// popupClickListener.
			popupWindow.showAtLocation((View) this.findViewById(R.id.main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
		else if (id == R.id.ll_name){//姓名

		}
		else if (id == R.id.ll_gender){//性别

		}
		else if (id == R.id.ll_give_lessons){//教授课程

		}
		else if (id == R.id.ll_tel){//电话

		}
		else if (id == R.id.ll_addr){//住址

		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Cancelled results do nothing.
		if(resultCode!=RESULT_CANCELED){
			switch (requestCode)
			{
				case REQUEST_PICK_IMAGE:
					// data.getData() is the chosen image's Uri, passed straight to the crop step.
					cropImage(data.getData());
					break;
				// Uses the Uri handed to the camera (or the fixed camera path) instead of reading
				// data, which may be null when EXTRA_OUTPUT is set.
				case REQUEST_CAMERA:
					if (StorageUtil.isSdCardMounted()){
						File temp = new File(Environment.getExternalStorageDirectory() + "/"
							+ FACE_IMAGE_NAME);
						cropImage(cameraUri != null ? cameraUri : Uri.fromFile(temp));
					}else{
						Toast.makeText(SettingPersonInfoActivity.this, 
								"未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
					}
					break;
				case REQUEST_CROP:
					// A crop result without an intent is ignored and the current head image stays.
					if (data != null){
						handleCropResult(data);
					}
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/***
	 * @param uri 调用系统的裁剪，输出宽高都是 320
	 */
	public void cropImage(Uri uri){
		// Asks for a 1:1 selection and for the bitmap back in the result's "data" extra, which
		// handleCropResult reads.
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
	/***
	 * @param data 这里的数据是裁剪后的图片数据
	 */
	private void handleCropResult(Intent data){
		Bundle extras = data.getExtras();
		if (extras != null){
			Bitmap bitmap = extras.getParcelable("data");
			// The head view is updated before the file is written, so it shows the crop whatever
			// the save does.
			headImage.setImageDrawable(new BitmapDrawable(bitmap));
			imageFile = saveBitmap(bitmap);
		}
	}
	/***
	 * @param date 获取数据data,将裁剪的数据接受并保存
	 */
	public File saveBitmap(Bitmap date)
	{ 
		  String fileName; 
		  File file=null;
		  
		  SimpleDateFormat   formatter   =   new   SimpleDateFormat   ("yyyyMMddHHmmssSSS");   
		  Date   curDate   =   new   Date(System.currentTimeMillis());   
		  String   str   =   formatter.format(curDate);   
		  
		  // Files go in an hlj folder under external storage. createNewFile does not create that
		  // folder, so it is made first. The name is a 17-digit timestamp plus ".png".
		  fileName = Environment.getExternalStorageDirectory()+
				  "/hlj/"+str+".png"; 
		  
		  file =new File(fileName); 
		  
		  FileOutputStream fos=null; 
		 
		  try { 
		  file.getParentFile().mkdirs(); 
		  file.createNewFile(); 
		  fos=new FileOutputStream(file); 
		  } catch (Exception e) { 
		  e.printStackTrace(); 
		  } 
		 
		  // The bitmap is written as PNG at quality 100. Errors from flush or close are printed,
		  // and the file is still returned.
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
				// Below Gingerbread the camera gets a file Uri for faceImage.jpg at the storage
				// root. From Gingerbread on, a MediaStore image row with that display name and
				// type image/jpeg is inserted, and its content Uri is used.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
				photoPath = Uri.fromFile(file);
				} else {
				ContentValues values = new ContentValues(1);
				values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
				values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
				photoPath = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				}
				// Stored before the camera starts so that onActivityResult crops the Uri the
				// camera wrote to.
				cameraUri = photoPath;
				camera.putExtra(MediaStore.EXTRA_OUTPUT, photoPath);
				startActivityForResult(camera, REQUEST_CAMERA);
			}

		}
	};
}
