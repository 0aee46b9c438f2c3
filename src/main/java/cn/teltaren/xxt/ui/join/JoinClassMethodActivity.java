/*
 * Offers three ways to join a class: scan a QR code, type a class code, or search. Each tap
 * records an analytics event and, for the guangdong package, a statistics event whose
 * action_object differs per way ("3" scan, "2" code, "1" search), then opens the matching screen.
 * activeInstance lets InputStudentInfoActivity finish this menu after a successful login, and
 * onDestroy clears it only while it still refers to this instance. The class's own IApiCallBack
 * method is empty; statistics replies go to their own anonymous callbacks.
 */
package cn.teltaren.xxt.ui.join;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.api.stat.StatApi;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.zxing.CaptureActivity;
import cn.teltaren.xxt.util.ActivityNavigator;
import cn.teltaren.xxt.utils.AnalyticsHelper;
import cn.teltaren.xxt.R;

import org.json.JSONObject;

/**
 * 
 * 加入班级方式
 * 
 */

public class JoinClassMethodActivity extends XXTBaseActivity implements OnClickListener, IApiCallBack {
	
	/**
	 * Holds the last created instance, while it is alive, so InputStudentInfoActivity can finish
	 * this screen after login.
	 */
	public static Activity activeInstance;

	private ImageView backButton;
	private RelativeLayout qrCodeLayout;
	private RelativeLayout classCodeLayout;
	private RelativeLayout searchJoinLayout;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.join_class_method_activity);
        activeInstance = this;
        initViews();
    }

    @Override
    protected void onDestroy() {
        if (activeInstance == this) {
            activeInstance = null;
        }
        super.onDestroy();
    }
    
    /**
     * 初始化控件
     */
    private void initViews(){
    	backButton = (ImageView)findViewById(R.id.btn_back);
    	backButton.setOnClickListener(this);
    	qrCodeLayout = (RelativeLayout)findViewById(R.id.qr_code_layout);
    	qrCodeLayout.setOnClickListener(this);
    	classCodeLayout = (RelativeLayout)findViewById(R.id.class_code_layout);
    	classCodeLayout.setOnClickListener(this);
    	searchJoinLayout = (RelativeLayout)findViewById(R.id.search_join_layout);
    	searchJoinLayout.setOnClickListener(this);
    }



	@Override
	protected void sendMessage(String event_key, String event_type, int module,
			String action_object, String pageId) {
		// Statistics go out only for guangdong; the boolean is true when no role is held, and both
		// callbacks ignore the reply.
		if("cn.teltaren.xxt.guangdong".equals(pkName)){
			if(role==null){
				StatApi.getInstance().reportEvent(mContext, true, 103, event_type, "1", event_key, module, action_object, pageId, new IApiCallBack() {
					
					@Override
					public void onGetResult(String url, String cmd, JSONObject json,
							int errorCode) {
						
					}
				});
			}else{
				StatApi.getInstance().reportEvent(mContext, false, 103, event_type, "1", event_key, module, action_object, pageId, new IApiCallBack() {
					
					@Override
					public void onGetResult(String url, String cmd, JSONObject json,
							int errorCode) {
						
					}
				});
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {//返回
			finish();
		} else if (id == R.id.qr_code_layout) {//二维码
			// The statistics event is sent before the analytics event and the navigation.
			if(pkName.equals("cn.teltaren.xxt.guangdong")) {
				sendMessage("user_join_class_way", "2", 1, "3", "1");
			}
			AnalyticsHelper.recordEvent(JoinClassMethodActivity.this, "user_join_class_way");

            // The scanner gets TYPE_JOIN_CLASS. The other two ways open their screens with no
            // extras.
            Bundle bundle = new Bundle();
            bundle.putInt("type", CaptureActivity.TYPE_JOIN_CLASS);
            ActivityNavigator.startActivity(JoinClassMethodActivity.this, CaptureActivity.class,bundle);
		} else if (id == R.id.class_code_layout) {//班级码
			if(pkName.equals("cn.teltaren.xxt.guangdong")) {
				sendMessage("user_join_class_way", "2", 1, "2", "1");
			}
			AnalyticsHelper.recordEvent(JoinClassMethodActivity.this, "user_join_class_way");
            // InputClassCodeActivity needs no extras; it sends its own type with the request.
            ActivityNavigator.startActivity(JoinClassMethodActivity.this, InputClassCodeActivity.class);
		} else if (id == R.id.search_join_layout) {//查询加入
			if(pkName.equals("cn.teltaren.xxt.guangdong")) {
				sendMessage("user_join_class_way", "2", 1, "1", "1");
			}
			AnalyticsHelper.recordEvent(JoinClassMethodActivity.this, "user_join_class_way");
            // The search screen is opened with no extras.
            ActivityNavigator.startActivity(JoinClassMethodActivity.this, SearchClassActivity.class);
		}
	}


	/**
	 * Present to satisfy IApiCallBack; no request in this class passes this activity as its
	 * callback.
	 */
	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
	}
}
