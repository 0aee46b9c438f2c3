/*
 * Shows class photo albums in a grid and reloads them from the server. onCreate builds the grid,
 * then requestAlbums asks PhotoApi for the album list of FramgentActivity.classId. onGetResult
 * parses the reply, sorts it by id with larger ids first and puts it into both the albums list and
 * the adapter. The static flag UIUtil.dialogEnabled links these steps: it is true on the first
 * load so a progress dialog shows, onResume then clears it instead of loading twice, and later
 * resumes reload without a dialog and replace the list.
 */
package cn.teltaren.xxt.ui.student;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.teltaren.xxt.R;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.adapter.AlbumAdapter;
import cn.teltaren.xxt.api.moment.PhotoApi;
import cn.teltaren.xxt.bean.ClassAlbum;
import cn.teltaren.xxt.bean.ClassAlbumList;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.FramgentActivity;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.MyGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

/**
 * Photo AlbumList
 * 
 *
 */
public class StudentFragment  extends XXTBaseActivity  implements IApiCallBack {
	
	private ArrayList<ImageView> imageViews;
	private Context parentContext;
	private MyGridView gridView;
	private AlbumAdapter adapter;
	/**
	 * Kept in step with the adapter, since AlbumItemClickListener looks up taps by their position
	 * in this list.
	 */
	List<ClassAlbum> albums = new ArrayList<ClassAlbum>();
	private int userId ,userType;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.student_fragment);
		UIUtil.dialogEnabled = true;
		parentContext = this.getParent();
		initGridView();
		requestAlbums();
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// The first onResume after onCreate finds the flag true, so it only clears it; every later
		// resume reloads.
		if(!UIUtil.dialogEnabled){
			requestAlbums();			
		}else{
			UIUtil.dialogEnabled = false;
		}
	}
	
	private void requestAlbums(){
		userId = BaseApplication.getCurrentRole().getUserId();
		userType = BaseApplication.getCurrentRole().getUserType();
		if(UIUtil.dialogEnabled){
			DialogUtil.showProgressDialog(this, "加载中，请稍候...");
			DialogUtil.setDialogCancelable(true);
		}
		
		//查询班级相册列表
		PhotoApi.getInstance().requestPhotoList(mContext,2,FramgentActivity.classId.longValue(), this);
	}
	
	private void initGridView() {
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);  
	    // Screen width in pixels is handed to AlbumAdapter together with the hosting parent
	    // context.
	    int width = wm.getDefaultDisplay().getWidth();
		adapter = new AlbumAdapter(parentContext,this,width);
		
		gridView = (MyGridView) this.findViewById(R.id.student_gridview);
		gridView.setHaveScrollbar(false);
		gridView.setAdapter(adapter);
		gridView.setSelector(R.drawable.item_press_black10_selector);
		adapter.notifyDataSetChanged();
		gridView.setOnItemClickListener(new AlbumItemClickListener(this));
	}
	
	/**
	 * 获取相册列表回调
	 */
	@Override
	public void onGetResult(final String url, final String cmd, final JSONObject json, final int errorCode) {
		try {
			if (json != null && errorCode == 0) {
				// Two command codes are accepted as the album-list reply; a valid reply with any
				// other code shows a service-unavailable toast.
				if(("110051".equals(cmd) || "10051".equals(cmd))){
					ClassAlbumList albumList = FastJsonUtil.parseObject(json.toString(), ClassAlbumList.class);
					List<ClassAlbum>tempAlbums = new ArrayList<ClassAlbum>();
					// An empty or missing item list yields an empty tempAlbums, so nothing is
					// added to the grid.
					if(albumList != null && albumList.getItems() != null && albumList.getItems().size() > 0){
						for(ClassAlbum album :albumList.getItems()){
							tempAlbums.add(album);
						}
						
						Collections.sort(tempAlbums, new AlbumIdComparator());
						
					}
					
					// On reloads the old items are removed first so the grid is replaced, not
					// appended; albums is then pointed at the same tempAlbums list the adapter
					// received.
					if(!UIUtil.dialogEnabled){
						albums.clear();
						adapter.clear();
						albums = tempAlbums;
						adapter.addAll(tempAlbums);
						adapter.notifyDataSetChanged();						
					}else{
						albums = tempAlbums;
						adapter.addAll(tempAlbums);
						adapter.notifyDataSetChanged();
					}
					
				} else {
					 UIUtil.showToast(parentContext, "无法响应您请求的服务!");
				}
			} else {
				UIUtil.showToast(mContext, "请求失败!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs for every outcome, including a parse exception, so the dialog opened by
			// requestAlbums is closed whatever happens.
			if (DialogUtil.isProgressDialogShowing())
				DialogUtil.closeProgressDialog();
		}
	}
	
	private class AlbumIdComparator implements Comparator{

		@Override
		public int compare(Object arg0, Object arg1) {
			return compareById((ClassAlbum)arg0, (ClassAlbum)arg1);
		}
		
		public int compareById(ClassAlbum a1,ClassAlbum a2){
			// Orders by numeric id, larger first: ids "5" and "9" give 5<9, so compare returns 1
			// and 9 sorts ahead of 5. A non-numeric id throws NumberFormatException, which the
			// catch in onGetResult absorbs, leaving the grid unchanged.
			return Integer.parseInt(a1.getId())<Integer.parseInt(a2.getId())?1:-1;
		}
	}
}
