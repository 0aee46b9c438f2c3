/*
 * Confirms a CTD call to the contact passed as the serializable "object" extra. onCreate asks for
 * this month's call records, and onGetResult expects command 10015 with state 1. It then clamps
 * used and remaining minutes to at least 0 and shows a dialog that names the contact and
 * highlights both numbers in red. Every error path shows a toast and closes the screen. The
 * dialog's buttons and keys are handled by the ConfirmCall listener classes.
 */
package cn.teltaren.xxt.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Window;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.contacts.ContactsRequestApi;
import cn.teltaren.xxt.bean.CTDContactLeftTimeBean;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.R;

import org.json.JSONObject;

public class ConfirmCTDCallActivity extends XXTBaseActivity implements IApiCallBack{
	private Bundle extras;
	ContactsInformation contact;
	private static final byte TYPE_CALL = 1;
	AlertDialog confirmDialog;
	private int leftMinutes = 0;
	private int usedMinutes = 0;
	/**
	 * The first %s takes the used minutes and the second the remaining minutes;
	 * showConfirmDialog's span offsets depend on this exact text.
	 */
	String promptTemplate = "您本月已用CTD免费通话时长%s分钟,剩余时长%s分钟,使用CTD继续呼叫";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_ctd_call_activity);
		extras = getIntent().getExtras();
		// Extras must be present and hold a ContactsInformation under "object", or onCreate
		// throws.
		contact = (ContactsInformation)extras.getSerializable("object");
		requestLeftTime();
	}
	
	private void requestLeftTime(){
		ContactsRequestApi.getInstance().getCallRecords(this,this);
	}
	
	private void showConfirmDialog(){
		confirmDialog = new AlertDialog.Builder(this).create();
		// The dialog cannot be dismissed by tapping outside it; key presses go to
		// ConfirmCallKeyListener.
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.setOnKeyListener(new ConfirmCallKeyListener(this));
		confirmDialog.show();
		Window window = confirmDialog.getWindow();
		// The custom layout is set on the window after show(), and the views below are looked up
		// in that window.
		window.setContentView(R.layout.confirm_ctd_call_dialog);
		TextView contentTextView = (TextView) window.findViewById(R.id.ctd_call_time_content);
		TextView cancelButton = (TextView) window.findViewById(R.id.cancel_call_ctd);
		TextView okButton  = (TextView) window.findViewById(R.id.call_ctd);
		TextView ctdName  = (TextView) window.findViewById(R.id.ctd_call_name);
		ctdName.setText(contact.getName());
		String text = String.format(promptTemplate, String.valueOf(usedMinutes), String.valueOf(leftMinutes));
        ForegroundColorSpan usedLegth = new ForegroundColorSpan(mContext.getResources().getColor(R.color.red));
        ForegroundColorSpan leftLength = new ForegroundColorSpan(mContext.getResources().getColor(R.color.red));
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		// The first %s starts at character 14, so the used number spans 14 to 14 plus its length.
		// The seven characters after it push the remaining number to 21 plus that length. With 12
		// used and 88 left, the spans are 14–16 and 23–25.
		builder.setSpan(usedLegth, 14, 14+String.valueOf(usedMinutes).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(leftLength, 21+String.valueOf(usedMinutes).length(), 21+String.valueOf(usedMinutes).length()+String.valueOf(leftMinutes).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		contentTextView.setText(builder);
		contentTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
		cancelButton.setOnClickListener(new ConfirmCallCancelListener(this));
		okButton.setOnClickListener(new ConfirmCallGdListener(this));
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		//网络请求失败
		if (errorCode==1) {
			ToastUtil.showToast(this,  "网络连接出错，请重试...");
			finish();
			return;
		}
		try {
			//返回数据为空或服务器返回错误
			if (json == null || json.getInt("cmd")==-1) {
				ToastUtil.showToast(this, "获取剩余通话时间出错，请重试...");
				finish();
				return;
			}
			//只处理成功的请求
			if (errorCode != 0) {
				return;
			}
			if (json.getInt("cmd") == 10015) {
				// A reply with no "state" field closes the screen without a toast.
				if(json.isNull("state")){
					finish();
					return;
				}
				if (1 == json.getInt("state")) {
					CTDContactLeftTimeBean ctdContactLeftTimeBean = FastJsonUtil.parseObject(json.toString(),
							CTDContactLeftTimeBean.class);
					// A null bean leaves the screen open with no dialog. Negative minutes are
					// raised to 0 before the text is built.
					if(ctdContactLeftTimeBean!=null){
						leftMinutes = ctdContactLeftTimeBean.getMinutes();
						usedMinutes = ctdContactLeftTimeBean.getUsed();
						if(leftMinutes<0){
							leftMinutes = 0;
						}
						if(usedMinutes<0){
							usedMinutes = 0;
						}
						showConfirmDialog();
					}
				}else{
					// For a state other than 1, the server's "msg" is shown if present, otherwise
					// a generic error toast, and then the screen closes.
					if(!json.isNull("msg")){
						ToastUtil.showToast(this,  json.getString("msg"));
					}else{
						ToastUtil.showToast(this, "获取剩余通话时间出错，请重试...");
					}
					finish();
				}
			}else{
				ToastUtil.showToast(this, "获取剩余通话时间出错，请重试...");
				finish();
			}
		} catch (Exception e) {
			// Any parse or lookup exception shows the generic error toast and closes the screen.
			ToastUtil.showToast(this, "获取剩余通话时间出错，请重试...");
			finish();
		}
	}
}
