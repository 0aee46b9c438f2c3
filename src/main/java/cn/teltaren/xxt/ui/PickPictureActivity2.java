/*
 * Queries every external image row from MediaStore, turns each row into its own PictureFolder
 * holding one PictureBean (path, display name, modified date), and shows them in a list once a
 * background task has read the cursor. initViews must run before FolderLoadTask, because the task
 * reads the cursor and the column indices cached there. onPostExecute closes the cursor when it is
 * done. setFolderChecked maintains selectedFolders, which is the set the upload button sends
 * through FileSender with this activity as callback. onGetResult gathers the returned thumb and
 * original URLs and shares them to classId after the last upload reply.
 */
package cn.teltaren.xxt.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.teltaren.xxt.R;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.adapter.AlbumGridAdapter;
import cn.teltaren.xxt.adapter.PictureGridAdapter;
import cn.teltaren.xxt.api.moment.PhotoApi;
import cn.teltaren.xxt.g.m.file.FileSender;
import cn.teltaren.xxt.bean.Photos;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.db.bean.PictureBean;
import cn.teltaren.xxt.db.bean.PictureFolder;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists every image row from MediaStore as its own PictureFolder entry and lets the user select
 * entries. Selected files are uploaded, and once every upload has answered, the uploaded photos
 * are shared to classId.
 */
public class PickPictureActivity2 extends XXTBaseActivity implements OnClickListener,IApiCallBack{
	private boolean allChecked;
	private ArrayList<File> fileList;
	private ProgressBar loadingBar;
	private Context context;
	private LayoutInflater inflater;
	private ListView albumListView;
	private TextView uploadButton;
	private DisplayMetrics displayMetrics;
	private  LinearLayout bottomBar;
	private int pickedCount;
	private CheckBox checkAllBox;
	private AlbumGridAdapter folderAdapter;
	private PictureGridAdapter photoAdapter;
	/**
	 * One entry per image row, in cursor order, handed whole to AlbumGridAdapter.
	 */
	private ArrayList<PictureFolder> folders = new ArrayList<PictureFolder>();
	/**
	 * Entries to upload; setFolderChecked keeps them free of duplicates as judged by contains.
	 */
	private ArrayList<PictureFolder> selectedFolders = new ArrayList<PictureFolder>();
	private ArrayList<String> paths = new ArrayList<String>();
	 private  Cursor cursor;
     /**
      * Column positions are resolved once in initViews and reused for every row; they are only
      * valid for the cursor queried there.
      */
     private  int idColumn, bucketIdColumn,
             bucketNameColumn, displayNameColumn, dataColumn,dateModifiedColumn;
     String[] projection = new String[] {
    		 MediaStore.Images.Media.DATA,
             MediaStore.Images.Media._ID,
             MediaStore.Images.Media.TITLE,
             MediaStore.Images.Media.DISPLAY_NAME,
             MediaStore.Images.Media.DATE_ADDED,
             MediaStore.Images.Media.BUCKET_ID,
             MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
             MediaStore.Images.Media.DATE_MODIFIED
     };
     String groupByClause = " group by "+MediaStore.Images.Media.BUCKET_DISPLAY_NAME+" ";
	private ArrayList<Integer> positions = new ArrayList<Integer>();
	private List<Photos> photos = new ArrayList<Photos>();
	/** 还没有回复的上传数 */
	private int pendingUploads;
	/**
	 * Set from the "classId" extra in onCreate, or 0 when it is absent; being static, it is shared
	 * by all instances.
	 */
	public static long classId;
	private FileFilter imageFilter = new ImageFileFilter(this);
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.album_grid_layout);
		classId = getIntent().getLongExtra("classId", 0);
		context = this;
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initViews();
		// Rows are read off the UI thread. The list has no adapter and the progress bar stays
		// visible until onPostExecute.
		new FolderLoadTask().execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	
    private void initViews() {
    	loadingBar = (ProgressBar)findViewById(R.id.pb_load2);
		albumListView = (ListView)findViewById(R.id.album_listview_id);
		uploadButton  = (TextView)findViewById(R.id.album_upload_button_id);
		uploadButton.setOnClickListener(this);
		checkAllBox = (CheckBox) findViewById(R.id.album_radiobutton_id);
		checkAllBox.setOnCheckedChangeListener(new PickPicture2CheckedListener(this));
		// No selection or sort order is given, so all external images come back in the provider's
		// default order. Each getColumnIndexOrThrow below throws IllegalArgumentException if a
		// projected column is absent.
		cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,projection,null,null,null);
		idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
	    bucketIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
	    bucketNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
	    displayNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
	    dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	    dateModifiedColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED);
    	
	}
    
    
    private void loadFolders(){
    	while(cursor.moveToNext()){
    		PictureFolder folder = new PictureFolder();
			PictureBean pictureBean = new PictureBean();
			folder.setFolder(cursor.getString(bucketNameColumn));
			pictureBean.setPath(cursor.getString(dataColumn));
			pictureBean.setPicturename(cursor.getString(displayNameColumn));
			folder.setDate(formatDate(cursor.getLong(dateModifiedColumn)));
			folder.setPicturebean(pictureBean);
			folder.setIscheckall(false);
			folders.add(folder);
    	}
    	folderAdapter = new AlbumGridAdapter(this,folders,displayMetrics);
    	albumListView.setAdapter(folderAdapter);
    	albumListView.setOnItemClickListener(itemClickListener);
    }
    
    /**
     * Expects milliseconds since the epoch and formats them as year/month/day in the default time
     * zone. A new formatter is built per call, so no instance is shared between threads.
     */
    private String formatDate(Long time){
    	SimpleDateFormat inputFormat  = new SimpleDateFormat("yyyy/MM/dd");
    	return inputFormat.format(new Date(time));
    }
    
    @Override
    public void onClick(View v){
    	int id = v.getId();
    	if(id == R.id.back_home_btn){
    		finish();
    	}else if (id == R.id.album_nav_checkoutall_id){
    		// allChecked toggles. The first press marks every PictureBean checked and relabels the
    		// control to cancel; the next press clears them all and restores the label.
    		// selectedFolders is not changed by either branch.
    		if(!allChecked){
    			for(int i=0;i<folders.size();i++){
    				folders.get(i).getPicturebean().setIscheck(true);
    				folderAdapter.setFolders(folders);
    			}
    			((TextView)findViewById(R.id.album_nav_checkoutall_id)).setText(R.string.cancle);
    			allChecked = true;
    		} else{
    			for(int i=0;i<folders.size();i++){
    				folders.get(i).getPicturebean().setIscheck(false);
    				folderAdapter.setFolders(folders);
    			}
    			((TextView)findViewById(R.id.album_nav_checkoutall_id)).setText(R.string.album_nav_checkoutall_string);
    			allChecked = false;
    		}
    	} else if (id == R.id.album_upload_button_id){
    		String host = "http://"+UserSession.getInstance().getConfig().getAddress();
    		// 只分享这一次上传的照片
    		photos.clear();
    		// Set before any upload starts, so the replies counted in onGetResult are measured
    		// against this batch. For example, three selected entries give 3, and the share fires
    		// on the third "-100" reply. With nothing selected, no upload is sent and nothing is
    		// shared.
    		pendingUploads = selectedFolders.size();
    		for(PictureFolder folder:selectedFolders){
    			String path = folder.getPicturebean().getPath();
    			File file = new File(path);
    			FileSender.getInstance().uploadFile(mContext, host,
    			 		"mobile/pull/upload/albumpic", BaseApplication.getCurrentRole().getAreaAbb(),
    			 		BaseApplication.getCurrentRole().getUserId() + "", BaseApplication.getCurrentRole().getUserType() + "",
    			 		file, this);
    		}
    	}
    }
    
    OnItemClickListener itemClickListener = new PickPicture2ItemClickListener(this);
	/**
	 * Only an upload reply with cmd 0 adds a photo. A missing cmd, thumb or original key
	 * throws JSONException, which is printed, and that json is dropped.
	 */
	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {
		try {
			if(json != null && json.getInt("cmd") == 0){
				String thumb = json.getString("thumb");
				String original = json.getString("original");
				Photos photo = new Photos();
				photo.setOriginal(original);
				photo.setThumb(thumb);
				photos.add(photo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 上传的回复 (cmd "-100") 都到了再分享
		if ("-100".equals(cmd) && --pendingUploads == 0) {
			// The student id is narrowed to int; a role whose user type is 1 sends 0 instead.
			int studentId = (int)BaseApplication.getCurrentRole().getStudentId();  
			if(role.getUserType()==1){
				studentId = 0;
			}
			// photos holds one entry per reply with cmd 0, in reply order rather than selection
			// order. Uploads whose reply lacked that are simply absent.
			PhotoApi.getInstance().sharePhotos(mContext, classId, photos, studentId, 1, this);
		}
	}
	
	/**
	 * Type 1 adds the folder unless it is already present; any other type removes it if present.
	 * Membership relies on PictureFolder equality through contains and remove.
	 */
	public void setFolderChecked(PictureFolder folder,int type){
		if(type==1){
			if(!selectedFolders.contains(folder)){
				selectedFolders.add(folder);
			}
		}else{
			if(selectedFolders.contains(folder)){
				selectedFolders.remove(folder);
			}
		}
	}
	
	private class FolderLoadTask extends AsyncTask<Void,Void,Object>{

		@Override
		protected Object doInBackground(Void... params) {
			return loadFolders(params);
		}
		
		protected Object loadFolders(Void... params) {
			// A null cursor, or one with no rows, leaves folders empty; onPostExecute still
			// attaches an adapter over the empty list.
			if (cursor == null) {
				return null;
			}
			if (!cursor.moveToFirst()) {
				return null;
			}
			do {
				PictureFolder folder = new PictureFolder();
				PictureBean pictureBean = new PictureBean();
				folder.setFolder(cursor.getString(bucketNameColumn));
				pictureBean.setPath(cursor.getString(dataColumn));
				pictureBean.setPicturename(cursor.getString(displayNameColumn));
				// DATE_MODIFIED is stored in seconds, so it is scaled to the milliseconds
				// formatDate expects; for example, 1500 becomes 1,500,000.
				folder.setDate(formatDate(cursor.getLong(dateModifiedColumn) * 1000L));
				folder.setPicturebean(pictureBean);
				folder.setIscheckall(false);
				folders.add(folder);
			} while (cursor.moveToNext());

			return null;
	    }

		@Override  
	    protected void onPostExecute(Object result) {  
	        super.onPostExecute(result); 
	        loadingBar.setVisibility(View.GONE);
	        if (cursor != null) {
	        	// Closed after the last read, so loading again would need a new query like the one
	        	// in initViews.
	        	cursor.close();
	        }
	        folderAdapter = new AlbumGridAdapter(PickPictureActivity2.this,folders,displayMetrics);
	    	albumListView.setAdapter(folderAdapter);
	    	albumListView.setOnItemClickListener(itemClickListener);
	    }  		
	}
	private class FileDateComparator implements Comparator {
		public FileDateComparator() {
		}

		public int compare(Object file1, Object file2) {
			return compareModified((File) file1, (File) file2);
		}
		
		/**
		 * Orders newer files first. It returns 1 when file1 is older and -1 otherwise, so it never
		 * returns 0: times 5 and 9 give 1, 9 and 5 give -1, and 7 and 7 give -1.
		 */
		public int compareModified(File file1, File file2){
			if(file1.lastModified() < file2.lastModified()){
				return 1;
			} else{
				return -1;
			}
		}
    } 
}
