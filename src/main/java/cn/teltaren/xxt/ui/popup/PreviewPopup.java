/*
 * Gets one image from the camera, the gallery or a share intent, shows a downscaled preview, lets
 * the user turn it in 90-degree steps and returns its file path to the caller. onCreate first
 * creates an empty timestamped .jpg in the app's image folder. The camera writes into it through
 * imageUri, gallery and shared images are copied into it, and each rotation overwrites it. Confirm
 * returns imagePath under "imagePath" with RESULT_OK, cancel deletes the file, and a cancelled
 * camera or gallery closes without setting a result.
 */
package cn.teltaren.xxt.ui.popup;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.utils.storage.StorageUtil;
import cn.teltaren.xxt.util.ActivityNavigator;
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.ssp.util.FileUtil;
import cn.teltaren.xxt.util.UIUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 图片预览
 *
 */
public class PreviewPopup extends XXTBaseActivity implements View.OnClickListener {

    private static final String TAG = "PreviewPopup";
    public static final String OPEN_CAMERA = "camera";
    public static final String OPEN_ALBUM = "album";
    public static final String OPEN_SHARE = "share";
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    private static final int REQUEST_CAMERA = 999;
    private static final int REQUEST_ALBUM = 888;
    private static final int REQUEST_CROP = 777;
    /**
     * Target size passed to ImageUtil.decodeSampledBitmapFromFile for the preview.
     */
    private static final int MAX_WIDTH = 480;
    private static final int MAX_HEIGHT = 600;
    private ImageView previewImage;
    private ImageView cancelButton;
    private ImageView confirmButton;
    private ImageView backButton;
    private String imagePath;
    private Uri imageUri;
    private Bitmap previewBitmap;
    private Context context;

    private ImageView rotateLeftButton;
    private ImageView rotateRightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_preview);
        // initViews must run first because it sets context, which createImageFile needs.
        // createImageFile must in turn run before openCamera, which passes imageUri to the camera.
        initViews();
        createImageFile();
        Intent intent = getIntent();
        String operate = intent.getStringExtra("openMethod");
        // A missing openMethod falls back to the camera; a value other than the three constants
        // opens nothing and leaves an empty preview.
        if(null == operate){
            LogUtil.showLog(TAG, "operate == null 默认打开相机");
            openCamera();
        }else if(OPEN_CAMERA.equals(operate)){
            openCamera();
        }else if(OPEN_ALBUM.equals(operate)){
            openAlbum();
        }else if(OPEN_SHARE.equals(operate)){
            // A share passes the image's content uri as the intent data.
            Uri uri = intent.getData();
            loadImage(uri);
        }
    }

    public void initViews() {
        context = this;
        backButton = (ImageView) findViewById(R.id.btn_back);
        previewImage = (ImageView) findViewById(R.id.sendimage_selected_image);
        cancelButton = (ImageView) findViewById(R.id.sendimage_canel);
        confirmButton = (ImageView) findViewById(R.id.sendimage_confirm);
        rotateLeftButton = (ImageView) findViewById(R.id.rotate_left);
        rotateRightButton = (ImageView) findViewById(R.id.rotate_right);
        backButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        rotateLeftButton.setOnClickListener(this);
        rotateRightButton.setOnClickListener(this);
    }

    private void openCamera() {
        LogUtil.showLog(TAG, "启动照相机拍照");
        Intent intent = ActivityNavigator.getCameraIntent(imageUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void openAlbum() {
        LogUtil.showLog(TAG, "打开相册选择照片");
        Intent intent = ActivityNavigator.getAlbumIntent();
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    private void createImageFile() {
        imagePath = StorageUtil.getImageDir(context);
        // Names the file after the current time to the second; an existing file of that name is
        // deleted and recreated empty.
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String timeStamp = timeStampFormat.format(new Date());
        String imageFileName = timeStamp + ".jpg";
        File imageFile = new File(imagePath, imageFileName);
        // From here imagePath is the full file path, not the folder.
        imagePath = imagePath + File.separator + imageFileName;
        if (imageFile.exists()) {
            imageFile.delete();
        }
        try {
            if (!imageFile.getParentFile().exists()) {
                imageFile.getParentFile().mkdirs();
            }
            // Failures are only printed; imageUri is set below either way.
            imageFile.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.showLog(TAG, "imagePath = " + imagePath);
        imageUri = Uri.fromFile(imageFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, for example the user backing out of the camera, closes
        // this screen without setting a result.
        if (resultCode != RESULT_OK) {// 此处的 RESULT_OK 是系统自定义得一个常量
            LogUtil.showLog(TAG, "resultCode != RESULT_OK resultCode = " + resultCode);
            finish();
            return;
        } else if (requestCode == REQUEST_CAMERA) {// 相机返回
            LogUtil.showLog(TAG, "requestCode == SELECT_FROM_CAMERA");
            // The camera wrote the full picture into imagePath through imageUri; only the preview
            // is decoded at reduced size.
            previewBitmap = ImageUtil.decodeSampledBitmapFromFile(imagePath, MAX_WIDTH, MAX_HEIGHT);
            previewImage.setImageBitmap(previewBitmap);
        } else if (requestCode == REQUEST_ALBUM) {// 系统相册选取返回
            // The gallery's chosen image uri comes in the result data.
            loadImage(data.getData());
        }

    }

    /**
     * Copies the chosen image into imagePath so confirm always returns this activity's own file.
     * Any failure clears imagePath, so confirm returns no file rather than the empty one.
     */
    private void loadImage(Uri uri) {
        try {
            // Asks the media store for the DATA column, the file path of the image behind the uri.
            Cursor cursor = managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (null == cursor) {
                UIUtil.showToast(context, "照片获取失败");
                finish();
                return;
            }
            int colum_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String selectedImagePath = cursor.getString(colum_index);
            // The copy overwrites the empty file made by createImageFile.
            FileUtil.copyFile(selectedImagePath, imagePath);
        } catch (Exception e) {
            e.printStackTrace();
            imagePath = null;
        }
        previewBitmap = ImageUtil.decodeSampledBitmapFromFile(imagePath, MAX_WIDTH, MAX_HEIGHT);
        previewImage.setImageBitmap(previewBitmap);
    }

    
    private void cropImage() {
        // 调用系统自带的图片裁剪功能对图片进行裁剪
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(imageUri, "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("scale", true);
        // 保存图片的路径
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // return-data设置为false,否则即使设置了output,得到的仅仅是缩略图
        cropIntent.putExtra("return-data", false);
        // 图片的输出格式
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // 不进行人脸识别
        cropIntent.putExtra("noFaceDetection", true);
       startActivityForResult(cropIntent, REQUEST_CROP);
    }

    @Override
    public void onClick(View v) {
        // Back closes without deleting the file or setting a result.
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.sendimage_canel) {
            if (null != imagePath) {
                try {
                    // Cancel removes the file so nothing is left in the image folder; a failed
                    // delete is only printed.
                    FileUtil.deleteFile(imagePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            finish();
        } else if (v.getId() == R.id.sendimage_confirm) {
            if (null == imagePath) {
                UIUtil.showToast(this, "未找到对应的图片");
            } else {
                // The starting intent is reused as the result, so its own extras, such as
                // openMethod, come back along with imagePath.
                Intent data = getIntent();
                data.putExtra("imagePath", imagePath);
                setResult(RESULT_OK, data);
                finish();
                // finish only schedules closing, so this line still runs.
                LogUtil.showLog(TAG, "正常返回imagePath = " + imagePath);
            }

        } else if (v.getId() == rotateLeftButton.getId()) {
            // The rotated bitmap is saved over imagePath so the returned file matches the preview;
            // a failed save is only printed.
            Bitmap bitmap = ImageUtil.rotateImage(previewBitmap, -90);
            previewImage.setImageBitmap(bitmap);
            try {
                ImageUtil.saveBitmapToFile(bitmap, imagePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Keeping the rotated bitmap lets turns add up, e.g. two left taps give -180 degrees.
            previewBitmap = bitmap;
        } else if (v.getId() == rotateRightButton.getId()) {
            // Same as the left turn, with +90 degrees.
            Bitmap bitmap = ImageUtil.rotateImage(previewBitmap, 90);
            previewImage.setImageBitmap(bitmap);
            try {
                ImageUtil.saveBitmapToFile(bitmap, imagePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            previewBitmap = bitmap;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the last preview bitmap through ImageUtil when the screen is destroyed.
        ImageUtil.recycleBitmap(previewBitmap);
    }
}
