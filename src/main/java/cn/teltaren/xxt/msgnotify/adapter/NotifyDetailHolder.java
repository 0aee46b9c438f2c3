/*
 * Fills one notification detail view from a NotifyListBean and handles its reply, confirm and send
 * buttons, taking each request's outcome back in onGetResult. bindView must run first, because it
 * stores the bean and looks up the views that onClick and onGetResult restyle later. A reply or
 * confirm click calls prepareReplyTarget, which parses the bean's id into msgId and keeps its time
 * string in msgDt. The send button reuses those two fields along with the text kept in
 * replyContent. The reply input layout and send button come from the constructor, and this holder
 * is the listener for every button it touches.
 */
package cn.teltaren.xxt.msgnotify.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.BtnClickUtils;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.KeyboardUtility;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.g.notice.NotificationApi;
import cn.teltaren.xxt.bean.NotifyListBean;
import cn.teltaren.xxt.ui.FavoriteDialogActivity;
import cn.teltaren.xxt.util.ToastUtil2;

import org.json.JSONException;
import org.json.JSONObject;

/**家长端通知详情Holder
 */
public class NotifyDetailHolder implements View.OnClickListener, View.OnLongClickListener, IApiCallBack {
	private Button  sendButton;
	private EditText replyEdit;
	private LinearLayout  replyLayout;
	
	private LinearLayout  replyList;
	private TextView  replyButton;
	private TextView timeText;
	private TextView contentText;
	private ImageView divideView;
	private ImageView typeImage;
	private TextView confirmButton;
	
	private Context context;
	private NotifyListBean notifyBean;
	/**
	 * Set by prepareReplyTarget; -1 marks an id that did not parse, and each click branch returns
	 * early on it, so no request is sent.
	 */
	private int msgId=-1;
	/**
	 * Raw time string of the bean, passed along with each request; it becomes null after a failed
	 * id parse.
	 */
	private String msgDt;
	/**
	 * Trimmed text from the last send click; onGetResult adds it to the top of the reply list once
	 * the server accepts the reply.
	 */
	private String replyContent;
	
	/**
	 * replyLayout must contain the reply_edit and reply_btn_send views; the send button's listener
	 * is attached on a reply click, not here.
	 */
	NotifyDetailHolder(  Context context , LinearLayout replyLayout){
		this.context=context;
		replyEdit  = (EditText)replyLayout.findViewById(R.id.reply_edit);
		sendButton = (Button) replyLayout.findViewById(R.id.reply_btn_send);
		this.replyLayout= replyLayout;
		
	}
	
	/**绑定通知界面槽,界面查询以及事件挂钩
	 * */
	public View bindView(View view ,NotifyListBean bean ) {
		// The bean is kept so later clicks can read its id, time, title and content.
		this.notifyBean=bean;
		
		contentText = (TextView)view.findViewById(R.id.parent_msg_notify_content);
		divideView = (ImageView)view.findViewById(R.id.content_divide_view);
		timeText= (TextView)view.findViewById(R.id.parent_msg_notify_time_id);
		typeImage = (ImageView)view.findViewById(R.id.parent_msg_notify_type_image);
		replyList= (LinearLayout)view.findViewById(R.id.parent_msg_notify_reply_list);
		replyButton= (TextView)view.findViewById(R.id.parent_msg_notify_reply_btn);
		confirmButton= (TextView)view.findViewById(R.id.parent_msg_notify_confirm_btn);

		// An importance of 2 gets the important icon and a visible confirm button styled from
		// isResponsed; any other value hides the confirm button.
		if(notifyBean.getImportant()==2){
			typeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.notice_importance_v));
			confirmButton.setVisibility(View.VISIBLE);
			this.setConfirmStyle(confirmButton, notifyBean.getIsResponsed());
		}else{
			typeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.notice_common_h));
			confirmButton.setVisibility(View.GONE);
		}
		
		// If parsing fails, dt stays -1 and a toast is shown, but the time text is still formatted
		// from -1.
		long dt=-1;
		try {
			dt = Long.parseLong(notifyBean.getDt());
		} catch (Exception e) {
			ToastUtil.showToast(context, "服务器数据异常！");
			e.printStackTrace();
		}
		timeText.setText(DateUtil.getModularizationDateForMsgNotice(dt));
		contentText.setText("        "+notifyBean.getContent());
		
		
		// The list is cleared first so that a rebind does not pile reply rows from an earlier bean
		// onto this one.
		replyList.removeAllViews();
		// Each existing reply gets the my-reply prefix; when there is at least one, the reply
		// button is greyed and disabled.
		if(notifyBean.getResponseItems()!=null&& notifyBean.getResponseItems().size()>0 ){
			for(int i=0;i< notifyBean.getResponseItems().size();i++){
				View vi =createReplyItem(context.getResources().getString(R.string.msg_notify_my_reply_prefix)+ notifyBean.getResponseItems().get(i).getContent(),context);
				replyList.addView(vi);
			}
			replyList.setVisibility(View.VISIBLE);
			divideView.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.dimen_40), 0, 0, 0);
			this.setReplyStyle(replyButton, true);
			replyButton.setEnabled(false);
		}else{
			divideView.setPadding(0, 0, 0, 0);
			this.setReplyStyle(replyButton, false);
			replyButton.setEnabled(true);
		}
		
		confirmButton.setOnClickListener(this);
		replyButton.setOnClickListener(this);
		// Long press opens the favorite dialog, except when the app's package name is one of the
		// two listed.
		if(!"cn.teltaren.xxt.hebei".equals(context.getPackageName())&&!"cn.qtong.xxt.shandong".equals(context.getPackageName())){
			view.setOnLongClickListener(this);
		}
		return view;
	}
	
	
	
	
	/**接口回调
	 * */
	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {
		// This runs on every result, errors included; the send path opens the dialog right after
		// issuing its request.
		DialogUtil.closeProgressDialog();
		// errorCode 0 means the request went through; json.state 1 means the server accepted it.
		if (errorCode == 0) {
			// 请求发送成功
			try {
				// getInt throws JSONException when state is missing, which ends in the parse-error
				// toast below.
				int code = json.getInt("state");
				if (code == 1) {
					// cmd carries the action code: "100108" is the reply sent from the
					// send button, "100109" is the confirm.
					if("100108".equals(cmd)){
						ToastUtil2.showToastResId(context, R.string.msg_notify_reply_sucess);
						//更新item样式
						this.setConfirmStyle(confirmButton, 1);
						this.setReplyStyle(replyButton, true);
						replyButton.setEnabled(false);
						
						//添加动态view
						View vi =createReplyItem(context.getResources().getString(R.string.msg_notify_my_reply_prefix)+replyContent,context);
						// Index 0 puts the new reply above the ones added in bindView.
						replyList.addView(vi ,0);
						replyList.setVisibility(View.VISIBLE);
						divideView.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.dimen_40), 0, 0, 0);
						//清空替换布局
						replyEdit.setText("");
						
					}else if("100109".equals(cmd)){
						ToastUtil2.showToastResId(context, R.string.msg_notify_confirm_sucess);
						//更新item样式
						this.setConfirmStyle(confirmButton, 1);
						
					}
				} else {
					// Any other state shows cmd, the state and the server's msg text.
					ToastUtil.showToast(context, cmd +" Error Code:" + code+ " "+ json.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.showToast(context, R.string.toast_parsing_data_exception);
			}
		} else {
			// Any nonzero errorCode gives a generic failure toast, and json is not read.
			ToastUtil.showToast(context, R.string.toast_msg_get_fail);
		}
	}

	
	
	/**设置回复状态
	 * */
	private void setReplyStyle(TextView button ,boolean isRepled ){
		// true greys the button and disables it; false uses the theme color and enables it.
		// requestLayout and invalidate follow so the swapped left drawable is measured and
		// redrawn.
		Drawable drawable;
		if(isRepled){
			button.setTextColor(context.getResources().getColor(R.color.text_gray));
			drawable = context.getResources().getDrawable(R.drawable.notice_reply_gray);
			button.setEnabled(false);
		}else{
			button.setTextColor(context.getResources().getColor(R.color.app_theme_color1));
			drawable = context.getResources().getDrawable(R.drawable.notice_reply);
			button.setEnabled(true);
		}
		button.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		button.requestLayout();
		button.invalidate();
		
	}
	
	
	/**设置确认状态
	 * */
	private void setConfirmStyle(TextView button, int isConfirmed){
		Drawable drawable;
		// Only the value 1 counts as confirmed; any other value, such as 0, shows the active
		// confirm text and enables the button.
		if(isConfirmed==1){
			button.setTextColor(context.getResources().getColor(R.color.text_gray));
			button.setText(context.getResources().getString(R.string.msg_notify_confirmed));
			drawable = context.getResources().getDrawable(R.drawable.notice_confirmed);
			button.setEnabled(false);
		}else{
			button.setTextColor(context.getResources().getColor(R.color.msg_notify_confirm_text_color));
			button.setText(context.getResources().getString(R.string.msg_notify_confirm));
			drawable = context.getResources().getDrawable(R.drawable.notice_confirm);
			button.setEnabled(true);
		}
		button.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		button.requestLayout();
		button.invalidate();
	}
	

	/**生成回复的itemview
	 * */
	public static View createReplyItem( String s, Context context ){
		// Builds a vertical row in code, without inflation: a text view with 10/5 dimen padding at
		// 15sp, then a gray image view under it as a separator. It is static, so it needs only a
		// context.
		LinearLayout.LayoutParams lpLayout=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout Layout =new LinearLayout(context);
		Layout.setLayoutParams(lpLayout);
		Layout.setOrientation(LinearLayout.VERTICAL);
		
		
		ViewGroup.LayoutParams  lpText =new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		// A height of 1 pixel makes the image view a thin divider line.
		ViewGroup.LayoutParams  lp=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1);
		TextView tv=new TextView(context);
		ImageView vi = new ImageView(context);
		tv.setLayoutParams(lpText);
	    tv.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.dimen_10), context.getResources().getDimensionPixelOffset(R.dimen.dimen_05), 
	    		       context.getResources().getDimensionPixelOffset(R.dimen.dimen_10), context.getResources().getDimensionPixelOffset(R.dimen.dimen_05));
		tv.setText(s);
		tv.setTextSize(15);
		tv.setTextColor(context.getResources().getColor(R.color.contextColor));
		
		vi.setLayoutParams(lp);
		vi.setBackgroundColor(context.getResources().getColor(R.color.gray_bg));
		vi.setMaxHeight(1);
		
		Layout.addView(tv);
		Layout.addView(vi);
		
		return Layout;
		
	}
	
	
	
	@Override
	public void onClick(View v) {
		// Clicks that BtnClickUtils judges a too-fast repeat are dropped before any branch runs.
		if(BtnClickUtils.isFastDoubleClick()){
			return;
		}
		// Shows the input layout, focuses the edit box and opens the keyboard; context is cast to
		// Activity, so it must be one.
		if(v.getId()==R.id.parent_msg_notify_reply_btn){
			//回复按钮点击事件
			prepareReplyTarget();
			if(msgId==-1){
				return;
			}
			replyLayout.setVisibility(View.VISIBLE);
			replyEdit.setFocusable(true);
			replyEdit.requestFocus();
			KeyboardUtility.showkeyboard(replyEdit , (Activity)context);
			// Because the listener is set here, send clicks reach this holder only after a reply
			// click has run.
			sendButton.setOnClickListener(this);

		}else if(v.getId()==R.id.parent_msg_notify_confirm_btn){
			//确认按钮点击事件
			prepareReplyTarget();
			// If the id failed to parse, msgId is -1 and msgDt is null, and nothing is sent.
			if(msgId==-1){
				return;
			}
			// The result goes to onGetResult; no progress dialog is opened for a confirm.
			NotificationApi.getInstance().markNotificationRead(context, msgId, msgDt, this);
		
		}else if(v.getId()==R.id.reply_btn_send){
			//发送回复按钮点击
			replyContent = replyEdit.getText().toString().trim();
			if (msgId==-1) {
				return;
			}
			if (StringUtil.isEmpty(replyContent)) {
				ToastUtil.showToast(context, "回复内容不能为空！");
				return;
			} else if (StringUtil.calculateLength(replyContent) > 250) {
				ToastUtil.showToast(context, "通知内容超过250个字！");
				return;
			}
			// The keyboard is closed and the input hidden before the request goes out.
			KeyboardUtility.closeKeyboard((Activity)context);
			replyLayout.setVisibility(View.GONE);
			//发送回复
			NotificationApi.getInstance().updateNotificationContent(context, msgId,
					replyContent, msgDt, this);
			DialogUtil.showProgressDialog(context, "正在发送...");
		}
	}
	
	/**准备回复目标对象
	 * */
	private void prepareReplyTarget(){
		try {
			// Example: id "1024" gives msgId 1024; "abc" or null throws, shows a toast and resets
			// both fields.
			msgId = Integer.parseInt(notifyBean.getMsgId());
		} catch (Exception e) {
			ToastUtil.showToast(context, "服务器数据通知ID异常！");
			msgId=-1;
			msgDt=null;
			return ;
		}
		msgDt=notifyBean.getDt();
	}




	@Override
	public boolean onLongClick(View v) {
		// Opens FavoriteDialogActivity with the bean's id, title, content and type 2; returning
		// false leaves the long click unconsumed.
		Intent intent = new Intent(context,FavoriteDialogActivity.class);
		intent.putExtra("id", notifyBean.getMsgId());
		intent.putExtra("type", 2);
		intent.putExtra("title", notifyBean.getTitle());
		intent.putExtra("content", notifyBean.getContent());
		context.startActivity(intent);
		return false;
		
	}

}
