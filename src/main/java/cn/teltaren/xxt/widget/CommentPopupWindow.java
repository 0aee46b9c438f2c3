/*
 * A bottom popup with a comment box. Tapping send posts the text as a comment on the given
 * CampusNews through CircleApi and closes the window, and the window itself receives the reply in
 * onGetResult. A successful reply reloads the host screen and raises its comment counters, so the
 * Activity passed in must be a CommentDetailActivity for that path. Releasing a touch above the
 * popup's content dismisses it.
 */
package cn.teltaren.xxt.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.api2.CircleApi;
import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.db.HomeschoolDb;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.dynamic.CommentDetailActivity;
import cn.teltaren.xxt.util.RoleAccessChecker;

import cn.teltaren.xxt.R;

import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentPopupWindow extends PopupWindow implements IApiCallBack{
	
	/**
	 * Host activity. It is used for the progress dialog, toasts and the package-name check, and is
	 * cast to CommentDetailActivity on success.
	 */
	Activity context = null;
	
	View mMenuView;
	private TextView sendTv;
	EditText commentEt;
	
	CampusNews campusNews;
	
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
        	if(v.getId()==R.id.tv_send){
        		// In the "cn.teltaren.xxt.guangdong" package, sending needs checkRoleAccessNarrow to
        		// pass for the current role. Other packages always send.
        		if(!"cn.teltaren.xxt.guangdong".equals(context.getPackageName())||
        				RoleAccessChecker.checkRoleAccessNarrow(context,BaseApplication.getCurrentRole())){
        		// The progress dialog stays up until onGetResult closes it. The text is sent as
        		// typed, so an empty box is sent as an empty string.
        		DialogUtil.showProgressDialog(context,"正在评论，请稍候...");
        		DialogUtil.setDialogCancelable(true);
        		CircleApi.getInstance().updateContent(context,campusNews.getId(), 1,commentEt.getText().toString(),CommentPopupWindow.this);
        		// The popup is dismissed right after the request is made, before any reply; this
        		// instance still receives the callback.
        		CommentPopupWindow.this.dismiss();
        		}
        	}
        }
    };  

    
	public CommentPopupWindow(Activity context,CampusNews campusNews) {
		super(context);
		
		this.context = context;
		this.campusNews=campusNews;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.comment_dialog, null);
        sendTv = (TextView) mMenuView.findViewById(R.id.tv_send);  
        commentEt = (EditText) mMenuView.findViewById(R.id.et_comment);
        //设置按钮监听  
        sendTv.setOnClickListener(itemsOnClick);  
		
		
		/** 设置弹出窗体的View  */
        this.setContentView(mMenuView);
        /**  设置弹出窗体的宽  */
        this.setWidth(LayoutParams.FILL_PARENT);
        /** 设置弹出窗体的高    */
        this.setHeight(LayoutParams.WRAP_CONTENT);
        /**  设置弹出窗体可点击  */
        this.setFocusable(true);
        /** 设置弹出窗体动画效果    */
        this.setAnimationStyle(R.style.AnimBottom);
        /** 实例化一个ColorDrawable颜色为半透明  */
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        /** 设置弹出窗体的背景   */
        this.setBackgroundDrawable(dw);
        /** mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框   */
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // The top edge of pop_layout inside mMenuView marks where the visible content
                // begins, so a release above it counts as a tap outside.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y=(int) event.getY();
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y<height){
                        CommentPopupWindow.this.dismiss();
                    }
                }               
                // Returning true consumes every touch that reaches mMenuView itself.
                return true;
            }
        });
        

	}

	@Override
	public void onGetResult(String url,final String cmd,JSONObject json, int errorCode) {
		DialogUtil.closeProgressDialog();
		// Stays -1 when json is null or has no integer "cmd", which leads to the unknown-error
		// toast.
		int code = -1;
		try{
			code = json.getInt("cmd");
		}catch(Exception e){
			e.printStackTrace();
		}
		// 10043 is the cmd value treated as success.
		if(code==Integer.parseInt("10043")){
			// On success the host reloads its comments with loadType 0. Its counter text is then
			// parsed and incremented: "5" becomes "6", the header becomes 评论（6）, and 6 is stored
			// into campusNews and saved with updateNews.
			try{
				Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
				
				((CommentDetailActivity)context).loadType=0;
				((CommentDetailActivity)context).loadComments();
				// 调用添加评论接口成功后评论
				
				((CommentDetailActivity)context).commentNumberView.setText(""+(Integer.parseInt(((CommentDetailActivity)context).commentNumberView.getText().toString())+1));
				((CommentDetailActivity)context).commentCountView.setText("评论（"+Integer.parseInt(((CommentDetailActivity)context).commentNumberView.getText().toString())+"）");
				HomeschoolDb db = null;
				try {
					db = HomeschoolDb.getInstance(context);
				} catch (SQLException e) {
					e.printStackTrace();
				}
		        // The stored count is read back from the counter view that was just updated, so
		        // the database matches what is displayed.
		        campusNews.setCommentCount(Integer.parseInt(((CommentDetailActivity)context).commentNumberView.getText().toString()));
				db.updateNews(campusNews);
			}catch(JSONException e){
				e.printStackTrace();
			}
		}else{
			// Any other code, including the -1 default, shows only this toast and leaves the
			// counters unchanged.
			Toast.makeText(context, "未知错误", Toast.LENGTH_SHORT).show();
		}
	}

}
