/*
 * Loads one expert topic's comments of commentType 1 into a pull-to-refresh list, ten per request.
 * It also offers reload for the first page. onCreateView configures the list, then attaches the
 * refresh listener, adapter and click listener before the first request. Every listener and
 * callback receives this fragment. Later pages start from the last held comment's dt. An OK result
 * of type 1 removes the comment with the returned id.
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
import cn.teltaren.xxt.bean.CampusNewsComment;
import cn.teltaren.xxt.bean.gz.ExpertTopic;
import cn.teltaren.xxt.ui.XXTBaseFragment;
import cn.teltaren.xxt.R;

import java.util.LinkedList;

@SuppressLint("ValidFragment")
public class SpecialLatestCommentFragment extends XXTBaseFragment {
	/**
	 * Shared value passed to the adapter and to each comment request.
	 */
	static int topicType = 8;
	private static int commentType=1;
	private static int pageSize=10;
	PullToRefreshListView pullListView;
	private ListView listView;
	private Context context;
	private View rootView;
	TopicCommentAdapter adapter;
	/**
	 * loadMore turns the last element's dt into a long cursor, so at least one comment with a
	 * numeric dt must be held first.
	 */
	LinkedList<CampusNewsComment> comments = new LinkedList<CampusNewsComment>();
	ExpertTopic topic;
	Handler handler;
	static int requestCode=100;
	
	public SpecialLatestCommentFragment() {
		
	}

	/**
	 * The empty constructor leaves topic null, which makes loadFirstPage return without a request.
	 */
	public SpecialLatestCommentFragment(ExpertTopic topic,Handler handler) {
		this.topic = topic;
		this.handler = handler;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating without a parent drops the root layout's own layout parameters.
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
		// Both pull directions work; only the pull-down indicator is restyled, with no drawable or
		// refreshing text.
		pullListView.setMode(Mode.BOTH);
		listView = pullListView.getRefreshableView();
		pullListView.setLoadingDrawable(null, Mode.PULL_FROM_START);
		pullListView.setRefreshingLabel(null, Mode.PULL_FROM_START);
		pullListView.setPullLabel("下拉回到底部", Mode.PULL_FROM_START);
		pullListView.setReleaseLabel("放手回到底部", Mode.PULL_FROM_START);

	}
	/**
	 * Has no rootView check, so a call before onCreateView still sends a request once topic is
	 * set.
	 */
	public void reload(){
		loadFirstPage();
	}
	private void setupRefresh(){
		pullListView.setOnRefreshListener(new SpecialLatestRefreshListener(this));
		adapter = new TopicCommentAdapter(getActivity(),topicType);
		adapter.setCommentMode(true);
		listView.setAdapter(adapter);		
	}
	
	private void setupItemClick(){
		listView.setOnItemClickListener(new SpecialLatestItemClickListener(this));
	}

	private void loadFirstPage() {
		if (topic == null) {
			return;
		}
		// The first page goes out with 1 and cursor 0L, where loadMore uses 2 and the last
		// comment's dt.
		CircleApi.getInstance().loadCommentsNext(getActivity(), 0,
				topic.getId(), commentType , 1, pageSize, 0L,topicType,0,
				new SpecialLatestRefreshCallback(this));
	}
	
	final void loadMore(){
		// With no comments held, get(-1) throws IndexOutOfBoundsException. A last dt of "1500" is
		// sent as 1500L.
		CircleApi.getInstance().loadCommentsNext(getActivity(), 0,
				topic.getId(), commentType , 2, pageSize,
				Long.parseLong(comments.get(comments.size() - 1).getDt()),topicType,0,
				new SpecialLatestMoreCallback(this));
	}
	@Override
	public void onActivityResult(int requestCode2, int resultCode, Intent data) {
		getActivity();
		if ((resultCode == Activity.RESULT_OK) && (requestCode==requestCode2)) {
			// 在此处理数据.
			Bundle bundle = data.getExtras();
			if(bundle.containsKey("type")){
				int type = bundle.getInt("type");
				CampusNewsComment newsComment = bundle.containsKey("bean")?(CampusNewsComment) bundle.getSerializable("bean"):null;
				// Only type 1 is handled, removing the adapter item whose id equals the returned
				// bean's; type 2 results leave the list as is.
				if(newsComment!=null&&type==1){
					for(CampusNewsComment bean:adapter.getItems()){
						if(bean.getId()==newsComment.getId()){
							adapter.getItems().remove(bean);
							// Returning straight after remove prevents the for-each iterator from
							// advancing over the changed list.
							adapter.notifyDataSetChanged();
							return;
						}
					}
				}
			}
		}
	}
}
