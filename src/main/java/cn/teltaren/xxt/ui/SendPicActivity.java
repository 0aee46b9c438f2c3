/*
 * Lets the user review a set of picked images, with an optional short description, and upload them
 * one at a time for a class. The selection comes from the shared ContactsHelper checked list on
 * create and resume, or from album and camera results, and is kept in imageList. The Send click
 * copies imageList into selectedImagePaths and uploads the first entry. Each image is scaled,
 * written to a temporary file and sent by FileSender to a path chosen by package name, with this
 * activity as the callback. onGetResult reads each JSON reply and records returned photos; a share
 * reply (cmd 1100510, or 100510 with state 1) deletes the temporary files, broadcasts a refresh
 * and closes this screen and the picker.
 */
package cn.teltaren.xxt.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.ImageGridAdapter;
import cn.teltaren.xxt.api.moment.PhotoApi;
import cn.teltaren.xxt.g.m.file.FileSender;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.Photos;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.util.BitmapUtil;
import cn.teltaren.xxt.util.ContactsHelper;
import cn.teltaren.xxt.util.LocalImageLoader;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.SelectPicPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the click listener for the back and send buttons and the IApiCallBack for uploads
 * and sharing, so every server reply arrives in onGetResult.
 */
public class SendPicActivity extends XXTBaseActivity implements
		View.OnClickListener, IApiCallBack {

	private TextView btnBack;
	TextView btnSend;
	private LinearLayout imageContainer;
	List<String> selectedImagePaths;

	private EditText contentEdit;
	private LocalImageLoader imageLoader;

	/** Handler message sent when an upload request failed */
	static final int MSG_UPLOAD_FAILED = 2;
	GridView imageGrid;
	/**
	 * Photos returned by successful uploads, one per cmd 0 reply that carries a thumb, each
	 * stamped with the description typed at that moment.
	 */
	List<Photos> photoList = new ArrayList<Photos>();
	/**
	 * True unless the launching intent passes flag=false; when true the description box is hidden
	 * and uploads use decodeScaled500 instead of decodeScaled1000.
	 */
	boolean isOriginal = false;
	/**
	 * Reset to 0 on each Send click; the progress text shows uploadIndex + 1, so after two
	 * successes it would name the third photo.
	 */
	int uploadIndex = 0;// 成功上传几张
	long classId;// 班级id
	/**
	 * Temporary scaled image files, kept for deletion after upload
	 */
	ArrayList<File> tempFiles = new ArrayList<File>();

	/**
	 * Set only by an album result; when true, leaving through back returns selectedImagePaths to
	 * the caller with RESULT_OK.
	 */
	private boolean hasSelection = false;
	private Point screenSize = new Point(0, 0);
	public  List<Image> imageList = new ArrayList<Image>();
	
	/**
	 * Request codes accepted by onActivityResult along with 1 for the camera; both album codes
	 * take the same branch.
	 */
	public static final int REQUEST_ALBUM = 111;
	public static final int REQUEST_ALBUM_EDIT = 112;
	
	ImageGridAdapter imageAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.send_pic_activity);
		// A missing extra counts as true, so by default the description is hidden and the 500
		// scaling is used.
		isOriginal = this.getIntent().getBooleanExtra("flag", true);
		classId = this.getIntent().getLongExtra("classId", 0);
		// findViews must run after isOriginal is read, because it hides the description box from
		// that flag, and before bindListeners, which uses the views it finds.
		findViews();
		bindListeners();
		loadSelectedImages();
	}

	/**
	 * Load selected images
	 */
	private void loadSelectedImages() {
		imageLoader = new LocalImageLoader(this);
		// Album
		selectedImagePaths = ContactsHelper.getCheckedIds();
		// The shared list replaces imageList only when it is non-empty; otherwise the existing
		// entries stay, and the refresh message is sent either way.
		if (selectedImagePaths != null && selectedImagePaths.size() > 0) {
			if (imageList != null)
				imageList.clear();
			else
				imageList = new ArrayList<Image>();
			for (String path : selectedImagePaths) {
				Image im = new Image();
				im.setFilePath(path);
				imageList.add(im);
			}
		}
		handler.sendEmptyMessage(MSG_REFRESH_IMAGES);
	}

	/**
	 * Bind onclick listeners
	 */
	private void bindListeners() {

		btnBack.setOnClickListener(this);
		btnSend.setOnClickListener(this);

		imageGrid.setOnItemClickListener(new SendPicItemClickListener(this));

	}

	/**
	 * Find views by ids
	 */
	private void findViews() {
		btnBack = (TextView) findViewById(R.id.btn_back);
		btnSend = (TextView) findViewById(R.id.iv_send);
		contentEdit = (EditText) findViewById(R.id.et_content);
		if (isOriginal) {
			contentEdit.setVisibility(View.GONE);
		}
		this.imageContainer = (LinearLayout) findViewById(R.id.ll_imags);
		this.imageGrid = (GridView) findViewById(R.id.image_gridview);
	}

	/**
	 * Display selected image thumbnails
	 */
	@SuppressLint("NewApi") @SuppressWarnings("deprecation")
	private void renderImageThumbnails() {
		// The container is emptied on each call, so repeated refreshes do not stack thumbnails;
		// the divider is hidden when there is nothing to show.
		if (selectedImagePaths == null || selectedImagePaths.size() < 1) {
			findViewById(R.id.bottom_line).setVisibility(View.GONE);
		}
		this.imageContainer.removeAllViews();
		if (selectedImagePaths != null) {

			// Snapshot of all paths, handed to each thumbnail's click listener with its index so a
			// tap can open the full set at that position.
			String[] myAllImgUrl = new String[selectedImagePaths.size()];
			// 拷贝所有的图片地址（传递给图片详情）
			for (int i = 0; i < selectedImagePaths.size(); i++) {
				myAllImgUrl[i] = this.selectedImagePaths.get(i);
			}

			for (int i = 0; i < this.selectedImagePaths.size(); i++) {
				final String imagePath = selectedImagePaths.get(i);
				ImageView image = new ImageView(this);

				// 75 dp converted to pixels for the current density; at density 2.0 this gives
				// 150, used for both width and height.
				int width = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 75, this.getResources()
								.getDisplayMetrics());
				image.setLayoutParams(new LinearLayout.LayoutParams(width,
						width));
				image.setScaleType(ScaleType.CENTER);
				image.setCropToPadding(true);
				image.setPadding(5, 0, 5, 0);

				// Decodes at full size (inSampleSize 1) in RGB_565, two bytes per pixel, so a 4000
				// by 3000 photo takes about 24 MB before it is shown in the 75 dp square.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 1;
				options.inPreferredConfig = Bitmap.Config.RGB_565;                     
				Bitmap bmp = BitmapFactory.decodeFile(imagePath, options);
				image.setImageBitmap(bmp);
				// FIT_XY replaces the CENTER set above, stretching the bitmap to fill the square
				// without keeping its aspect ratio.
				image.setScaleType(ScaleType.FIT_XY);
				image.setOnClickListener(new SendPicImageClickListener(this,
						i, myAllImgUrl));
				this.imageContainer.addView(image);
			}
		}
	}

	/**
	 * onclick method
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Returns the album selection if there was one, then clears the shared checked list, which
		// onBackPressed does not do.
		if (id == R.id.btn_back) {
			if (hasSelection) {
				Intent intentBack = new Intent();
				intentBack.putStringArrayListExtra("albumSelectedPicture",
						(ArrayList<String>) selectedImagePaths);
				setResult(Activity.RESULT_OK, intentBack);
			}
			ContactsHelper.checkedIds.clear();
			finish();
		} else if (id == R.id.iv_send) {
			uploadIndex = 0;
			// imageList is what gets sent; its paths overwrite selectedImagePaths, so camera shots
			// added only to imageList are included.
			if (imageList != null && imageList.size() > 0) {
				if (selectedImagePaths == null) {
					selectedImagePaths = new ArrayList<String>();
				}
				selectedImagePaths.clear();
				for (Image image : imageList) {
					selectedImagePaths.add(image.getFilePath());
				}
			}
			if (selectedImagePaths == null
					|| selectedImagePaths.size() == 0) {
				Toast.makeText(this, "请选择上传的图片！", Toast.LENGTH_LONG).show();
				return;
			}

			// Length counts UTF-16 units, so 24 characters pass and 25 are rejected.
			if (contentEdit.getEditableText().toString().length() >= 25) {
				Toast.makeText(this, "描述不能多于24个字！", Toast.LENGTH_LONG).show();
				return;
			}
			// Stays disabled until a reply reports an error, which keeps a second tap from
			// starting another upload while one is pending.
			this.btnSend.setEnabled(false);
			if (selectedImagePaths.size() > 0) {
				DialogUtil.showProgressDialog(SendPicActivity.this,
						"上传第" + (uploadIndex + 1) + "张照片中，请稍候...");
				DialogUtil.setDialogCancelable(false);
				// Only the first path is uploaded here; its reply comes back through onGetResult.
				uploadImage(selectedImagePaths.get(0));

			} else {
				DialogUtil.showProgressDialog(SendPicActivity.this,
						"正在发送描述，请稍候...");
				long userId = 0;
				userId = BaseApplication.getCurrentRole().getStudentId();
				int senderType = 0;
				if (role.getUserType() == 1) {
					senderType = 0;
				} else {
					senderType = (int) userId;
				}

				PhotoApi.getInstance().sharePhotos(this, classId, null,
						senderType, 1, this);
			}
		}
	}

	@Override
	public void onGetResult(String requestUrl, String rs, JSONObject obj,
			int statusCode) {
		try {
			// A non-null reply whose status is not 1 is parsed here; status 1 or a null body is
			// passed to the handler as MSG_UPLOAD_FAILED.
			if (statusCode != 1 && obj != null) { // 请求成功
				// cmd 0 is an upload reply: with a thumb it is recorded as a photo and
				// MSG_ADD_PHOTO is posted; without one its message is shown and Send is
				// re-enabled.
				if (obj.getInt("cmd") == 0) { // cmd 0 上传成功
					if (obj.has("thumb")) {
						String url = "";
						String originUrl = "";
						url = obj.getString("thumb");
						originUrl = obj.getString("original");
						Photos photos = new Photos();
						photos.setOriginal(originUrl);
						photos.setThumb(url);
						photos.setDesc(contentEdit.getText().toString() == null ? ""
								: contentEdit.getText().toString());
						photoList.add(photos);
						uploadIndex++;
						Message msg = new Message();
						msg.what = MSG_ADD_PHOTO;
						handler.sendMessage(msg);
					} else {
						Toast.makeText(
								this,
								obj.has("msg") ? obj
										.getString("msg") : "上传失败！",
								Toast.LENGTH_SHORT).show();
						this.btnSend.setEnabled(true);
						DialogUtil.closeProgressDialog();
					}
				} else if (obj.getInt("cmd") == 1100510) {
					DialogUtil.closeProgressDialog();
					if (ContactsHelper.getCheckedIds().size() > 0) {
						ContactsHelper.checkedIds.clear();
					}
					// Deletes only the scaled copies written by uploadImage; the files the user
					// picked are left alone.
					for (File f : tempFiles) {
						f.delete();
					}
					// 图片上传成功后，发送广播刷新UI
					Intent intent = new Intent();
					intent.setAction("cn.teltaren.xxt.refreshcameraui");
					// Sent through the local broadcast manager, so only receivers registered there
					// for this action see it.
					UIUtil.getBroadcastManager(mContext.getApplicationContext())
							.sendBroadcast(intent);
					finish();

					// Also closes the picker, so both it and this screen leave the back stack.
					if (PickPictureActivity.instance != null) {
						PickPictureActivity.instance.finish();
					}

				} else if (obj.getInt("cmd") == 100510) {
					this.btnSend.setEnabled(true);
					DialogUtil.closeProgressDialog();
					if (obj.getInt("state") == 1) { // 请求成功
						Toast.makeText(this, "上传成功！", Toast.LENGTH_LONG).show();
						if (ContactsHelper.getCheckedIds().size() > 0) {
							ContactsHelper.checkedIds.clear();
						}
						for (File f : tempFiles) {
							f.delete();
						}
						// 图片上传成功后，发送广播刷新UI
						Intent intent = new Intent();
						intent.setAction("cn.teltaren.xxt.refreshcameraui");
						UIUtil.getBroadcastManager(
								mContext.getApplicationContext()).sendBroadcast(
								intent);
						finish();

						if (PickPictureActivity.instance != null) {
							PickPictureActivity.instance.finish();
						}
					} else {
						ToastUtil.showToast(this, obj.getString("msg"));
					}
				} else {
					Toast.makeText(
							this,
							obj.has("msg") ? obj
									.getString("msg") : "上传失败！",
							Toast.LENGTH_SHORT).show();
					this.btnSend.setEnabled(true);
					DialogUtil.closeProgressDialog();
				}
			} else {
				Message msg = new Message();
				msg.what = MSG_UPLOAD_FAILED;
				handler.sendMessage(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including a JSON parse error, so each reply closes the progress
			// dialog, cmd 0 successes too.
			DialogUtil.closeProgressDialog();
		}
	}

	/**
	 * Upload image
	 * 
	 * @param imagePath
	 */
	final void uploadImage(String imagePath) {
		final String address = "http://"
				+ UserSession.getInstance().getConfig().getAddress();
		File file = null;
		Bitmap bitmap = null;
		// Both branches scale the image, save it to a temporary file, record it in tempFiles for
		// deletion after sharing, and recycle the bitmap at once since only the file is sent.
		if (isOriginal) {
			bitmap = BitmapUtil.decodeScaled500(imagePath);
			file = BitmapUtil.saveBitmapToFile(bitmap);
			tempFiles.add(file);
			bitmap.recycle();
		} else {
			bitmap = BitmapUtil.decodeScaled1000(imagePath);
			file = BitmapUtil.saveBitmapToFile(bitmap);
			tempFiles.add(file);
			bitmap.recycle();

		}
		// The upload path depends on pkName; a package outside these four groups sends nothing and
		// gets no reply.
		if (pkName.equals("cn.teltaren.xxt.guangdong")) {
			FileSender.getInstance().uploadFile(this, address,
					"mobile/pull/upload/albumpic",
					BaseApplication.getCurrentRole().getAreaAbb(),
					BaseApplication.getCurrentRole().getUserId() + "",
					BaseApplication.getCurrentRole().getUserType() + "", file,
					this);
		} else if (pkName.equals("cn.teltaren.xxt") || pkName.equals("com.kuaike.app") || "cn.teltaren.xxt.hebei".equals(pkName) || "cn.qtong.xxt.shandong".equals(pkName)) {
			FileSender.getInstance().uploadFile(this, address,
					"mobile3/pull/upload/album",
					BaseApplication.getCurrentRole().getAreaAbb(),
					BaseApplication.getCurrentRole().getUserId() + "",
					BaseApplication.getCurrentRole().getUserType() + "", file,
					this);
		} else if (pkName.equals("cn.teltaren.xxt.zhejiang") || pkName.equals("cn.teltaren.xxt.android.teacher")) {
			FileSender.getInstance().uploadFile(this, address,
					"mobile/pull/V2t/upload/album",
					BaseApplication.getCurrentRole().getAreaAbb(),
					BaseApplication.getCurrentRole().getUserId() + "",
					BaseApplication.getCurrentRole().getUserType() + "", file,
					this);
		} else if (pkName.equals("teltaren.xxt.gz")) {
			FileSender.getInstance().uploadFile(this, address,
					"mobile/pull/gzxxt/upload/image/album",
					BaseApplication.getCurrentRole().getAreaAbb(),
					BaseApplication.getCurrentRole().getUserId() + "",
					BaseApplication.getCurrentRole().getUserType() + "", file,
					this);
		}

	}

	/**
	 * Finish activity when press back key
	 */
	@Override
	public void onBackPressed() {
		// Same result as the back button, but the shared checked list is left as it is; the
		// Chinese comment in onDestroy marks where it is cleared.
		if (hasSelection) {
			Intent intentBack = new Intent();
			intentBack.putStringArrayListExtra("albumSelectedPicture",
					(ArrayList<String>) selectedImagePaths);
			setResult(Activity.RESULT_OK, intentBack);
		}
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// On return from another screen this runs after onActivityResult; a non-empty shared list
		// rebuilds imageList from it, replacing whatever was there.
		if (ContactsHelper.getCheckedIds() != null
				&& ContactsHelper.getCheckedIds().size() > 0) {
			if (imageList != null)
				imageList.clear();
			else
				imageList = new ArrayList<Image>();
			for (String path : ContactsHelper.getCheckedIds()) {
				Image im = new Image();
				im.setFilePath(path);
				imageList.add(im);
			}
		}
		handler.sendEmptyMessage(MSG_REFRESH_IMAGES);
	}

	/** Camera photo file path */
	String pendingCameraPath;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results change nothing.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_ALBUM:
		case REQUEST_ALBUM_EDIT:
			String[] selectedImageStrs = data
					.getStringArrayExtra("image_urls");
			// Marks that the caller should get this selection back on exit.
			hasSelection = true;
			if (selectedImagePaths == null) {
				selectedImagePaths = new ArrayList<String>();
			}
			// An album result replaces the whole selection; a null image_urls leaves both lists
			// empty.
			selectedImagePaths.clear();
			if (selectedImageStrs != null) {
				for (int i = 0; i < selectedImageStrs.length; i++) {
					selectedImagePaths.add(selectedImageStrs[i]);
				}
			}

			if (imageList != null)
				imageList.clear();
			else
				imageList = new ArrayList<Image>();
			if (selectedImagePaths != null && selectedImagePaths.size() > 0) {
				for (String path : selectedImagePaths) {
					Image im = new Image();
					im.setFilePath(path);
					imageList.add(im);
				}
			}
			handler.sendEmptyMessage(MSG_REFRESH_IMAGES);
			break;
		case 1: // camera
			try {
				// The camera result appends rather than replaces, and only when the expected file
				// exists.
				if (pendingCameraPath != null && pendingCameraPath.length() > 0 && new File(pendingCameraPath).exists()){
					Image im = new Image();
					im.setFilePath(pendingCameraPath);
					imageList.add(im);
					// Added to the shared list only when it already holds entries, because
					// onResume rebuilds imageList from that list when it is non-empty and would
					// otherwise drop the new photo.
					if (ContactsHelper.getCheckedIds() != null
							&& ContactsHelper.getCheckedIds().size() > 0)
						ContactsHelper.getCheckedIds().add(pendingCameraPath);
					// Cleared so a later result cannot add the same file again.
					pendingCameraPath = null;
				}
				handler.sendEmptyMessage(MSG_REFRESH_IMAGES);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	View.OnClickListener clickListener = new SendPicPopupClickListener(SendPicActivity.this);
	SelectPicPopupWindow popupWindow;
	/**
	 * Message codes sent to the handler: 10 redraws the images, 1 follows a recorded upload, 2
	 * follows a failed request.
	 */
	static final int MSG_REFRESH_IMAGES = 10;

	/**
	 * Receives every refresh, photo-added and failure message this activity sends.
	 */
	private Handler handler = new SendPicHandler(SendPicActivity.this);
	static final int MSG_ADD_PHOTO = 1;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// 屏幕关闭把选择图片清空
		ContactsHelper.getCheckedIds().clear();

		super.onDestroy();
	}

}
