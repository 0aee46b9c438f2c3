/*
 * Captures or receives one image, shows a downscaled preview, and hands the image's file path back
 * to the caller. On creation a fresh timestamped .jpg file is reserved in the app image directory.
 * The "openMethod" extra then picks the source: the camera (also when the extra is absent), the
 * album, or a shared content URI. Camera shots are written straight into the reserved file, while
 * album and shared images are copied into it, so rotate, cancel and confirm all act on that one
 * file. The decoded bitmap in mTemp is shared by the preview, the rotate buttons and onDestroy,
 * which recycles it.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import cn.teltaren.ssp.util.FileUtil;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.util.ActivityNavigator;
import cn.teltaren.xxt.util.ImagePathResolver;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.utils.storage.StorageUtil;

import cn.teltaren.xxt.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * 拍照预览界面
 */
public class PreviewPopup extends XXTBaseActivity implements View.OnClickListener {

	private static final String TAG = "PreviewPopup";

	/**
	 * Accepted values of the "openMethod" extra; any other non-null value opens no source and
	 * leaves the preview empty.
	 */
	public static final String OPEN_METHOD_CAMERA = "camera";
	public static final String OPEN_METHOD_ALBUM = "album";
	public static final String OPEN_METHOD_SHARE = "share";

	private Uri imageUri;// 图片的uri
	/**
	 * Full path of the reserved file. It becomes null when copying an album or shared image fails;
	 * confirm then shows a toast and cancel skips the delete.
	 */
	private String imagePath; // image的路径
	private ImageView previewImage;
	private ImageView backImage;
	private ImageView cancel; // 取消
	private ImageView confirm; // 确定
	private ImageView rotateLeft; // 图片逆时针旋转90度
	private ImageView rotateRight; // 图片顺时针旋转90度
	/**
	 * Current preview bitmap; it is replaced on each rotation and recycled in onDestroy.
	 */
	private Bitmap mTemp;

	private static final int REQUEST_CAMERA = 999; // 相机拍照
	private static final int REQUEST_ALBUM = 888; // 相册
	private static final int REQUEST_SYSTEM_CUT = 777;// 系统裁剪

	/**
	 * Size bounds passed to the sampled decode, so the preview is not decoded at full camera
	 * resolution.
	 */
	private static final int MAX_WIDTH = 480;
	private static final int MAX_HEIGHT = 600;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview_popup);
		initViews();
		// Must run before a source is opened, because openCamera passes imageUri and the copy
		// steps write to imagePath.
		initImagePath();
		Intent intent = getIntent();
		String operate = intent.getStringExtra("openMethod");
		if (operate == null) {
			LogUtil.showLog(TAG, "operate == null \u9ed8\u8ba4\u6253\u5f00\u76f8\u673a");
			openCamera();
		} else if (OPEN_METHOD_CAMERA.equals(operate)) {
			openCamera();
		} else if (OPEN_METHOD_ALBUM.equals(operate)) {
			openAlbum();
		} else if (OPEN_METHOD_SHARE.equals(operate)) {
			handleSharedImage(intent);
		}
	}

	public void initViews() {
		backImage = (ImageView)findViewById(R.id.btn_back);
		previewImage = (ImageView) findViewById(R.id.sendimage_selected_image);
		cancel = (ImageView) findViewById(R.id.sendimage_canel);
		confirm = (ImageView) findViewById(R.id.sendimage_confirm);
		rotateLeft = (ImageView) findViewById(R.id.rotate_left);
		rotateRight = (ImageView) findViewById(R.id.rotate_right);
		backImage.setOnClickListener(this);
		cancel.setOnClickListener(this);
		confirm.setOnClickListener(this);
		rotateLeft.setOnClickListener(this);
		rotateRight.setOnClickListener(this);
	}

	private void openCamera() {
		LogUtil.showLog(TAG, "\u542f\u52a8\u7167\u76f8\u673a\u62cd\u7167");
		startActivityForResult(ActivityNavigator.getCameraIntent(imageUri), REQUEST_CAMERA);
	}

	private void openAlbum() {
		LogUtil.showLog(TAG, "\u6253\u5f00\u76f8\u518c\u9009\u62e9\u7167\u7247");
		startActivityForResult(ActivityNavigator.getAlbumIntent(), REQUEST_ALBUM);
	}

	/**
	 * 初始化图片存放路径
	 */
	private void initImagePath() {
		// Holds the directory at first and is turned into the full file path below.
		imagePath = StorageUtil.getImageDir(this);
		// 以系统当前时间为图片名称
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		// Second-resolution name of 14 digits plus ".jpg". Two launches within the same second map
		// to the same name, and the older file is deleted here.
		String nameWithoutSuffix = simpleDateFormat.format(new Date());
		String imageName = nameWithoutSuffix + ".jpg";// 获得图片文件名
		File imageFile = new File(imagePath, imageName);
		imagePath = imagePath + File.separator + imageName;
		if (imageFile.exists()) {
			imageFile.delete();
		}
		// 本地图片文件夹不存在则递归创建
		try {
			File parentFile = imageFile.getParentFile();
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}
			// Leaves an empty file on disk even if the user later backs out; only the cancel
			// button deletes it. Any failure here is only printed, and imageUri still points at
			// the path.
			imageFile.createNewFile();
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.showLog(TAG, "imagePath = " + imagePath);
		imageUri = Uri.fromFile(imageFile);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Also covers the user cancelling the camera or album. The activity closes without setting
		// a result, and the reserved file stays on disk.
		if (resultCode != RESULT_OK) {
			LogUtil.showLog(TAG, "resultCode != RESULT_OK resultCode = " + resultCode);
			finish();
			return;
		}
		if (requestCode == REQUEST_CAMERA) { // 照相回来
			LogUtil.showLog(TAG, "requestCode == SELECT_FROM_CAMERA");
			// The camera wrote to imageUri, which is the same file as imagePath.
			mTemp = ImageUtil.decodeSampledBitmapFromFile(imagePath, MAX_WIDTH, MAX_HEIGHT);
			previewImage.setImageBitmap(mTemp);

		} else if (requestCode == REQUEST_ALBUM) { // 相册回来
			Uri uri = data.getData();
			// For album picks the picked file is copied to the timestamped imagePath. Rotation,
			// cancel and confirm then all act on that copy instead of the picked file.
			String pickedPath = ImagePathResolver.getPath(mContext, uri);
			try {
				FileUtil.copyFile(pickedPath, imagePath);
			} catch (Exception e) {
				e.printStackTrace();
				imagePath = null;
			}
			// Decodes from the original picked file, so the preview still shows when the copy
			// failed.
			mTemp = ImageUtil.decodeSampledBitmapFromFile(pickedPath, MAX_WIDTH, MAX_HEIGHT);
			previewImage.setImageBitmap(mTemp);
		}
	}

	/**
	 * 处理分享过来的图片：复制到本地图片路径并显示
	 */
	private void handleSharedImage(Intent intent) {
		Uri uri = intent.getData();
		Cursor cursor = getContentResolver().query(uri, null, null, null, null);
		// The data column of the first row is read as the source file path.
		String sharedPath = null;
		// Only the first row is read. A row without the DATA column leaves sharedPath null, and
		// the activity closes.
		if (cursor.moveToFirst()) {
			int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			if (column >= 0) {
				sharedPath = cursor.getString(column);
			}
		}
		cursor.close();
		if (sharedPath == null) {
			finish();
			return;
		}
		try {
			FileUtil.copyFile(sharedPath, imagePath);
		} catch (Exception e) {
			e.printStackTrace();
			imagePath = null;
		}
		mTemp = ImageUtil.decodeSampledBitmapFromFile(sharedPath, MAX_WIDTH, MAX_HEIGHT);
		previewImage.setImageBitmap(mTemp);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		} else if (v.getId() == R.id.sendimage_canel) { // 取消
			// imagePath is null after a failed copy, and then there is no file of ours to remove.
			if (imagePath != null) {
				try {
					FileUtil.deleteFile(imagePath);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			finish();
		} else if (v.getId() == R.id.sendimage_confirm) { // 完成
			if (imagePath == null) {
				UIUtil.showToast(this, "\u672a\u627e\u5230\u5bf9\u5e94\u7684\u56fe\u7247");
			} else {
				// Reuses the launching intent, so the caller gets its own extras back along with
				// "imagePath".
				Intent intent = getIntent();
				intent.putExtra("imagePath", imagePath);
				setResult(RESULT_OK, intent);
				finish();
				LogUtil.showLog(TAG, "\u6b63\u5e38\u8fd4\u56deimagePath = " + imagePath);
			}
		} else if (v.getId() == rotateLeft.getId()) { // 逆时针图片旋转
			// The preview bitmap is rotated and then saved over imagePath. After any rotation, the
			// returned file holds that preview-sized bitmap rather than the original image.
			mTemp = ImageUtil.rotateImage(mTemp, -90);
			previewImage.setImageBitmap(mTemp);
			try {
				ImageUtil.saveBitmapToFile(mTemp, imagePath);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (v.getId() == rotateRight.getId()) { // 顺时针图片旋转
			// Same as the left rotation but with +90; each press builds on the previous result.
			mTemp = ImageUtil.rotateImage(mTemp, 90);
			previewImage.setImageBitmap(mTemp);
			try {
				ImageUtil.saveBitmapToFile(mTemp, imagePath);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void cropImage() { // 系统截图
		Intent intent = new Intent("com.android.camera.action.CROP"); // 系统自带的裁剪
		intent.setDataAndType(imageUri, "image/*"); // 设置数据和类型
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true); // 设置图片是否缩放
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); // 设置如果裁剪出来以后，这些数据存放在设置的Url中
		intent.putExtra("return-data", false);
		// 设置图片的格式为jpeg
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		// 设置取消脸部识别
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, REQUEST_SYSTEM_CUT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the current preview bitmap once the activity is destroyed.
		ImageUtil.recycleBitmap(mTemp);
	}
}
