/*
 * Full-screen delete confirmation. A tap on either button hands the tapped view to the static
 * listener, if one is set, and closes the screen, and touches outside the buttons and dialog
 * layout also close it.
 */
package cn.teltaren.xxt.ui.popup;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.ui.XXTBaseActivity;

/**
 * 删除提示框
 */
public class DeletePopup extends XXTBaseActivity implements View.OnClickListener {

    public static final String PHONE_KEY = "POP_SELECTER_PHONE";
    /**
     * Static, so every instance shares it and it stays set until replaced; set it with
     * setOnDeleteListener before starting this screen.
     */
    private static OnDeleteClickListener listener;
    private Button        deleteButton;
    private Button        cancelButton;
    private LinearLayout  popLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog_delete);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        deleteButton = (Button)findViewById(R.id.alert_dialog_btn_delete);
        cancelButton = (Button)findViewById(R.id.alert_dialog_btn_cancel);
        popLayout = (LinearLayout) findViewById(R.id.alert_dialog_pop_layout);
        // A no-op click listener makes the layout consume taps, so they don't reach onTouchEvent
        // and close the dialog.
        popLayout.setOnClickListener(new DeletePopupBackgroundListener(this));
        cancelButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Called only for touches no view consumed, i.e. outside the dialog layout.
        finish();
        return true;
    }

    @Override
    public void onClick(View v) {
    	if(listener!=null){
    		// Both buttons come here, so the listener tells delete from cancel by the view's id.
    		listener.onDeleteClick(v);
    	}
    	finish();
    }

	public static void setOnDeleteListener(OnDeleteClickListener listener){
		DeletePopup.listener=listener;
	}

	public interface OnDeleteClickListener{
		void onDeleteClick(View view);
	}
	
    
}
