/*
 * Camera preview view that opens a hardware camera when it is constructed, draws the live image on
 * this surface, and takes pictures that are saved as JPEG and handed to SendPicActivity. The
 * SurfaceHolder callbacks drive the camera: surfaceCreated attaches the display, surfaceChanged
 * stops, reconfigures and restarts the preview for the new size and rotation, and surfaceDestroyed
 * releases it. The camera field is null after a release or a failed attach, and the methods that
 * test it then do nothing. A shot runs from takePicture through the camera's shutter, raw and JPEG
 * callbacks into savePicture.
 */
package cn.teltaren.xxt.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Environment;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.util.ContactsHelper;
import cn.teltaren.xxt.util.FileCache;
import cn.teltaren.xxt.util.ScreenSize;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CameraPreview extends SurfaceView implements PreviewCallback, Callback {
    private static final String LANDSCAPE_VALUE = "landscape";
    private static final String ORIENTATION_KEY = "orientation";
    private static final String PORTRAIT_VALUE = "portrait";
    private static final String TAG = "CameraPreviewSample";
    protected Activity activity;
    private AutoFocusCallback autoFocusCallback;
    protected Camera camera;
    /**
     * Index passed to Camera.open; it falls back to 0 when the requested index is not below the
     * camera count or the platform lacks multi-camera support.
     */
    private int cameraId;
    private boolean flashEnabled = false;
    private String flashMode;
    /**
     * Receives the compressed image and hands it to savePicture.
     */
    public PictureCallback jpegCallback = new CameraPreviewPictureCallback(this);
    private long classId;
    private boolean previewCallbackEnabled = false;
    protected Size previewSize;
    protected Size pictureSize;
    protected List<Size> previewSizes;
    protected List<Size> pictureSizes;
    private PictureCallback pictureCallback = new CameraPreviewEmptyPictureCallback(this);
    private boolean previewRunning = true;
    PreviewReadyListener previewReadyListener = null;
    private PreviewScaleMode scaleMode;
    /**
     * When true, restartPreview skips choosing a size; every parameter update clears it, so a lock
     * lasts for one restart.
     */
    protected boolean sizeLocked = false;
    /**
     * Pixel margin that findPictureSize allows between picture and preview dimensions.
     */
    public int sizeTolerance = 200;
    private ShutterCallback shutterCallback = new CameraPreviewShutterCallback(this);
    private SurfaceHolder surfaceHolder;
    private int surfaceHeight;
    private int surfaceWidth;
    private Timer timer;
    private TimerTask timerTask;
    private static boolean debugEnabled = false;
    /**
     * Depth of nested surfaceChanged calls; restartPreview's failure path re-enters
     * surfaceChanged, so the value goes above 1 during a retry.
     */
    private int reentryDepth = 0;

    private int marginTop;
    /**
     * Negative means no centering; setMargins stores a centre point, and updateLayout positions
     * the view around it.
     */
    private int marginLeft = -1;

    public interface PreviewReadyListener {
        void onPreviewReady();
    }

    public class PreviewTimerTask extends TimerTask {
        public void run() {
            if (CameraPreview.this.camera != null) {
            }
        }
    }

    /**
     * Scaling used by updateLayout: FitToParent keeps the whole image within the bounds, while
     * NoBlank fills them and lets the image overflow one side.
     */
    public enum PreviewScaleMode {
        FitToParent,
        NoBlank
    }

    /**
     * Opens the camera immediately, so Camera.open's RuntimeException surfaces here when the
     * camera is unavailable; the supported size lists are read once and cached.
     */
    @SuppressLint({"NewApi"})
    public CameraPreview(Activity activity, int cameraId, PreviewScaleMode scaleMode, long classId) {
        super(activity);
        this.activity = activity;
        this.classId = classId;
        this.scaleMode = scaleMode;
        this.surfaceHolder = getHolder();
        this.surfaceHolder.addCallback(this);
        // 3 is SURFACE_TYPE_PUSH_BUFFERS, which older Android versions need for camera preview.
        this.surfaceHolder.setType(3);
        // Camera.getNumberOfCameras and Camera.open(int) exist from Gingerbread on; earlier
        // versions always open the default camera.
        if (VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            if (Camera.getNumberOfCameras() > cameraId) {
                this.cameraId = cameraId;
            } else {
                this.cameraId = 0;
            }
        } else {
            this.cameraId = 0;
        }
        if (this.camera == null) {
            if (VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                this.camera = Camera.open(this.cameraId);
            } else {
                this.camera = Camera.open();
            }
        }
        Parameters parameters = this.camera.getParameters();
        // restartPreview removes a size from this cached list each time a preview fails to start.
        this.previewSizes = parameters.getSupportedPreviewSizes();
        this.pictureSizes = parameters.getSupportedPictureSizes();
        this.timer = new Timer();
        this.timerTask = new PreviewTimerTask();
        this.autoFocusCallback = new CameraPreviewFocusCallback(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any task scheduled on the timer once the view leaves the window.
        this.timer.cancel();
    }

    /**
     * The mode is applied only when flash is enabled, the mode is non-null and the camera is open;
     * otherwise the camera keeps its current flash mode for the shot.
     */
    public void takePictureWith(boolean flashEnabled, String flashMode) {
        this.flashEnabled = flashEnabled;
        this.flashMode = flashMode;
        if (this.camera != null && flashEnabled && flashMode != null) {
            Parameters parameters = this.camera.getParameters();
            parameters.setFlashMode(flashMode);
            this.camera.setParameters(parameters);
        }
        takePicture();
    }

    /**
     * If attaching the display throws IOException, the camera is released and nulled, so later
     * calls that check for null do nothing.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (this.camera != null) {
                this.camera.setPreviewDisplay(this.surfaceHolder);
            }
        } catch (IOException e) {
            this.camera.release();
            this.camera = null;
        }
    }

    /**
     * Keeps the surface size so setPreviewCallback can restart with it later, and counts the
     * nesting around restartPreview.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        this.reentryDepth++;
        restartPreview(width, height);
        this.reentryDepth--;
    }

    /**
     * Stops the preview and frame callback before changing parameters, picks a size unless
     * sizeLocked is set, applies rotation and sizes through configureParameters, and restarts with
     * the frame callback only if previewCallbackEnabled. A failed start drops one size and retries
     * through surfaceChanged.
     */
    private void restartPreview(int width, int height) {
        if (this.camera == null) {
            return;
        }
        this.camera.stopPreview();
        this.camera.setPreviewCallback(null);
        Parameters params = this.camera.getParameters();
        boolean isPortrait = isPortrait();
        if (!this.sizeLocked) {
            Size optimalPreviewSize = chooseBestPreviewSize(isPortrait, width, height);
            if (debugEnabled) {
                Log.v(TAG, "Desired Preview Size - w: " + width + ", h: " + height);
            }
            // These fields are only logged by configureParameters; the sizes it actually sends to
            // the camera come from findClosestSize.
            this.pictureSize = optimalPreviewSize;
            this.previewSize = optimalPreviewSize;
            if (this.sizeLocked && this.reentryDepth <= 1) {
                return;
            }
        }
        configureParameters(params, isPortrait);
        this.sizeLocked = false;
        try {
            this.camera.startPreview();
            if (this.previewCallbackEnabled) {
                this.camera.setPreviewCallback(this);
            }
        } catch (Exception e) {
            LogUtil.showLog(TAG, "Failed to start preview: " + e.getMessage());
            // Removes the size nearest the screen width, which configureParameters just applied;
            // each retry shrinks the list by one until a start succeeds or the list is empty.
            this.previewSizes.remove(findClosestSize(this.previewSizes, 1));
            this.previewSize = null;
            if (this.previewSizes.size() > 0) {
                surfaceChanged(null, 0, width, height);
            } else {
                Toast.makeText(this.activity, "Can't start preview", Toast.LENGTH_LONG).show();
                LogUtil.showLog(TAG, "Gave up starting preview");
            }
        }
        // Runs after a failed start as well, and once per nesting level after retries, so one
        // surface change can notify the listener several times.
        if (this.previewReadyListener != null) {
            this.previewReadyListener.onPreviewReady();
        }
    }

    /**
     * Returns at once a size whose width equals reqHeight (after the landscape swap) and whose
     * height is within 200 pixels of reqWidth. Otherwise it returns the size with the nearest
     * ratio if that ratio is less than 0.5 away, else null. Example, portrait 720x1280: the wanted
     * ratio is 1280/720 = 1.78, so 1280x720 returns at once, and 1920x1080 is the fallback.
     */
    protected Size chooseBestPreviewSize(boolean portrait, int reqWidth, int reqHeight) {
        if (!portrait) {
            int temp = reqHeight;
            reqHeight = reqWidth;
            reqWidth = temp;
        }
        Size optimalPreviewSize = null;
        // Camera sizes are given in landscape, so the size width is matched against reqHeight
        float wantedRatio = ((float) reqHeight) / ((float) reqWidth);
        float minDiff = 0.5f;
        for (Size size : this.previewSizes) {
            if (size.width == reqHeight) {
                if (Math.abs(size.height - reqWidth) <= 200) {
                    return size;
                }
            } else {
                float diff = Math.abs(wantedRatio - (float) size.width / (float) size.height);
                if (diff < minDiff) {
                    minDiff = diff;
                    optimalPreviewSize = size;
                }
            }
        }
        return optimalPreviewSize;
    }

    /**
     * The first loop returns the first size equal to the preview or, comparing widths in landscape
     * and heights otherwise, one that is exactly a fifth of the preview's or less than
     * sizeTolerance larger; smaller sizes always pass. Example, landscape preview width 1280: 1600
     * is skipped and 1440 is returned. If every size is skipped, the nearest aspect ratio wins.
     */
    protected Size findPictureSize(Size preview) {
        for (Size size : this.pictureSizes) {
            if (!size.equals(preview)) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (size.width * 5 != preview.width && size.width - preview.width >= this.sizeTolerance) {
                        continue;
                    }
                } else if (size.height * 5 != preview.height && size.height - preview.height >= this.sizeTolerance) {
                    continue;
                }
            }
            return size;
        }
        if (debugEnabled) {
            Log.v(TAG, "Same picture size not found.");
        }
        Size optimalPictureSize = null;
        float wantedRatio = ((float) preview.width) / ((float) preview.height);
        float minDiff = Float.MAX_VALUE;
        for (Size size : this.pictureSizes) {
            float diff = Math.abs(wantedRatio - (float) size.width / (float) size.height);
            if (diff < minDiff) {
                minDiff = diff;
                optimalPictureSize = size;
            }
        }
        return optimalPictureSize;
    }

    /**
     * Sizes the view to the preview's aspect ratio within maxWidth by maxHeight, swapping the
     * camera's sides in portrait, and returns whether the layout changed. Example, 1280x720 in
     * portrait inside 1080x1800: the ratios are 1800/1280 = 1.406 and 1080/720 = 1.5, so
     * FitToParent gives 1012x1800 and NoBlank gives 1080x1920. The layout params must be
     * RelativeLayout.LayoutParams, since the cast throws otherwise.
     */
    protected boolean updateLayout(Size previewSize, boolean isPortrait, int maxWidth, int maxHeight) {
        float previewHeight;
        float previewWidth;
        if (isPortrait) {
            previewHeight = (float) previewSize.width;
            previewWidth = (float) previewSize.height;
        } else {
            previewHeight = (float) previewSize.height;
            previewWidth = (float) previewSize.width;
        }
        float heightRatio = ((float) maxHeight) / previewHeight;
        float widthRatio = ((float) maxWidth) / previewWidth;
        float scale;
        if (this.scaleMode == PreviewScaleMode.FitToParent) {
            scale = heightRatio < widthRatio ? heightRatio : widthRatio;
        } else {
            scale = heightRatio < widthRatio ? widthRatio : heightRatio;
        }
        RelativeLayout.LayoutParams currentParams = (RelativeLayout.LayoutParams) getLayoutParams();
        int layoutHeight = (int) (previewHeight * scale);
        int layoutWidth = (int) (previewWidth * scale);
        if (debugEnabled) {
            Log.v(TAG, "Preview Layout Size - w: " + layoutWidth + ", h: " + layoutHeight);
            Log.v(TAG, "Scale factor: " + scale);
        }
        if (layoutWidth == getWidth() && layoutHeight == getHeight()) {
            return false;
        }
        currentParams.height = layoutHeight;
        currentParams.width = layoutWidth;
        // Centres the view on the point from setMargins by subtracting half its size; a margin
        // goes negative when the view is larger than twice that coordinate.
        if(marginLeft >= 0){
            currentParams.topMargin = marginTop - layoutHeight / 2;
            currentParams.leftMargin = marginLeft - layoutWidth / 2;
        }
        setLayoutParams(currentParams);
        return true;
    }

    public void setMargins(int left, int top){
        marginLeft = left;
        marginTop = top;
    }

    public void takePicture() {
        if (this.camera != null) {
            this.camera.takePicture(this.shutterCallback, this.pictureCallback, this.jpegCallback);
        }
    }

    // Converts an NV21 (YUV420SP) frame into ARGB pixels
    public static void convertNv21ToArgb(int[] out, byte[] data, int width, int height) {
        // data holds width*height luma bytes followed by interleaved V,U pairs, one pair per 2x2
        // block, so it needs frameSize*3/2 bytes and out needs at least frameSize ints.
        int frameSize = width * height;
        int yp = 0;
        int j = 0;
        while (j < height) {
            int uvp = frameSize + ((j >> 1) * width);
            int u = 0;
            int v = 0;
            int i = 0;
            while (i < width) {
                int y = (data[yp] & 0xff) - 16;
                if (y < 0) {
                    y = 0;
                }
                // A V,U pair is read on each even column and reused for the odd column that
                // follows.
                if ((i & 1) == 0) {
                    v = (data[uvp] & 0xff) - 128;
                    u = (data[uvp + 1] & 0xff) - 128;
                    uvp += 2;
                }
                // Fixed point with 10 fractional bits: the coefficients are scaled by 1024, and
                // the results clamp to 0..262143.
                y *= 1192;
                int r = y + v * 1634;
                int g = y - v * 833 - u * 400;
                int b = y + u * 2066;
                if (r < 0) {
                    r = 0;
                } else if (r > 262143) {
                    r = 262143;
                }
                if (g < 0) {
                    g = 0;
                } else if (g > 262143) {
                    g = 262143;
                }
                if (b < 0) {
                    b = 0;
                } else if (b > 262143) {
                    b = 262143;
                }
                // Bits 10..17 of each channel become the R, G and B bytes under an opaque alpha.
                // Example: Y=235 with U=V=128 gives 219*1192 = 261048 per channel, and 261048 >>
                // 10 = 254.
                out[yp] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
                i++;
                yp++;
            }
            j++;
        }
    }

    /**
     * Decodes the JPEG, rotates it a quarter turn when the display is at its natural rotation,
     * writes it at quality 100 to a timestamped file, makes that path the only checked id, and
     * opens SendPicActivity with classId before finishing the activity. Returns true only if all
     * of that completes; any exception is printed and yields false.
     */
    public boolean savePicture(byte[] data) {
        new FileCache(activity, "outgo_pic");
        String filePath;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            filePath = "/data/internal_memory/" + "DCIM" + "/Camera" + "/xxt_album_"
                    + System.currentTimeMillis() + ".png";
        } else {
            String sdcard = Environment.getExternalStorageDirectory().toString();
            filePath = sdcard + "/xxt_album_" + System.currentTimeMillis() + ".png";
        }
        File file = new File(filePath);
        boolean success = false;
        try {
            Bitmap myBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if(activity.getWindowManager().getDefaultDisplay().getOrientation() == Surface.ROTATION_0){
                Matrix matrix = new Matrix();
                matrix.setRotate(90);
                myBitmap = Bitmap.createBitmap(myBitmap, 0, 0, myBitmap.getWidth(),myBitmap.getHeight(),matrix,true);
            }
            BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(filePath));
            try {
                myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                os.flush();
            } finally {
                // Closing in finally releases the file even if compress or flush throws.
                os.close();
            }
            ContactsHelper.getCheckedIds().clear();
            ContactsHelper.addCheckedId(filePath);
            Intent intent = new Intent(activity, SendPicActivity.class);
            intent.putExtra("classId",classId);
            intent.putExtra("flag", false);
            activity.startActivity(intent);
            activity.finish();
            success = true;
            return success;
        } catch (Exception e) {
            e.printStackTrace();
            return success;
        }
    }

    /**
     * Needs an open camera, because the camera field is used here without a null check.
     */
    public void setFlash(boolean on) {
        if (on) {
            Parameters parameters = this.camera.getParameters();
            parameters.setFlashMode("on");
            this.camera.setParameters(parameters);
        } else {
            Parameters parameters = this.camera.getParameters();
            parameters.setFlashMode("off");
            this.camera.setParameters(parameters);
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    /**
     * Clears the frame callback before release and nulls the field, so repeated calls do nothing.
     */
    public void releaseCamera() {
        if (this.camera != null) {
            this.camera.stopPreview();
            this.camera.setPreviewCallback(null);
            this.camera.release();
            this.camera = null;
        }
    }

    public boolean isPortrait() {
        // Landscape, square and undefined all count as not portrait.
        return this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public void setOneShotPreviewCallback(PreviewCallback callback) {
        if (this.camera != null) {
            this.camera.setOneShotPreviewCallback(callback);
        }
    }

    /**
     * Does nothing, not even storing the flag, when the camera is closed; otherwise it restarts
     * with the last surface size, because the frame callback is registered only during a restart.
     */
    public void setPreviewCallback(boolean enabled) {
        if (this.camera != null) {
            this.previewCallbackEnabled = enabled;
            restartPreview(this.surfaceWidth, this.surfaceHeight);
        }
    }

    public Size getPreviewSize() {
        return this.previewSize;
    }

    public void onPreviewFrame(byte[] data, Camera camera) {
    }

    public void setOnPreviewReady(PreviewReadyListener listener) {
        this.previewReadyListener = listener;
    }

    private static Bitmap rotateBitmap(Bitmap source, int rotation) {
        if (source == null) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        Matrix matrix = new Matrix();
        matrix.postRotate((float) rotation);
        return Bitmap.createBitmap(source, 0, 0, h, h, matrix, true);
    }

    public void setCameraFocus(AutoFocusCallback autoFocusCallback) {
        String focusMode = this.camera.getParameters().getFocusMode();
        this.camera.getParameters();
        if (!focusMode.equals("auto")) {
            String focusMode2 = this.camera.getParameters().getFocusMode();
            this.camera.getParameters();
            if (focusMode2.equals("macro")) {
            }
        }
    }

    /**
     * Returns the entry whose width is nearest the screen width times divide, or null for a null
     * or empty list; ties keep the earliest entry. Example, a 720-pixel screen with widths 640,
     * 800 and 1280: the differences are 80, 80 and 560, so 640 is returned.
     */
    private Size findClosestSize(List<Size> sizes, int divide) {
        if (sizes == null || sizes.size() <= 0) {
            return null;
        }
        int standWidth = ScreenSize.getScreenWidth() * divide;
        int[] diff = new int[sizes.size()];
        int diffPointer = 0;
        for (Size size : sizes) {
            diff[diffPointer] = Math.abs(size.width - standWidth);
            diffPointer++;
        }
        int idx = 0;
        int minSize = 0;
        for (int i = 0; i < diff.length; i++) {
            if (i == 0) {
                minSize = diff[0];
                idx = 0;
            } else if (diff[i] < minSize) {
                minSize = diff[i];
                idx = i;
            }
        }
        return sizes.get(idx);
    }

    /**
     * Before Froyo only an orientation string is set; from Froyo on, the display rotation sets the
     * camera's display orientation. The preview size and picture size are each the supported size
     * nearest the screen width.
     */
    @SuppressLint("NewApi")
    protected void configureParameters(Parameters params, boolean isPortrait) {
        int degrees = 90;
        int windwoRotation;
        if (VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            if (isPortrait) {
                params.set(ORIENTATION_KEY, PORTRAIT_VALUE);
            } else {
                params.set(ORIENTATION_KEY, LANDSCAPE_VALUE);
            }
        } else {
            windwoRotation = this.activity.getWindowManager().getDefaultDisplay().getRotation();
            // Rotation codes 1, 2 and 3 are Surface.ROTATION_90, 180 and 270, giving 0, 270 and
            // 180 degrees; ROTATION_0 keeps the default 90.
            switch (windwoRotation) {
                case 1:
                    degrees = 0;
                    break;
                case 2:
                    degrees = 270;
                    break;
                case 3:
                    degrees = 180;
                    break;
            }
            LogUtil.showLog(TAG, "angle: " + degrees);
            this.camera.setDisplayOrientation(degrees);
        }
        Size previewOptimalSize = findClosestSize(this.previewSizes, 1);
        params.setPreviewSize(previewOptimalSize.width, previewOptimalSize.height);
        Size pictureOptaimalSize = findClosestSize(params.getSupportedPictureSizes(), 1);
        params.setPictureSize(pictureOptaimalSize.width, pictureOptaimalSize.height);
        if (debugEnabled) {
            Log.v(TAG, "Preview Actual Size - w: " + this.previewSize.width + ", h: " + this.previewSize.height);
            Log.v(TAG, "Picture Actual Size - w: " + this.pictureSize.width + ", h: " + this.pictureSize.height);
        }
        // A rejected parameter set is swallowed, and the camera keeps its previous parameters.
        try {
            this.camera.setParameters(params);
        } catch (Exception e) {
        }
    }

    public boolean getIsPreviewCallback() {
        return this.previewCallbackEnabled;
    }

    /**
     * Only stores the flag, which takes effect at the next restartPreview; setPreviewCallback
     * restarts at once instead.
     */
    public void setIsPreviewCallback(boolean isPreviewCallbackEnabled) {
        this.previewCallbackEnabled = isPreviewCallbackEnabled;
    }
}
