/*
 * Camera screen that keeps a CameraPreview filling the display inside a container, asks it to
 * refocus when the accelerometer shows movement, and handles the switch-camera, shutter and back
 * buttons. Each onResume builds a new preview for the current cameraFacing, adds it under the
 * other views and registers the sensor listener. Each onPause removes the preview, unregisters the
 * listener and releases the camera. Switching camera flips the facing and runs onPause then
 * onResume to rebuild everything. The shutter posts takePhotoTask to the handler, and focus
 * results go to autoFocusCallback.
 */
package cn.teltaren.xxt.ui;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.util.ScreenSize;

/**
 * 自定义Camera
 */
public class CameraActivity extends XXTBaseActivity implements SensorEventListener, View.OnClickListener {
    private final int modeNone = 0;
    private final int modePreview = 1;
	

    /**
     * Display width divided by height, computed once in onCreate; a 720x1280 portrait screen gives
     * 0.5625.
     */
    float aspectRatio;

    private RelativeLayout previewContainer;
    protected CameraPreview cameraPreview;

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private ImageButton turnCameraButton;
    private ImageButton photoButton;
    private TextView backHomeButton;
    private long classId;
    private Boolean pendingFlag = false;
	/**
	 * Switched between 0 and 1 in onClick together with isFrontCamera, and passed to each new
	 * CameraPreview in onResume.
	 */
	private int cameraFacing = 0;
    private Boolean isFrontCamera = false;

    /**
     * Reading of the previous sensor event; onSensorChanged fills it on the first event and
     * overwrites it on every later one, so deltas measure the change between consecutive events.
     */
    private boolean baselineSet = false;
    private float baseX = 0;
    private float baseY = 0;
    private float baseZ = 0;

    /**
     * Cleared just before each focus request, so further movement sends no new request until the
     * flag is set true again.
     */
    boolean focusAllowed = true;

    /**
     * When true, the next sensor event invalidates the preview once and then clears the flag.
     */
    private boolean needsInvalidate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        aspectRatio = (float)wm.getDefaultDisplay().getWidth()/(float)wm.getDefaultDisplay().getHeight();
        setContentView(R.layout.activity_camera_640);
        // Falls back to 0 when the launching intent has no classId; the value is handed to every
        // CameraPreview.
        classId = this.getIntent().getLongExtra("classId", 0);
        ScreenSize.setScreenWidth(wm.getDefaultDisplay().getWidth());
        sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		previewContainer = (RelativeLayout) findViewById(R.id.camera_photolist_surfaceView);
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
			// A fresh preview is built on every resume because onPause removes and releases the
			// previous one; a RuntimeException anywhere in this block skips the remaining steps,
			// including button wiring, and shows a short toast instead.
			cameraPreview = new CameraPreview(this, cameraFacing, CameraPreview.PreviewScaleMode.FitToParent,
					classId);//显示全屏
			
			Display display = getWindowManager().getDefaultDisplay();
			int boxHeight = display.getHeight();
			int boxWidth = display.getWidth();

			ViewGroup vg = (ViewGroup)findViewById(R.id.nav_title);
			vg.measure(View.MeasureSpec.makeMeasureSpec(0, 
					View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, 
							View.MeasureSpec.UNSPECIFIED));
			vg.getMeasuredHeight();
			getStatusBarHeight(this);
			
			// The preview gets the full display width and height and goes in at index 0, so it is
			// drawn beneath the container's other children.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					boxWidth,
					boxHeight);
			previewContainer.addView(cameraPreview, 0, params);			
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
			turnCameraButton = (ImageButton)findViewById(R.id.camera_photolist_turncamera);
			photoButton = (ImageButton)findViewById(R.id.camera_photolist_btn);
			turnCameraButton.setOnClickListener(this);
			photoButton.setOnClickListener(this);
			backHomeButton = (TextView)findViewById(R.id.back_home_btn);
			backHomeButton.setOnClickListener(this);
			backHomeButton.setBackgroundColor(Color.BLACK);
		} catch (RuntimeException e) {
			e.printStackTrace();
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
		}
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A RuntimeException from any of these steps is swallowed and the steps after it are
        // skipped.
        try {
            previewContainer.removeView(cameraPreview);
            sensorManager.unregisterListener(this);
            cameraPreview.releaseCamera();
		} catch (RuntimeException e) {
		}
    }
    /**
     * 计算状态栏高度
     */
    public static int getStatusBarHeight( Context context) { 
        int statusBarHeight = 0; 
        try { 
            // Reads the status_bar_height dimension id from the internal resource class by
            // reflection and converts it to pixels; any exception leaves the result at 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen"); 
            Object obj = c.newInstance(); 
            Field field = c.getField("status_bar_height"); 
            int x = Integer.parseInt(field.get(obj).toString()); 
            statusBarHeight = context.getResources().getDimensionPixelSize(x); 
        } catch (Exception e) { 
            e.printStackTrace(); 
        } 
        return statusBarHeight; 
    } 
    Runnable takePhotoTask = new CameraActivityRunnable(this);

    protected void resetPreview() {
       	cameraPreview.takePictureWith(false, null);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (needsInvalidate) {
			// The preview is redrawn on a sensor callback and not immediately, so the redraw
			// happens at most once per event.
			cameraPreview.invalidate();
            needsInvalidate = false;
        }

        // The first event only sets the baseline, so its deltas are all zero and it never starts a
        // focus.
        if (!baselineSet) {
            baseX = event.values[0];
            baseY = event.values[1];
            baseZ = event.values[2];
            baselineSet = true;
        }

        // get the change of the x,y,z values of the accelerometer
        float deltaX = Math.abs(baseX - event.values[0]);
        float deltaY = Math.abs(baseY - event.values[1]);
        float deltaZ = Math.abs(baseZ - event.values[2]);

        // An axis that moved by more than 0.5 m/s² since the previous event starts a focus; x
        // going from 9.8 to 10.4 gives deltaX 0.6 and triggers it. The first axis that fires
        // clears focusAllowed, so the other two checks cannot send a second request.
        if (deltaX > .5 && focusAllowed) {
            focusAllowed = false;
			cameraPreview.setCameraFocus(autoFocusCallback);
        }

        if (deltaY > .5 && focusAllowed) {
            focusAllowed = false;
			cameraPreview.setCameraFocus(autoFocusCallback);
        }

        if (deltaZ > .5 && focusAllowed) {
            focusAllowed = false;
			cameraPreview.setCameraFocus(autoFocusCallback);
        }

        // The baseline follows every reading, so slow drift of under 0.5 per event never triggers
        // a focus.
        baseX = event.values[0];
        baseY = event.values[1];
        baseZ = event.values[2];

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onClick(View view) {
    	int id = view.getId();
    	if (id == R.id.camera_photolist_turncamera) {
    		isFrontCamera=!isFrontCamera;
    		if(isFrontCamera) {
        		cameraFacing = 1;
    		} else {
    			cameraFacing = 0;
    		}
    		// Running the pause and resume steps directly tears down the current camera and builds
    		// a new preview with the new facing.
    		onPause();
			onResume();
    	} else if (id == R.id.camera_photolist_btn) {
             // The photo task is posted, not run inline, so it runs later from the handler's
             // message queue.
             handler.post(takePhotoTask);
    	} else if (id == R.id.back_home_btn) {
    		finish();
    	}
    }

    private Camera.AutoFocusCallback autoFocusCallback = new CameraAutoFocusCallback(this);
    /**
     * Before flipping the preview's callback flag, sends the handler message 1 when turning
     * callbacks on and 0 when turning them off.
     */
    final void togglePreviewCallback() {
        if (!cameraPreview.getIsPreviewCallback()) {
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
			cameraPreview.setPreviewCallback(true);
        } else {
            Message msg = new Message();
            msg.what = 0;
            handler.sendMessage(msg);
			cameraPreview.setPreviewCallback(false);
        }
    }
    
    private Handler handler = new CameraHandler(this);

    Runnable retryTask = new CameraTaskRunnable(this);

}
