/*
 * Shows a teacher's saved notification drafts. On each resume it reads all drafts from the local
 * database, turns each draft's stored image and audio strings into Image and Audio lists, sorts
 * them newest first and fills the adapter. Tapping a row opens the compose screen with that draft;
 * a result carrying backType "4" deletes that draft and reloads the list. The adapter reports back
 * through the shared handler, and because loadDrafts only appends to the adapter, every reload
 * clears the adapter first.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.teltaren.xxt.R;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.bean.Audio;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.NotifyDraftBean;
import cn.teltaren.xxt.db.NotifyDraftDao;
import cn.teltaren.xxt.msgnotify.adapter.TeacherNotifyDraftAdapter;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 
 * 老师短信通知草稿箱
 * 
 */
public class TeacherNotifyDraftActivity extends XXTBaseActivity implements View.OnClickListener{
	/**上下文**/
	Context context;
     /**返回按钮**/
    private ImageView backButton;
    /**列表**/
    private PullToRefreshListView pullListView;
    /**
     * Inner list taken from the pull-to-refresh wrapper; click positions from the wrapper run one
     * past the draftList index.
     */
    private ListView listView;
    /**适配器**/
    TeacherNotifyDraftAdapter adapter;
    /**草稿数据**/
	private ArrayList<NotifyDraftBean> loadedDrafts;
	private LinearLayout emptyView;//草稿为空时
	//草稿列表数据
	ArrayList<NotifyDraftBean> draftList=new ArrayList<NotifyDraftBean>();
		 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.msg_notify_draft_activity);
		//获取手机分辨率
		metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		
		initViews();
	}
	
	/**
	 * 
	 * 初始化数据
	 */
	private void initViews(){
		//应用上下文
		context = this;
		//返回按钮
		backButton=(ImageView)findViewById(R.id.msg_notify_draft_btn_back);
		backButton.setOnClickListener(this);
		//草稿为空视图
		emptyView = (LinearLayout) findViewById(R.id.llDraftEmpty);
		//草稿列表
		pullListView = (PullToRefreshListView) findViewById(R.id.msg_notify_draft_listview);
		// Pulling is turned off, so the list is refreshed only by onResume, onActivityResult or
		// handler message 1.
		pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView = pullListView.getRefreshableView();
		//列表适配器
		adapter = new TeacherNotifyDraftAdapter(context);
		// The adapter posts messages to this handler, what 0 to redraw and what 1 to reload.
		adapter.setHandler(handler);
		listView.setAdapter(adapter);
		
		pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(draftList!=null && draftList.size()>0){
					// Position is shifted by one: a tap at position 1 opens draftList.get(0).
					NotifyDraftBean draft=draftList.get(position-1);
					Intent intent=new Intent(context,TeacherCreateMsgNotifyActivityGD.class);
					intent.putExtra("bean", draft);
					// Request code 100 is the case handled in onActivityResult.
					startActivityForResult(intent, 100);
				}
				
			}
		});
		
	}
	
	/**加载草稿本地数据**/
	final void loadDrafts(){
		//获取草稿箱数据
		try {
			// The cast requires the DAO to return an ArrayList; on SQLException the field keeps
			// the drafts from the previous load.
			loadedDrafts=(ArrayList<NotifyDraftBean>) NotifyDraftDao.init().getNotifyDrafts();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		draftList.clear();
		if(loadedDrafts!=null && loadedDrafts.size()>0){
			for(int i=0;i<loadedDrafts.size();i++){
				NotifyDraftBean loadDraft=loadedDrafts.get(i);
				if(loadDraft!=null){
					//图片
					if(loadDraft.getImages()!=null && !loadDraft.getImages().equals("")){
						ArrayList<Image> mImages = new ArrayList<Image>();
						//图片组
						String array[] = loadDraft.getImages().toString().split("\\|");
						if(array!=null && array.length>0){
							for(int s=0; s<array.length;s++){
								if(array[s]!=null && array[s].length()!=0){
									//原图
									Uri uri = Uri.fromFile(new File(array[s]));
									// Builds a "file:" form of the local path, used as both the
									// original and the thumbnail address.
									String mUri = uri.getScheme() + ":" + uri.getSchemeSpecificPart();
									Image image = new Image();
									image.setOriginal(mUri);
									image.setThumb(mUri);
									image.setFilePath(array[s]);
									mImages.add(image);
								}
							}
						}
						//添加到图片集合
						loadDraft.setImagesList(mImages);
					}
				   //语音
				   if(loadDraft.getAudios()!=null && !loadDraft.getAudios().equals("")){
					   // The audio string is treated as one path and used as both file path and
					   // URL.
					   ArrayList<Audio> audios = new ArrayList<Audio>();
					   Audio audio=new Audio();
					   audio.setFilePath(""+loadDraft.getAudios());
					   audio.setUrl(""+loadDraft.getAudios());
					   audios.add(audio);
					   loadDraft.setAudiosList(audios);
				   }
				   draftList.add(loadDraft);
				}
			}
			//按时间排序
			Collections.sort(draftList, new DraftDateComparator());
			emptyView.setVisibility(View.GONE);
			// addAll appends, so the adapter must already be empty or rows repeat.
			adapter.addAll(draftList);
			adapter.notifyDataSetChanged();
		}else{
			// Shown when there are no drafts, including when the first load fails.
			emptyView.setVisibility(View.VISIBLE);
		}
	}
		
		
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.msg_notify_draft_btn_back) {
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so edits made in the compose screen show up.
		draftList.clear();
		adapter.clear();
		loadDrafts();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 100:
				//返回类型
				if(data!=null && "4".equals(data.getExtras().getString("backType"))){
					//获取草稿ID
					int id=data.getIntExtra("id", 0);
					try {
						//删除草稿箱数据
						NotifyDraftDao.init().deleteNotifyDraft(id);
						draftList.clear();
						adapter.clear();
						loadDrafts();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
		}
	}
	
	/** 消息处理器*/
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 0:
					//取消按钮
					adapter.notifyDataSetChanged();
					break;
				case 1:
					//删除多选框
					draftList.clear();
					adapter.clear();
					loadDrafts();
					break;
			}
		}
	};
	
	/**
	 * 草稿列表 时间排序
	 */
	private class DraftDateComparator implements Comparator{
        @Override
        public int compare(Object one, Object other) {
           
            return compareDates((NotifyDraftBean)one, (NotifyDraftBean)other);
        }
 
        public int compareDates(NotifyDraftBean one, NotifyDraftBean other) {
                // dt must be a numeric string, or Long.parseLong throws NumberFormatException and
                // the sort fails.
                long oneDt = Long.parseLong(one.getDt());
                long otherDt = Long.parseLong(other.getDt());
                // Descending order: with dt values 200 and 100 it returns -1, so the draft with dt
                // 200 comes first.
                return oneDt < otherDt ? 1 : (oneDt == otherDt ? 0 : -1);
        }
    }
	
	
}
