/*
 * Loads one news item's comments of commentType 1 into a pull-to-refresh list, ten per request,
 * and patches the rows when a child screen returns. onCreateView configures the list, then
 * attaches the refresh listener, adapter and click listener before asking for the first page.
 * Every listener and callback receives this fragment. Paging continues from the dt of the last
 * held comment. An OK result under request code 100 replaces or removes the comment with a
 * matching id.
 */
package cn.teltaren.xxt.ui.gz.comment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase.Mode;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.adapter.gz.topic.TopicCommentAdapter;
import cn.teltaren.xxt.api2.CircleApi;
import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.bean.CampusNewsComment;
import cn.teltaren.xxt.ui.XXTBaseFragment;
import cn.teltaren.xxt.R;

import java.util.LinkedList;
import java.util.List;

@SuppressLint("ValidFragment")
public class LatestCommentFragment extends XXTBaseFragment {

	private static int pageSize=10;
	private static int commentType=1;
	PullToRefreshListView pullListView;
	private ListView listView;
	private Context context;
	private View rootView;
	TopicCommentAdapter adapter;
	/**
	 * loadMore reads the last element's dt as a long cursor, so at least one comment with a
	 * numeric dt must be here first.
	 */
	LinkedList<CampusNewsComment> comments = new LinkedList<CampusNewsComment>();
	int topicType;
	CampusNews news;
	Handler handler;
	/**
	 * Only results returned under this code are handled in onActivityResult.
	 */
	static int requestCode=100;
	public LatestCommentFragment() {
	}

	/**
	 * Through the empty constructor news stays null, and loadFirstPage then sends no request; this
	 * argument constructor is why ValidFragment is suppressed.
	 */
	public LatestCommentFragment(int topicType,CampusNews news,Handler handler) {
		this.topicType = topicType;
		this.news = news;
		this.handler = handler;
	}
	
	/**
	 * Nothing happens before onCreateView sets rootView, so early calls send no request.
	 */
	public void reload(){
		if(rootView!=null){
			loadFirstPage();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing null as parent drops the root layout's own layout parameters.
		rootView = inflater.inflate(R.layout.gz_comment_fragment, null);
		context = rootView.getContext();
		initView(rootView);
		setupRefresh();
		setupItemClick();
		loadFirstPage();
		return rootView;
	}

	private void initView(View parent) {
		pullListView = (PullToRefreshListView) parent
				.findViewById(R.id.comment_listview);
		// Both pull directions are enabled; the pull-down indicator gets custom labels and no
		// drawable or refreshing text.
		pullListView.setMode(Mode.BOTH);
		listView = pullListView.getRefreshableView();
		
		pullListView.setLoadingDrawable(null, Mode.PULL_FROM_START);
		pullListView.setRefreshingLabel(null, Mode.PULL_FROM_START);
		pullListView.setPullLabel("下拉回到底部", Mode.PULL_FROM_START);
		pullListView.setReleaseLabel("放手回到底部", Mode.PULL_FROM_START);

	}
	private void setupItemClick(){
		listView.setOnItemClickListener(new LatestItemClickListener(this));
	}
	
	private void setupRefresh(){
		pullListView.setOnRefreshListener(new LatestRefreshListener(this));
		adapter = new TopicCommentAdapter(getActivity(),topicType);
		adapter.setCommentMode(true);
		listView.setAdapter(adapter);
	}
	

	private void loadFirstPage() {
		if (news == null) {
			return;
		}
		// First page: argument 1 and cursor 0L, where loadMore sends 2 and the last comment's dt.
		CircleApi.getInstance().loadCommentsNext(getActivity(), 0,
				news.getId(), commentType , 1, pageSize, 0L,topicType,0,
				new LatestRefreshCallback(this));
	}
	
	final void loadMore(){
		// An empty comments list makes get(-1) throw IndexOutOfBoundsException. A last dt of
		// "1500" becomes a cursor of 1500L.
		CircleApi.getInstance().loadCommentsNext(getActivity(), 0,
				news.getId(), commentType , 2, pageSize,
				Long.parseLong(comments.get(comments.size() - 1).getDt()),topicType,0,
				new LatestMoreCallback(this));
	}
	@Override
	public void onActivityResult(int requestCode2, int resultCode, Intent data) {
		getActivity();
		if ((resultCode == Activity.RESULT_OK) && (requestCode==requestCode2)) {
			// 在此处理数据.
			Bundle bundle = data.getExtras();
			// Type 2 swaps in the returned bean at the index with the same id; type 1 removes that
			// item; other types change nothing.
			if(bundle.containsKey("type")){
				int type = bundle.getInt("type");
				CampusNewsComment newsComment = bundle.containsKey("bean")?(CampusNewsComment) bundle.getSerializable("bean"):null;
				if(newsComment!=null){
					if(type==2){
						List<CampusNewsComment> dataList = adapter.getItems();
						CampusNewsComment dataBean;
						for(int i=0;i<dataList.size();i++){
							dataBean = dataList.get(i);
							if(dataBean.getId()==newsComment.getId()){
								adapter.getItems().set(i, newsComment);
								adapter.notifyDataSetChanged();
								return;
							}
						}
						
					}else if(type==1){
						for(CampusNewsComment bean:adapter.getItems()){
							if(bean.getId()==newsComment.getId()){
								// Leaving the method right after remove keeps the for-each loop
								// from iterating over the modified list.
								adapter.getItems().remove(bean);
								adapter.notifyDataSetChanged();
								return;
							}
						}
					}
				}
			}
		}
	}
}
