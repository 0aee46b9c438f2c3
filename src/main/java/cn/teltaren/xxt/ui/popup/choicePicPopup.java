/*
 * Chooser dialog that forwards the classId from the starting intent (0 when absent). "拍照" opens
 * CameraActivity when the package named by pkName holds the CAMERA permission, and the pick entry
 * opens PickPictureActivity. Every button tap, cancel included, and any touch outside the dialog
 * layout close the dialog, while taps on the layout itself are consumed by
 * ChoicePicBackgroundListener.
 */
package cn.teltaren.xxt.ui.popup;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.ui.CameraActivity;
import cn.teltaren.xxt.ui.PickPictureActivity;
import cn.teltaren.xxt.ui.XXTBaseActivity;

/**
 * 蒙版提示框
 */
public class choicePicPopup extends XXTBaseActivity implements View.OnClickListener {
    /**
     * Read in onCreate and forwarded as the "classId" extra to the next screen.
     */
    public long classId;
    private TextView captureText;
    private TextView pickText;
    private TextView cancelText;
    private LinearLayout popLayout;

    public static OnSelectPicListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window features requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_select_pic);
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // Stretches the window to full width and fits its height to the layout, fully opaque.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1.0f;
        win.setAttributes(lp);
        classId = getIntent().getLongExtra("classId", 0);
        captureText = (TextView)findViewById(R.id.capture);
        captureText.setText("拍照");
        pickText = (TextView)findViewById(R.id.pick);
        cancelText = (TextView)findViewById(R.id.cancle);
        popLayout = (LinearLayout) findViewById(R.id.alert_dialog_pop_layout);
        popLayout.setOnClickListener(new ChoicePicBackgroundListener(this));
        cancelText.setOnClickListener(this);
        captureText.setOnClickListener(this);
        pickText.setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == captureText.getId()) {
            // Without the permission only a toast appears; the dialog still closes at the end of
            // onClick.
            boolean isHasPermission = getPackageManager().checkPermission(Manifest.permission.CAMERA, pkName) == PackageManager.PERMISSION_GRANTED;
            if(isHasPermission){
                Intent intent = new Intent(this, CameraActivity.class);
                intent.putExtra("classId", classId);
                startActivity(intent);
            }else{
                Toast.makeText(mContext, "打开相机权限被关闭，请打开！", Toast.LENGTH_LONG).show();
            }
        }else if(id == pickText.getId()){
            Intent intent = new Intent(this, PickPictureActivity.class);
            intent.putExtra("classId", classId);
            // Extras for PickPictureActivity: flag false, the caller name "choicePicPopup" under
            // formIdentify, and pictureMaxCount 9.
            intent.putExtra("flag", false);
            intent.putExtra("formIdentify", "choicePicPopup");
            intent.putExtra("pictureMaxCount", 9);
            startActivity(intent);
        }else if(id == cancelText.getId()){

        }
        // Runs after every branch, so even cancel, whose branch is empty, closes the dialog.
        finish();
    }

    public static void setOnSelectPicListener(OnSelectPicListener listener){
        choicePicPopup.listener=listener;
    }

    public interface OnSelectPicListener{
        void onSelectPicClickListener(View view);
    }


}
