/*
 * Shows the class photo list, grouped by date, in a pull-to-refresh list. loadData requests a page
 * of date groups, and loadMorePhotos, called through FragmentHandler, requests the photos of one
 * group; both replies arrive in onGetResult, which branches on the reply's cmd and, for group
 * pages, on loadMode. loadMode, pageNum, pageIndex, pageState and selectedDate are package-visible
 * so FragmentHandler and PullRefreshListener can set them before calling back in. The local
 * broadcast only marks needRefresh, and the reload itself waits for onResume.
 */
package cn.teltaren.xxt.ui.me;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.adapter.PhotoAdapter;
import cn.teltaren.xxt.api.moment.PhotoApi;
import cn.teltaren.xxt.bean.MorePhoto;
import cn.teltaren.xxt.bean.MorePhotoList;
import cn.teltaren.xxt.bean.Photos;
import cn.teltaren.xxt.bean.PhotosItem;
import cn.teltaren.xxt.bean.PhotosList;
import cn.teltaren.xxt.db.bean.PictureFolder;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.FramgentActivity;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends XXTBaseActivity implements IApiCallBack{
	private int userId;
	private int userType;
	
	private RefreshUIReceiver refreshReceiver;
	private IntentFilter refreshFilter;
	
	private LayoutInflater inflater;
	private Activity parentActivity;
	private Context context;
	private PhotoAdapter photoAdapter;
	private TextView titleView;
	private ListView listView;
	private DisplayMetrics displayMetrics;	
    
	private PullToRefreshListView pullListView;
  
    private LinearLayout emptyLayout;
    
	private ArrayList<PictureFolder> folders = new ArrayList<PictureFolder>();
	private ArrayList<PictureFolder> selectedFolders = new ArrayList<PictureFolder>();
    private CheckBox checkBox;
    private boolean flag;
    
    private ArrayList<File> files; 
     
    
    private int pageSize;
    private int columnCount;
    
    private int imageWidth,imageHeight;
    
    private int selectedCount;
    /**
     * Date key of the group whose photos were last requested; onGetResult matches it against each
     * PhotosItem's dt.
     */
    long selectedDate;
    int selectedFolderId;
    
    /**
     * One-based page of the selected group's photos, set by FragmentHandler as arg1 + 1.
     */
    int pageIndex = 1;
    /**
     * Direction of the photo move from the handler message: with 1 an empty reply reports the last
     * page, with -1 it reports the first page, and it returns to 0 after either toast.
     */
    int pageState = 0;
    /**
     * Page of date groups sent on pull-up; PullRefreshListener increments it before each load-more
     * request, and nothing here resets it.
     */
    int pageNum = 1;
    
    private ArrayList<String> imagePaths = new ArrayList<String>();
    
    String[] projection = { MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media._ID,
                            MediaStore.Images.Media.TITLE,
                            MediaStore.Images.Media.DISPLAY_NAME,
                            MediaStore.Images.Media.DATE_ADDED,
                            MediaStore.Images.Media.BUCKET_ID,
                            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                            MediaStore.Images.Media.DATE_MODIFIED };
    
    private Cursor cursor;
    
    private int columnIndex;
    
    String groupByClause = " group by "+ MediaStore.Images.Media.BUCKET_DISPLAY_NAME +" ";
    
    private List<PhotosItem> photoItems = new ArrayList<PhotosItem>();
    private List<PhotosItem> tempPhotoItems = new ArrayList<PhotosItem>();
    private List<MorePhoto> morePhotos = new ArrayList<MorePhoto>();   
    
    private final int MODE_DEFAULT = 0;
    private final int MODE_LOAD_MORE = 1;
    private final int MODE_REFRESH = 2;
    
    /**
     * Chooses the request in loadData and how onGetResult merges the reply; -1 is used for full
     * reloads and lands in the replace branch.
     */
    int loadMode = MODE_DEFAULT;
    
    /**
     * Set by the receiver and consumed in onResume, so the reload runs when the screen comes back
     * rather than inside the broadcast.
     */
    private boolean needRefresh = false;
    
    /**
     * Created with the activity so the photo adapters can post paging messages back to it.
     */
    private Handler handler = new FragmentHandler(this);
    
    /**
	 * 动态更新
	 */
	public class RefreshUIReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Other actions are ignored, and even a match only sets the flag without loading
			// anything.
			if("cn.teltaren.xxt.refreshcameraui".equals(action)){
				needRefresh = true;
			}
		}

	}

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.class_fragment);
        UIUtil.toastEnabled=true;
        
        refreshFilter = new IntentFilter("cn.teltaren.xxt.refreshcameraui");
		refreshReceiver = new RefreshUIReceiver();
		// Registered with the local broadcast manager; onDestroy unregisters this same receiver
		// instance.
		UIUtil.getBroadcastManager(this).registerReceiver(refreshReceiver,
				refreshFilter);
        
        initViews();
        loadData();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// A pending refresh reloads the first page of groups and replaces the list; the flag is
    	// cleared first, so one broadcast causes one reload.
    	if(needRefresh){
    		needRefresh = false;
    		loadMode = -1;
    	    loadData();
    	};
    }
    @Override
    protected void onPause() {
    	super.onPause();
    }
    
    private void initViews(){
    	// getParent is null unless this activity is embedded in a parent; the edge toasts in
    	// onGetResult use this value.
    	parentActivity = this.getParent();
    	displayMetrics = new DisplayMetrics();
    	// The metrics are passed to PhotoAdapter, so they must be read before the adapter is
    	// built.
    	getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    	
        pullListView = (PullToRefreshListView)findViewById(R.id.clzss_listview);
        // BOTH turns on pull-down reload and pull-up load-more, both handled by
        // PullRefreshListener.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        
        pullListView.setOnRefreshListener(new PullRefreshListener(this));
	    listView = pullListView.getRefreshableView();
	    
	    // The photo groups reach the adapter later, through addAll in onGetResult.
	    photoAdapter = new PhotoAdapter(this,folders,displayMetrics,handler,2);
	    listView.setAdapter(photoAdapter);
	    
    }
    
    final void loadData(){
    	// Without a current role, userId and userType keep their previous values, which start at
    	// 0.
    	if(BaseApplication.getCurrentRole()!=null){
    	    userId = BaseApplication.getCurrentRole().getUserId();
    	    userType = BaseApplication.getCurrentRole().getUserType();	
    	}
    	// onGetResult closes this dialog; making it cancelable lets the user dismiss a slow
    	// request.
    	DialogUtil.showProgressDialog(this, "加载中，请稍候...");
		DialogUtil.setDialogCancelable(true);
    	// Load-more sends pageNum, while default and reload (-1) both send page 0 and differ only
    	// in how onGetResult merges the reply.
    	if(loadMode == MODE_LOAD_MORE){
    		PhotoApi.getInstance().requestPhotoPage(mContext, String.valueOf(FramgentActivity.classId), 2, pageNum, 5, this);
    	}else if(loadMode == -1){
    		PhotoApi.getInstance().requestPhotoPage(mContext, String.valueOf(FramgentActivity.classId), 2, 0, 5, this);
    	}else if( loadMode == MODE_DEFAULT){
    	    PhotoApi.getInstance().requestPhotoPage(mContext, String.valueOf(FramgentActivity.classId), 2, 0, 5, this);
    	}
    }
    
    /**
     * FragmentHandler sets selectedDate and pageIndex just before this call; userId is sent once
     * and userType twice, both as read by the last loadData.
     */
    final void loadMorePhotos(){
    	PhotoApi.getInstance().requestPhotoView(mContext, FramgentActivity.classId, 2, userId, userType, userType,
    			String.valueOf(selectedDate), pageIndex, 5, this);
    }
    private String formatDate(Long dt){
    	SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
    	return format.format(new Date(dt));
    }
   
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(refreshReceiver!=null){
			UIUtil.getBroadcastManager(this).unregisterReceiver(
					refreshReceiver);
		}
	}
    
	@Override
	public void onGetResult(String url, String cmd,
			JSONObject json, int errorCode) {
		// The dialog and the pull indicator are closed before any parsing, so they also end for
		// errors, cmd -1 and unknown commands.
		DialogUtil.closeProgressDialog();
		pullListView.onRefreshComplete();
		try {
			// Replies without a cmd field, and any reply with a nonzero errorCode, change nothing.
			if (json != null && json.has("cmd")) {
				if (json.getInt("cmd") == -1) {
					return;
				}
				if (errorCode == 0){
					switch(json.getInt("cmd")){
					// The first cmd pair carries date groups as a PhotosList; the second pair
					// carries one group's photos as a MorePhotoList.
					case 10053:
					case 110053:
						 PhotosList list = FastJsonUtil.parseObject(json.toString(), PhotosList.class);
						 if(list!=null && list.getItems()!=null){
							 Collection<PhotosItem> photosItems = list.getItems();
							 
							 List<PhotosItem> tempItems = new ArrayList<PhotosItem>();
							 Iterator<PhotosItem> it = photosItems.iterator();
							 while(it.hasNext()){
								 PhotosItem item = it.next();
								 // Each group from a fresh page starts at photo page 1.
								 item.setPageindex(1);
								 tempItems.add(item);
							 }
							 // Newest dt first; only this reply's groups are sorted, not the
							 // merged list.
							 Collections.sort(tempItems, new PhotosItemComparator());
						     // Default mode adds to the adapter without clearing it, which fits
						     // the first load into an empty adapter.
						     if(loadMode == MODE_DEFAULT){
						    	 photoItems = tempItems;
						    	 photoAdapter.addAll(photoItems);
							     photoAdapter.notifyDataSetChanged();
							     loadMode = MODE_DEFAULT;
						     }else if(loadMode == MODE_LOAD_MORE){
						    	 photoItems.addAll(tempItems);
						    	 photoAdapter.addAll(tempItems);
							     photoAdapter.notifyDataSetChanged();
							     loadMode = MODE_DEFAULT;
						     }else {
						    	photoAdapter.clear();
						    	photoItems.clear();
						    	photoItems = tempItems;
							    photoAdapter.addAll(photoItems);		
							    photoAdapter.notifyDataSetChanged();
							    loadMode = MODE_DEFAULT;
						     }
						 }
						break;
					case 10054:
					case 110054:
						 MorePhotoList morePhotoList = FastJsonUtil.parseObject(json.toString(), MorePhotoList.class);
						 if(morePhotoList!=null&&morePhotoList.getItems()!=null){
							 Collection<MorePhoto> items = morePhotoList.getItems();
							 Iterator<MorePhoto> moreIterator = items.iterator();
							 
							 List<MorePhoto> photos =null;
							 
							 photos = this.morePhotos;
							 
							 // An empty photo page after a forward move shows the last-page toast
							 // and pins the group one position before the handler's arg1, e.g.
							 // pageIndex 4 stores 2. The break then leaves the switch with the
							 // list unchanged.
							 if(items.size()==0){
								 if(pageState == 1){
									 pageState = 0;
									 UIUtil.showToast(parentActivity,"已经是最后一页了！");
									 photoAdapter.putPosition(selectedDate,pageIndex-2);
								 }
								 break;
							 }else {
								 
								 // Only the latest page of photos is kept; earlier pages are
								 // dropped.
								 morePhotos.clear();
								 
								 while(moreIterator.hasNext()){
									 MorePhoto item = moreIterator.next();
									 morePhotos.add(item);
								 }
								 // Larger ids first.
								 Collections.sort(morePhotos, new MorePhotoComparator());
								 
								 // Finds the first group whose dt equals selectedDate and replaces
								 // its photos with this page, converted to Photos; groups with
								 // other dates are untouched.
								 for(int i=0;i<photoItems.size();i++){
									 PhotosItem item = photoItems.get(i);
									 if(item.getDt()==selectedDate){
										 
										 List<Photos> photosList = new ArrayList<Photos>();
										 for(int t=0;t<morePhotos.size();t++){
											 Photos p = new Photos();
											 p.setId(morePhotos.get(t).getId());
											 p.setOriginal(morePhotos.get(t).getOriginal());
											 p.setDesc(morePhotos.get(t).getDesc());
											 p.setThumb(morePhotos.get(t).getThumb());
											 photosList.add(p);
										 }
										 item.setPhotos(photosList);
										 
										 if(photosList.size()==0){
											 if(pageState == 1){
												 pageState = 0;
												 UIUtil.showToast(parentActivity,"已经是最后一页了！");
												 photoAdapter.putPosition(selectedDate,pageIndex-2);
											 }else if(pageState == -1){
												 pageState = 0;
												 UIUtil.showToast(parentActivity,"已经是第一页了！");
												 photoAdapter.putPosition(selectedDate,pageIndex-1);
											 }
											 break;
										 }else {
											 // Moving back onto page 1 shows the first-page toast
											 // and records position 0; on any other page pageState
											 // stays -1.
											 if(pageState == -1){
												 if(pageIndex == 1){
													 pageState = 0;
													 UIUtil.showToast(parentActivity,"已经是第一页了！");
													 photoAdapter.putPosition(selectedDate,pageIndex-1);
												 }
											 }
										 }
										
										 // The adapter is rebuilt from photoItems so the changed
										 // group redraws, and the break stops the search after the
										 // first match.
										 photoAdapter.clear();
										 photoAdapter.addAll(photoItems);
									     photoAdapter.notifyDataSetChanged();
									     break;
									 }
								 }
								
								 
							 }
						 }
						break;
					default:
						break;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Orders by dt descending; equal dates compare as 0.
	 */
	private class PhotosItemComparator implements Comparator{

		@Override
		public int compare(Object o1, Object o2) {
			return compareByDate((PhotosItem)o1,(PhotosItem)o2);
		}
		
		public int compareByDate(PhotosItem o1,PhotosItem o2){
			return o1.getDt()<o2.getDt() ? 1 : (o1.getDt()>o2.getDt() ? -1 : 0);
		}
		
	}
	
	/**
	 * Puts the MorePhoto with the larger id first.
	 */
	private class MorePhotoComparator implements Comparator{

		@Override
		public int compare(Object o1, Object o2) {
			return compareById((MorePhoto)o1, (MorePhoto)o2);
		}
		
		
		public int compareById(MorePhoto o1,MorePhoto o2){
			return (o1.getId()<o2.getId()) ? 1 : -1;
		}
		
	}
	
	
}
