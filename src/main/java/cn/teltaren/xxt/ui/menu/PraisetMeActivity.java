/*
 * Shows a pull-to-refresh list built from feed type 2 of requestPhotoFeed. loadPraises sends the
 * request, and onGetResult rebuilds praiseList from each successful reply, sorts it newest first
 * and updates the adapter in the way loadMode selects. No progress dialog is opened here, though
 * onGetResult still closes one.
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
import cn.teltaren.xxt.adapter.MenuPraiseAdapter;
import cn.teltaren.xxt.api.moment.PhotoApi;
import cn.teltaren.xxt.bean.CommentAndPraiseMe;
import cn.teltaren.xxt.bean.CommentAndPraiseMeList;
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
 * 赞我的
 */
public class PraisetMeActivity extends XXTBaseActivity implements View.OnClickListener,IApiCallBack{
	
	private ImageView backButton;
	private PullToRefreshListView pullListView;
	private TextView titleView;
	private ListView listView;
	private LinearLayout emptyLayout;
	
	MenuPraiseAdapter adapter;
	private Activity activity;
	
	/**
	 * Replaced on each successful reply, so it holds only the latest items.
	 */
	final List<CommentAndPraiseMe> praiseList = new ArrayList<CommentAndPraiseMe>();

	/**
	 * 0 is the first load; 1 (pull-down) and -1 (pull-up) reuse the adapter.
	 */
	int loadMode = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.praise_me);
		initViews();
		// First request: dir 1, id "0", ten items.
		loadPraises(1,"0",10);
	}
	private void initViews(){
		activity = this;
		titleView = (TextView)findViewById(R.id.title);
		backButton = (ImageView)findViewById(R.id.btn_back);
		emptyLayout = (LinearLayout)findViewById(R.id.linear_praise_me_empty);
		backButton.setOnClickListener(this);
		pullListView = (PullToRefreshListView)findViewById(R.id.praise_listview);
		pullListView.setOnRefreshListener(new PraiseMeRefreshListener(this));
		listView = pullListView.getRefreshableView();
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnItemClickListener(new PraiseMeItemClickListener(this));
	}
	
	/**
	 * role comes from XXTBaseActivity. User type 1 sends ClassAlbumActivity.mPosition, types 2 and
	 * 3 send the role's class id, and any other type sends nothing, so no reply and no list update
	 * follow.
	 */
	final void loadPraises(int dir,String id,int count){
		if(role.getUserType()==1){
		    PhotoApi.getInstance().requestPhotoFeed(this, 2, dir, id, count, ClassAlbumActivity.mPosition, this);
		}else if(role.getUserType() == 2 || role.getUserType() == 3){
			PhotoApi.getInstance().requestPhotoFeed(this, 2, dir, id, count, role.getClassId(), this);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key finishes with the slide-right animation and consumes the event.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out); 
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	public void onClick(View v) {
		// Goes back with the slide-right animation, then also finishes the activity.
		if(v.getId()==R.id.btn_back){
			this.onBackPressed();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out); 
			finish();
		}
	}
	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		// The dialog and the pull indicator stop before the reply is checked, so failures end them
		// too.
		DialogUtil.closeProgressDialog();
		pullListView.onRefreshComplete();
		// Every response is handled; loadMode selects how the adapter is updated.
		{
			List<CommentAndPraiseMe> tempList = new ArrayList<CommentAndPraiseMe>();
			try{
			    if(errorCode==0 && json!=null){
			    	CommentAndPraiseMeList list = FastJsonUtil.parseObject(json.toString(),CommentAndPraiseMeList.class);
			    	// Cleared before the items are read, so an empty successful reply shows the
			    	// empty view.
			    	praiseList.clear();
				    if(list!=null&&list.getItems()!=null){
			            Collection<CommentAndPraiseMe> comments = list.getItems();
			            Iterator<CommentAndPraiseMe> it = comments.iterator();
			            while(it.hasNext()){
			            	CommentAndPraiseMe comment = it.next();
			            	praiseList.add(comment);
			                tempList.add(comment);
			            }
			      }
				  if(praiseList!=null&&praiseList.size()!=0){
					  emptyLayout.setVisibility(View.GONE);
				  }else {
					  emptyLayout.setVisibility(View.VISIBLE);
				  }
				  Collections.sort(praiseList, new PraiseComparator());;
				  // The first successful response creates and binds the adapter. Later ones reuse
				  // it.
				  if(loadMode==0 || adapter==null){
					  adapter = new MenuPraiseAdapter(activity);
					  adapter.addAll(praiseList);
					  listView.setAdapter(adapter);
					  adapter.notifyDataSetChanged();
				  }else if(loadMode==1){
					  adapter.clear();
					  adapter.insertAll(praiseList);
					  adapter.notifyDataSetChanged();
				  }else if(loadMode==-1){
					  adapter.clear();
					  adapter.addAll(praiseList);
					  adapter.notifyDataSetChanged();
				  }
				  // The title counts only this reply's items.
				  titleView.setText("赞我的("+praiseList.size()+")");
			    }else {
			    	// On failure the current list stays and a toast reports it.
			    	UIUtil.showToast(activity,"请求失败!");
			    }
			}catch(Exception e){
				// Parse errors and non-numeric dt values met while sorting are printed, and any
				// steps that already ran stay applied.
				e.printStackTrace();
			}
		}
	}
	

    /**
     * Orders praiseList before it reaches the adapter.
     */
    private class PraiseComparator implements Comparator{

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
