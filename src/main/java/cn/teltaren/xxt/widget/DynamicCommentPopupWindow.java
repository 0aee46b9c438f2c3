/*
 * A bottom popup for commenting on a CampusNews shown in a list backed by CampusNewsAdapter5. Send
 * posts the text through CircleApi with this window as the callback and closes the popup at once.
 * A successful reply raises the item's comment count by one, saves it to the local database and
 * tells the adapter to redraw. Releasing a touch above the content dismisses the popup.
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
import cn.teltaren.xxt.adapter.CampusNewsAdapter5;
import cn.teltaren.xxt.api2.CircleApi;
import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.db.HomeschoolDb;

import cn.teltaren.xxt.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicCommentPopupWindow extends PopupWindow implements IApiCallBack{
	
	Activity context = null;
	
	View mMenuView;
	private TextView sendTv;
	EditText commentEt;
	
	CampusNews campusNews;
	/**
	 * Redrawn after a successful comment; it must display this same campusNews object for the new
	 * count to appear.
	 */
	CampusNewsAdapter5 adapter;
	List<CampusNews> list;
	
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
        	if(v.getId()==R.id.tv_send){
        		// There is no role or package check here: every tap on send posts the comment,
        		// even when the text is empty.
        		DialogUtil.showProgressDialog(context,"正在评论，请稍候...");
        		DialogUtil.setDialogCancelable(true);
        		CircleApi.getInstance().updateContent(context,campusNews.getId(), 1,commentEt.getText().toString(),DynamicCommentPopupWindow.this);
        		// Closed before the reply arrives; onGetResult still runs on this instance.
        		DynamicCommentPopupWindow.this.dismiss();
        	}       	
        }
    };  

    
	public DynamicCommentPopupWindow(Activity context,CampusNews campusNews,CampusNewsAdapter5 adapter) {
		super(context);
		
		this.context = context;
		this.campusNews=campusNews;
		this.list=list;
		this.adapter=adapter;
		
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
                // The top of pop_layout marks where the content begins, so a release above it is
                // treated as a tap outside.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y=(int) event.getY();
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y<height){
                        DynamicCommentPopupWindow.this.dismiss();
                    }
                }               
                return true;
            }
        });
        

	}

	@Override
	public void onGetResult(String url,final String cmd,JSONObject json, int errorCode) {
		DialogUtil.closeProgressDialog();
		// Stays -1 when json is null or lacks an integer "cmd", which leads to the unknown-error
		// toast.
		int code = -1;
		try{
			code = json.getInt("cmd");
		}catch(Exception e){
			e.printStackTrace();
		}
		// 10043 is the cmd value treated as success.
		if(code==Integer.parseInt("10043")){
			try{
				Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
				// The in-memory count rises first, for example from 5 to 6. The list then shows 6
				// even if the database write fails, because that failure is only printed.
				campusNews.setCommentCount(campusNews.getCommentCount()+1);
				try {
					HomeschoolDb db=HomeschoolDb.getInstance(context);
					db.updateNews(campusNews);
				}catch(Exception e){
					e.printStackTrace();
				}
				// Needed so the list row re-reads the changed comment count from campusNews.
				adapter.notifyDataSetChanged();
			}catch(JSONException e){
				e.printStackTrace();
			}
		}else{
			// Any other code, including the -1 default, leaves the count unchanged.
			Toast.makeText(context, "未知错误", Toast.LENGTH_SHORT).show();
		}
	}

}
