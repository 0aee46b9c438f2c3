/*
 * Grid of class albums for the current role. User types 2 and 3 are forwarded to FramgentActivity,
 * and a missing role closes the screen. Every other role gets a grid sized by screen width and a
 * progress dialog. Each onResume asks PhotoApi for the photo list, but only for user type 1.
 * onGetResult closes the dialog, rebuilds albumlist sorted by descending id, pushes it into the
 * adapter, and shows an empty-state image when the reply has no items.
 */
package cn.teltaren.xxt.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.adapter.ClassAlbumAdapter;
import cn.teltaren.xxt.api.moment.PhotoApi;
import cn.teltaren.xxt.bean.ClassAlbum;
import cn.teltaren.xxt.bean.ClassAlbumList;
import cn.teltaren.xxt.util.UIUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

/**
 * 学生家长相册.
 */
public class ClassAlbumActivity extends XXTBaseActivity implements View.OnClickListener,IApiCallBack {

	private Context context;
	
	private ClassAlbumAdapter adapter;
	private GridView gv;

	
	private ImageView mBack;
	/**
	 * Reused across replies; each successful reply clears it before refilling.
	 */
	final List<ClassAlbum> albumlist = new ArrayList<ClassAlbum>();
	public static int mPosition = 0;
	/**
	 * Copied from the role in onCreate and sent with every photo-list request.
	 */
	int userType;
	int classId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView(R.layout.class_album_main);
		context = this;
		// User types 2 and 3 are sent to FramgentActivity with the class id as a string plus the
		// class name. finish() does not return, so onCreate returns right after it.
		if (role != null && (role.getUserType() == 2 || role.getUserType() == 3)) {
			Bundle bundle = new Bundle();
			bundle.putString("classId", String.valueOf(BaseApplication.getCurrentRole().getClassId()));
			bundle.putString("name", BaseApplication.getCurrentRole().getClassName());
			Intent intent = new Intent(ClassAlbumActivity.this,FramgentActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			return;
		} else {
			if (role == null) {
				finish();
				return;
			}
			userType = role.getUserType();
			classId = role.getClassId();
		}
		initViews();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back to this screen refetches the list for user type 1.
		if (role != null) {
			if (role.getUserType() == 1) {
				loadAlbums();
			}
		}
	}
	private void initViews(){
		// The title is overridden only for the cn.teltaren.xxt.guangdong package and user type 1.
		if(pkName.equals("cn.teltaren.xxt.guangdong") && BaseApplication.getCurrentRole().getUserType() == 1){
			((TextView) findViewById(R.id.title)).setText("相册");
		}
		// Closed in onGetResult.
		DialogUtil.showProgressDialog(context, "数据加载中……");
		mBack = (ImageView) findViewById(R.id.btn_back);
		mBack.setOnClickListener(this);
		
		WindowManager wManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		int width  = wManager.getDefaultDisplay().getWidth();
		// The adapter receives the screen width in pixels.
		adapter = new ClassAlbumAdapter(context, this,width);
		gv = (GridView) findViewById(R.id.gridview);
		gv.setAdapter(adapter);
		gv.setSelector(R.drawable.item_press_black10_selector);
		adapter.notifyDataSetChanged();
		gv.setOnItemClickListener(new ClassAlbumItemClickListener(this));
	}

	private void loadAlbums() {
		PhotoApi.getInstance().requestPhotoList(this, userType, classId, this);
	}
	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		try {
			//返回数据为空或服务器返回错误
			if (json==null || json.getInt("cmd")==-1) {
				DialogUtil.closeProgressDialog();
				UIUtil.showToast(context, "无法响应您请求的服务!");
				return;
			}
			//只处理成功的请求
			if (errorCode != 0) {
				DialogUtil.closeProgressDialog();
				UIUtil.showToast(context, "请求失败!");
			}else{
				DialogUtil.closeProgressDialog();
				albumlist.clear();
				ClassAlbumList list = FastJsonUtil.parseObject(json.toString(),
						ClassAlbumList.class);
				//班级相册
				if (list != null && list.getItems()!=null) {
					for(ClassAlbum ab:list.getItems()){
						albumlist.add(ab);
					}
				
				// Once shown, the empty-state image stays visible, because nothing in this class
				// hides it again.
				if (list.getItems().size() < 1) {
					findViewById(R.id.iv_no).setVisibility(View.VISIBLE);
				}
				}
				// Sorting before the adapter is touched means an id that does not parse as an int
				// throws here; the exception is caught below and the adapter keeps its old
				// contents.
				Collections.sort(albumlist, new AlbumIdComparator());
				adapter.clear();
				adapter.addAll(albumlist);
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Orders albums by numeric id, largest first; comparing ids "3" and "7" returns 1, so "7"
	 * sorts ahead of "3".
	 */
	private class AlbumIdComparator implements Comparator<ClassAlbum> {
		@Override
		public int compare(ClassAlbum m1, ClassAlbum m2) {
			return compareIds(m1, m2);
		}
		public int compareIds(ClassAlbum class1,ClassAlbum class2){
			if(Integer.parseInt(class1.getId())<Integer.parseInt(class2.getId()))
				return 1;
			else
				return -1;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
