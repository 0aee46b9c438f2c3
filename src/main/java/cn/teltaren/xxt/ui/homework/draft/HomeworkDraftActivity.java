/*
 * Shows the locally stored homework drafts, newest first. onResume clears the list and reloads
 * every draft from HomeworkListDb. Each stored HomeworkListBeanTwo becomes a HomeworkListBean, and
 * its image and audio strings become Image and Audio objects. The beans are sorted by descending
 * dt and handed to the adapter; an empty result shows the empty-state image instead. When a screen
 * started with request code 100 returns backType "4", the draft with the returned id is deleted
 * and the list is rebuilt the same way.
 */
package cn.teltaren.xxt.ui.homework.draft;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import cn.teltaren.xxt.R;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.adapter.HomeworkDraftAdapter;
import cn.teltaren.xxt.bean.Audio;
import cn.teltaren.xxt.bean.HomeworkListBeanTwo;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.homework.HomeworkListBean;
import cn.teltaren.xxt.db.HomeworkListDb;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

@SuppressWarnings("unchecked")
public class HomeworkDraftActivity extends XXTBaseActivity {

	private ArrayList<HomeworkListBeanTwo> draftList;
	
	private HomeworkDraftAdapter adapter;
	private ListView listView;
	private ArrayList<HomeworkListBean> beanList = new ArrayList<HomeworkListBean>();

	private ImageView backButton;
	private ImageView emptyView;
	private PullToRefreshListView pullListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.homework_draft_activity);
		initViews();
	}
	
	private void initViews(){
		backButton=(ImageView) findViewById(R.id.homework_draft_btn_back);
		emptyView=(ImageView) findViewById(R.id.homework_draft_empty);
		pullListView = (PullToRefreshListView) findViewById(R.id.draft_listview);
		// Pull gestures are switched off; loading happens in onResume and after a deletion.
		pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
		pullListView.setOnRefreshListener(new DraftRefreshListener(this));
		listView = pullListView.getRefreshableView();

		adapter = new HomeworkDraftAdapter(this,role.getUserType());
		listView.setAdapter(adapter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clearing first matters because loadDrafts appends to both beanList and the adapter;
		// without it each resume would add the drafts again.
		clearList();
		loadDrafts();
	}
	
	private void loadDrafts(){
		try {
			// A failed query is only logged, and the null and size check below then decides
			// between the list and the empty view.
			draftList = (ArrayList<HomeworkListBeanTwo>) HomeworkListDb.getInstance(mContext).getAllHomework();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if(draftList!=null&&draftList.size()>0){
			for(int i=0;i<draftList.size();i++){
				HomeworkListBean bean = new HomeworkListBean();
				bean.setDt(draftList.get(i).getDt());
				bean.setClassName(draftList.get(i).getClassName());
				bean.setSubjectId(draftList.get(i).getSubjectId());
				bean.setSubjectName(draftList.get(i).getSubjectName());
				bean.setContent(draftList.get(i).getContent());
				bean.setId(draftList.get(i).getId());
				bean.setClassidstring(draftList.get(i).getClassId());
				// Images are stored as one comma-separated string of paths, and each path fills
				// original, thumb and file path; "a.jpg,b.jpg" becomes two Image objects.
				if(draftList.get(i).getImages()!= null && !draftList.get(i).getImages().equals("")){
					String images = draftList.get(i).getImages();
					ArrayList<Image> imgs = new ArrayList<Image>();
					String paths[] = images.split(",");
					for(String s : paths){
						Image img = new Image();
						img.setOriginal(s);
						img.setThumb(s);
						img.setFilePath(s);
						imgs.add(img);
					}
					bean.setImages(imgs);
				}
				// The audio string is used as a single path for both file path and URL, and the
				// stored duration must parse as an int or parseInt throws NumberFormatException.
				if(draftList.get(i).getAudios()!= null && !draftList.get(i).getAudios().equals("")){
					String audios = draftList.get(i).getAudios();
					ArrayList<Audio> audis = new ArrayList<Audio>();
					Audio audi = new Audio();
					audi.setFilePath(audios);
					audi.setUrl(audios);
					audi.setDuration(Integer.parseInt(draftList.get(i).getDurtion()));
					audis.add(audi);
					bean.setAudios(audis);
				}
				beanList.add(bean);
			}
			// Sorting happens before addAll so that the adapter receives the rows newest first.
			Collections.sort(beanList, new DraftTimeComparator());
			adapter.addAll(beanList);
			adapter.notifyDataSetChanged();
			emptyView.setVisibility(View.GONE);
		}else{
			emptyView.setVisibility(View.VISIBLE);
		}
	}
	

	/**
	 * Orders by descending dt: 200 against 100 returns -1, so the 200 draft comes first. Equal
	 * times return 0, and Collections.sort is stable, so tied drafts keep their database order.
	 */
	private class DraftTimeComparator implements Comparator {

		@Override
		public int compare(Object o1, Object o2) {
			return compareDraft((HomeworkListBean) o1, (HomeworkListBean) o2);
		}

		public int compareDraft(HomeworkListBean draft1, HomeworkListBean draft2) {
			// 按时间逆序排序，新的排在前面
			if (draft1.getDt() < draft2.getDt())
				return 1;
			else if (draft1.getDt() > draft2.getDt())
				return -1;
			else
				return 0;
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch (requestCode) {
		case 100:
			// Only non-null data with a backType of "4" deletes the draft; any other result leaves
			// the list as it is.
			if(data!=null&&data.getExtras().getString("backType").equals("4")){
				String id=data.getStringExtra("id");
				try {
					HomeworkListDb.getInstance(mContext).deleteHomework(id);
					// After the delete, the whole list is rebuilt from the database rather than
					// having one row removed.
					clearList();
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

	/**
	 * 清空列表
	 */
	private void clearList(){
		beanList.clear();
		adapter.clear();
	}
	
}
