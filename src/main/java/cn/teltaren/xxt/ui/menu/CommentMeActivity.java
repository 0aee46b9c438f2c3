/*
 * Shows a pull-to-refresh list built from feed type 1 of requestPhotoFeed. loadComments sends the
 * request, and onGetResult rebuilds commentList from each successful reply, sorts it newest first
 * and hands it to the adapter. CommentMeRefreshListener starts reloads by setting loadMode before
 * it calls loadComments. Every reply replaces the shown list rather than adding to it.
 */
package cn.teltaren.xxt.ui.menu;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.adapter.MenuCommentAdapter;
import cn.teltaren.xxt.api.moment.PhotoApi;
import cn.teltaren.xxt.bean.CommentAndPraiseMe;
import cn.teltaren.xxt.bean.CommentAndPraiseMeList;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.ClassAlbumActivity;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 评论我的
 */
public class CommentMeActivity extends XXTBaseActivity implements View.OnClickListener,IApiCallBack{
	
	private ImageView backButton;
	private PullToRefreshListView pullListView;
	private TextView titleView;
	private ListView listView;
	
    private Activity activity;
    
    private LinearLayout emptyLayout;
	
    /**
     * Holds only the latest reply's items; CommentMeRefreshListener reads its size to choose the
     * request count.
     */
    final List<CommentAndPraiseMe> commentList = new ArrayList<CommentAndPraiseMe>();
     
    MenuCommentAdapter adapter;
    
    /**
     * Stays 0 until the first pull; CommentMeRefreshListener sets 1 on pull-down and -1 on
     * pull-up, and nothing resets it.
     */
    int loadMode = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.comment_me);
		
		initViews();
		// First request: dir 1, id "0", ten items.
		loadComments(1,"0",10);
	}
	private void initViews(){
		activity = this;
		titleView = (TextView)findViewById(R.id.title);
		emptyLayout = (LinearLayout)findViewById(R.id.linear_comment_me_empty);
		backButton = (ImageView)findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		pullListView = (PullToRefreshListView)findViewById(R.id.comment_listview);
		pullListView.setOnRefreshListener(new CommentMeRefreshListener(this));
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView = pullListView.getRefreshableView();
		listView.setOnItemClickListener(new CommentMeItemClickListener(this));
	}
	
	/**
	 * Forwards dir, id and count to requestPhotoFeed with feed type 1. User type 1 sends
	 * ClassAlbumActivity.mPosition, types 2 and 3 send the role's class id, and other types
	 * send no request.
	 */
	final void loadComments(int dir,String id,int count){
		// Only the first load shows a progress dialog; once a pull has set loadMode, later loads
		// rely on the list's own indicator.
		if(loadMode == 0){
			DialogUtil.showProgressDialog(this, "获取评论列表中，请稍候...");
			DialogUtil.setDialogCancelable(true);
		}
		Role role = BaseApplication.getCurrentRole();
		if(role.getUserType()==1){
		    PhotoApi.getInstance().requestPhotoFeed(this, 1, dir, id, count, ClassAlbumActivity.mPosition, this);
		}else if(role.getUserType() == 2 || role.getUserType() == 3){
			PhotoApi.getInstance().requestPhotoFeed(this, 1, dir, id, count, role.getClassId(), this);
		}
	    
	}
	@Override
	public void onClick(View v) {
		// onBackPressed is followed by the slide-right exit animation.
		if(v.getId()==R.id.btn_back){
			this.onBackPressed();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out); 
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key finishes directly with the same animation and returns true, so the
		// default back handling is skipped.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out); 
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		// Both indicators stop before the reply is checked, so a failed request also ends them.
		DialogUtil.closeProgressDialog();
		pullListView.onRefreshComplete();
		// Every reply is processed; loadMode only picks how the adapter is updated.
		{
			List<CommentAndPraiseMe> tempList = new ArrayList<CommentAndPraiseMe>();
			try{
			    if(errorCode==0 && json!=null){
			    	CommentAndPraiseMeList list = FastJsonUtil.parseObject(json.toString(),CommentAndPraiseMeList.class);
			    	// Cleared before parsing, so a successful reply with no items empties the list
			    	// and shows the empty view.
			    	commentList.clear();
				    if(list!=null&&list.getItems()!=null){
			            Collection<CommentAndPraiseMe> comments = list.getItems();
			            Iterator<CommentAndPraiseMe> it = comments.iterator();
			            while(it.hasNext()){
			                CommentAndPraiseMe comment = it.next();
			                commentList.add(comment);
			                tempList.add(comment);
			            }
			      }
				  if(commentList!=null&&commentList.size()!=0){
					  emptyLayout.setVisibility(View.GONE);
				  }else {
					  emptyLayout.setVisibility(View.VISIBLE);
				  }
				  // Sorting happens after the empty check and only changes the order.
				  Collections.sort(commentList, new CommentComparator());;
				  // The first successful response creates and binds the adapter. Later ones reuse
				  // it.
				  if(loadMode==0 || adapter==null){
					  adapter = new MenuCommentAdapter(activity);
					  adapter.addAll(commentList);
					  listView.setAdapter(adapter);
					  adapter.notifyDataSetChanged();
				  }else if(loadMode==1){
					  adapter.clear();
					  adapter.insertAll(commentList);
					  adapter.notifyDataSetChanged();
				  }else if(loadMode==-1){
					  adapter.clear();
					  adapter.addAll(commentList);
					  adapter.notifyDataSetChanged();
				  }
				  // The title counts only the items in this reply.
				  titleView.setText("评论我的("+commentList.size()+")");
			    }else {
			    	// A nonzero errorCode or a null json keeps the current list and shows a
			    	// failure toast.
			    	UIUtil.showToast(activity,"请求失败!");
			    }
			}catch(Exception e){
				// Parse errors, including a non-numeric dt met while sorting, are printed, and any
				// steps that already ran stay applied.
				e.printStackTrace();
			}
		}
		
		
	}
	
    /**
     * Orders commentList before it reaches the adapter.
     */
    private class CommentComparator implements Comparator{

		@Override
		public int compare(Object o1, Object o2) {
			return compareByDt((CommentAndPraiseMe)o1,(CommentAndPraiseMe)o2);
		}
    	
		public int compareByDt(CommentAndPraiseMe o1, CommentAndPraiseMe o2){
			// dt must be a numeric string. The order is descending, and equal dt values give 0.
			long dt1 = Long.parseLong(o1.getDt()), dt2 = Long.parseLong(o2.getDt());
			return dt1<dt2 ? 1 : (dt1>dt2 ? -1 : 0);
		}
    }

}
