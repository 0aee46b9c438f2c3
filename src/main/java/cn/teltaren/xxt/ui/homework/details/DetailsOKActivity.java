/*
 * An activity where a user marks one homework as finished, rates it and can share text and up to
 * three pictures. onCreate reads the homework from the intent and asks the server for the finish
 * options. All server replies come back through onGetResult, which tells them apart by cmd. The
 * options reply fills two radio groups with one button per option. The finish reply returns isOk
 * to the caller and then either closes the screen or posts a message to handler. Pictures come
 * from the album, the camera or ContactsHelper's checked ids, and each change posts message 10 to
 * handler.
 */
package cn.teltaren.xxt.ui.homework.details;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.api.homework.HomeworkApi;
import cn.teltaren.xxt.g.m.file.FileSender;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.homework.HomeworkDetailsDifficulty;
import cn.teltaren.xxt.bean.homework.HomeworkDetailsElapsed;
import cn.teltaren.xxt.bean.homework.HomeworkDetailsMessage;
import cn.teltaren.xxt.bean.homework.HomeworkListBean;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.util.ContactsHelper;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.utils.storage.StorageUtil;
import cn.teltaren.xxt.view.SelectPicPopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class DetailsOKActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack {
	/**
	 * Set by loadBean from the "bean" intent extra, and read again by submitWithImages for the
	 * share request.
	 */
	private HomeworkListBean homeworkBean = null;
	/**
	 * Both selections start at 0 and are sent unchanged by submitHomework unless the radio
	 * listeners change them.
	 */
	int selectedElapsed = 0;
	int selectedDifficulty = 0;
	RadioGroup dateRadioGroup;
	RadioGroup difficultyRadioGroup;
	RadioButton radioDefault;
	RadioButton otherRadio;

	private long homeworkId;
	private TextView submitView;
	private ImageView backView;
	private ImageView addPicView;
	SelectPicPopupWindow picPopup;
	LinearLayout picContainer;
	private EditText contentEdit;
	List<HomeworkDetailsElapsed> elapsedList = null;
	List<HomeworkDetailsDifficulty> difficultyList = null;
	/**
	 * Used as the ids of the generated radio buttons, so on the first load each id equals the
	 * option's position in its list; the counters are never reset.
	 */
	private int elapsedIdCounter = 0;
	private int difficultyIdCounter = 0;
	/**
	 * Request codes that onActivityResult compares against to tell an album result from a camera
	 * result.
	 */
	private static final byte REQUEST_ALBUM = 5;
	static final int REQUEST_CAMERA = 1;
	int remainingCount = 0;
	
	 /**
	  * Chosen pictures, stored as file paths; onClick and the camera branch refuse to add more
	  * once it holds three.
	  */
	 public  List<Image> images=new ArrayList<Image>();
	 int pendingPicCount=0;
	 /**
	  * Sent with the share request when it is non-empty; otherwise submitWithImages passes null in
	  * its place.
	  */
	 List<Image> pendingImages=new ArrayList<Image>();
	static int   sequence=211;
	
	@Override
	protected void onResume() {
		super.onResume();
		// When ContactsHelper holds checked ids, they replace the whole images list, with each id
		// used as a file path.
		if(ContactsHelper.getCheckedIds()!=null&&ContactsHelper.getCheckedIds().size()>0){
			if(images!=null){
				images.clear();
			}else{
				images=new ArrayList<Image>();
			}
			for (String string : ContactsHelper.getCheckedIds()) {
				Image i=new Image();
				i.setFilePath(string);
				images.add(i);
			}
		}
		// Posted on every resume, whether or not images changed.
		handler.sendEmptyMessage(10);
	}

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.details_popup_ok_activity);
		// loadBean must run first because it sets homeworkId. initListeners needs the views that
		// initViews finds. loadDetails runs last because its reply adds buttons to the radio
		// groups.
		loadBean();
		initViews();
		initListeners();
		loadDetails();
	}

	private void closeActivity() {
		finish();
	}

	private void loadBean() {
		// The caller must put a HomeworkListBean under "bean"; without it getId throws a
		// NullPointerException here.
		homeworkBean = (HomeworkListBean) getIntent().getSerializableExtra("bean");
		homeworkId = homeworkBean.getId();
	}

	private void initViews() {
		dateRadioGroup = (RadioGroup) findViewById(R.id.details_radiogroup_date);
		difficultyRadioGroup = (RadioGroup) findViewById(R.id.details_radiogroup_difficulty);
		addPicView=(ImageView) findViewById(R.id.iv_pic_add);
		picContainer=(LinearLayout) findViewById(R.id.ll_pics);
		contentEdit=(EditText) findViewById(R.id.et_content_txt);

		findViewById(R.id.ll_images).setVisibility(View.VISIBLE);
		findViewById(R.id.ll_text_content).setVisibility(View.VISIBLE);
		findViewById(R.id.ll_share_result).setVisibility(View.VISIBLE);
	}

	private void initListeners() {
		dateRadioGroup.setOnCheckedChangeListener(new ElapsedRadioListener(this));
		difficultyRadioGroup.setOnCheckedChangeListener(new DifficultyRadioListener(this));
		submitView = (TextView) findViewById(R.id.details_submit);
		submitView.setOnClickListener(new SubmitOkListener(this));
		backView = (ImageView) findViewById(R.id.details_back);
		backView.setOnClickListener(new FinishOkListener(this));
		addPicView.setOnClickListener(this);
	}

	final void submitHomework() {
		// The dialog cannot be cancelled, so it stays until onGetResult closes it on the share
		// reply or on a failed request.
		DialogUtil.showProgressDialog(this, "数据提交中.....");
		DialogUtil.setDialogCancelable(false);
		HomeworkApi.getInstance().submitFinish(this, homeworkId, selectedElapsed, selectedDifficulty, this);

	}

	/**
	 * 加载作业完成时间
	 */
	private void loadDetails() {
		// The request passes 0L rather than homeworkId.
		HomeworkApi.getInstance().getFinishOptions(this, 0L, this);
	}

	/**
	 * 上传文件和文本提交
	 * 
	 */
	final void submitWithImages() {
		// An empty pending list is sent as null.
		if(pendingImages.size()>0){
		HomeworkApi.getInstance().shareResult(this, homeworkBean.getId(), 0L, contentEdit.getText().toString(), pendingImages, this);
		}else{
		HomeworkApi.getInstance().shareResult(this, homeworkBean.getId(), 0L, contentEdit.getText().toString(), null, this);
		}
	}

	/**
	 * 上传图片
	 * 
	 * @param file
	 */
	final void uploadImage(File file) {
		String component = "homework";
		// For one package name, the upload component becomes "image/homework" instead of
		// "homework".
		if (pkName.equals("teltaren.xxt.gz")){
			component = "image/" + component;
		}
		// The user id and user type are turned into strings by joining them with "".
		FileSender.getInstance().uploadImageFile(this, component, role.getAreaAbb(), role.getUserId() + "", role
				.getUserType()+"", file,new ImageUploadCallback(this));
	}

	Handler handler=new ImageUploadHandler(this);

	@SuppressLint("ResourceAsColor")
	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		// Any exception in this handler, such as a parse error, is printed and then dropped.
		try {
			if (errorCode == 0 && json != null) {
				// cmd tells which request replied: 100613 is the finish submit,
				// 100617 the options load, 10066 the share.
				if ("100613".equals(cmd)) {
					/*作业提交完成*/
					Intent intent = new Intent();
					// 回传过去的数据
					intent.putExtra("isOk", true);
					// 设置返回数据
					this.setResult(Activity.RESULT_OK, intent);

                    // With blank text (after trimming) and no pictures, the screen closes at once.
                    // With pictures, message 2 is posted. With text only, the server's msg is
                    // shown unless the fixed package string ends with pkName, and then message 1
                    // is posted.
                    if (StringUtil.isEmpty(contentEdit.getText().toString().trim()) && images.size() < 1) {
                        finish();
                    } else if (images.size()> 0){
						handler.sendEmptyMessage(2);
					} else {
						if (!"com.kuaike.app".endsWith(pkName)) {
							UIUtil.showToast(mContext,json.getString("msg"));
						}
						handler.sendEmptyMessage(1);
					}
				} else if ("100617".equals(cmd)) {
					/*获取作业完成时间等信息*/
					HomeworkDetailsMessage details = FastJsonUtil.parseObject(json.toString(),
							HomeworkDetailsMessage.class);
					// If either list is null, the loop throws a NullPointerException that the
					// catch prints.
					elapsedList = details.getElapsed();
					difficultyList = details.getDifficulty();
					for (int i = 0; i < elapsedList.size(); i++) {
						RadioButton radioButton = new RadioButton(this);
						radioButton.setText(elapsedList.get(i).getTitle());
						radioButton.setButtonDrawable(R.drawable.details_radio_dt_bg);// 设置按钮的样式
						// The 80 px left padding keeps the text clear of the custom button
						// drawable.
						radioButton.setPadding(80, 10, 0, 0); // 设置文字距离按钮四周的距离
						radioButton.setTextColor(getResources().getColor(R.color.black));// 字体颜色
						radioButton.setId(elapsedIdCounter);
						dateRadioGroup.addView(radioButton);
						elapsedIdCounter++;
					}
					for (int i = 0; i < difficultyList.size(); i++) {
						RadioButton difficultyButton = new RadioButton(this);
						difficultyButton.setText(difficultyList.get(i).getTitle());
						difficultyButton.setButtonDrawable(R.drawable.details_radio_difficulty_bg);// 设置按钮的样式
						difficultyButton.setPadding(80, 10, 0, 0); // 设置文字距离按钮四周的距离
						difficultyButton.setTextColor(getResources().getColor(R.color.black));// 字体颜色
						difficultyButton.setId(difficultyIdCounter);
						difficultyRadioGroup.addView(difficultyButton);
						difficultyIdCounter++;
					}
				} else if ("10066".equals(cmd)) {
					// Share reply: the progress dialog opened by submitHomework is closed, the
					// server's message is shown and the screen finishes.
					DialogUtil.closeProgressDialog();
					UIUtil.showToast(mContext,json.getString("msg"));
					finish();
				}
			} else {
				// Reached when errorCode is non-zero or json is null, whatever cmd was.
				UIUtil.showToast(mContext,"请求失败!");
				DialogUtil.closeProgressDialog();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.iv_pic_add){
			// The popup only opens while fewer than three pictures are held.
			if(images.size()>=3){
				ToastUtil.showToast(getApplicationContext(), "最多只能选择3张图片,长按可以删除添加的图片");
			}else{
				picPopup=new SelectPicPopupWindow(this,photoPickListener);
				picPopup.showAtLocation(v,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		}
		
	}
	
	
	
	/** 
     *回调函数 
     */  
	                        
	@Override
	protected void onActivityResult(int requestCode,int resultCode, Intent data)
	{
	  super.onActivityResult(requestCode,resultCode,data);	                                                         
		  // images is cleared before the size check. For example, picking 4 urls leaves images
		  // empty, shows the toast and posts no message.
		  if(requestCode==REQUEST_ALBUM){
			  if(data!=null&&data.getStringArrayListExtra("urls")!=null&&data.getStringArrayListExtra("urls").size()>0){
				  images.clear();
				  ArrayList<String> urls=data.getStringArrayListExtra("urls");
					  if(urls.size()>3){
						  ToastUtil.showToast(mContext, "照片不能超过三张，请重新选择照片");
					  }else{
						  for (String s : urls) {
							  Image i=new Image();
							  i.setFilePath(s);
								images.add(i);
						}
						  handler.sendEmptyMessage(10);
					  } 
			  }
		 } else if(requestCode==REQUEST_CAMERA){
			 
			  // Each camera result adds one picture, so three picks fill the list and a fourth is
			  // refused here.
			  if(images.size()<3){
				  if (isSdcardMounted()) {
	                    // The file name comes from the current time, so two shots taken within the
	                    // same second would share a path.
	                    String  name=DateUtil.getYYmmddhhmmss(new Date())+".jpg";
	                    
	                    if(data!=null){
	                    	 // The picture is the Bitmap carried in the "data" extra of the
	                    	 // result, and it is written to the app's image directory.
	                    	 Bitmap photo = (Bitmap) data.getExtras().get("data");
	                    	 String upFilePath=StorageUtil.getImageDir(mContext)+File.separator+name;
		    				 FileOutputStream fos = null;
		    				try {
		    					fos = new FileOutputStream(upFilePath);
		    					photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		    					Image img=new Image();
		    					img.setFilePath(upFilePath);
		    					images.add(img);
		    					// The path is added and message 10 posted before the stream is
		    					// flushed and closed.
		    					handler.sendEmptyMessage(10);
		    					fos.flush();
		    					fos.close();
		    				} catch (Exception e) {
		    					e.printStackTrace();
		    				} finally {
		    					// Closes the stream again if compress or the earlier steps threw.
		    					if (fos != null) {
		    						try {
		    							fos.close();
		    						} catch (Exception e) {
		    							e.printStackTrace();
		    						}
		    					}
		    				}
	                    }
	                    
	            } else {
	                Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
	            }
				  
			  }else{
				  ToastUtil.showToast(mContext, "照片不能超过3张");
			  }
	    }
	 }
	  public boolean isSdcardMounted() {
	        // The card counts as mounted only in the exact MEDIA_MOUNTED state, not in read-only
	        // mode.
	        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	    }

	/**
	 * Field initializers run before onCreate, so this listener exists before onClick can pass it
	 * to the popup.
	 */
	private View.OnClickListener photoPickListener = new PhotoPickListener(this);


}
