/*
 * Binds NotifyHuiFuBean replies to reused rows that show the time, content, user name and an
 * avatar loaded through Volley's ImageLoader from RequestManager. The list given to the
 * constructor or to setReplyList is kept by reference, and null is replaced with an empty list.
 * setReplyList also calls notifyDataSetChanged so the list redraws.
 */
package cn.teltaren.xxt.msgnotify.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.xxt.bean.NotifyHuiFuBean;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.CircleImageView;

import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 回复列表Adapter
 */
public class ReplyListAdapter extends BaseAdapter {

	private List<NotifyHuiFuBean> replyList =  new ArrayList<NotifyHuiFuBean>();
	/**
	 * Taken once per adapter and passed to every avatar view for loading and caching.
	 */
	private ImageLoader imageLoader = RequestManager.getImageLoader();
	private LayoutInflater inflater;
	private Context context;
	private int userId = BaseApplication.getCurrentRole().getUserId();

	private ReplyActionListener listener=null;

	@Override
	public Object getItem(int position) {
		return getReply(position);
	}

	public ReplyListAdapter(Context context, List<NotifyHuiFuBean> replyList) {
		this.context = context;
		BaseApplication.getCurrentRole();
		inflater = LayoutInflater.from(context);
		if(replyList==null){
			this.replyList = new ArrayList<NotifyHuiFuBean>();
		}else{
			this.replyList = replyList;
		}
	}
	
	
	/**
	 * Replaces the list, with null becoming empty, and triggers a redraw.
	 */
	public void setReplyList(List<NotifyHuiFuBean> replyList){
		this.replyList = null;
		if(replyList==null){
			this.replyList = new ArrayList<NotifyHuiFuBean>();
		}else{
			this.replyList = replyList;
			int len = replyList.size();
			for(int i=0; i<len; i++){

			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return replyList!=null ? replyList.size() : 0 ;
	}

	/**
	 * Returns null only for an empty list; an out-of-range index on a non-empty list throws.
	 */
	public NotifyHuiFuBean getReply(int position) {
		return replyList!=null&&replyList.size()>0 ? replyList.get(position): null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		new ArrayList<>();
		
		NotifyHuiFuBean replyBean = getReply(position);
		// A row is inflated only when nothing is recycled; its views are cached in a
		// ReplyViewHolder tag.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.msg_notify_list_item, null);
			ReplyViewHolder  holder = new ReplyViewHolder();
			holder.contentView     =(TextView)     convertView.findViewById(R.id.msg_notify_reply_content);
			holder.timeView        =(TextView)     convertView.findViewById(R.id.msg_notify_reply_time);
			holder.userNameView    =(TextView)     convertView.findViewById(R.id.msg_notify_reply_user_name);
			holder.headView        =(CircleImageView)      convertView.findViewById(R.id.msg_notify_reply_user_head_view);		
			convertView.setTag(holder);
		}

		ReplyViewHolder  holder = (ReplyViewHolder)convertView.getTag();
		
		// A null or unparsable time leaves msgDt at -1 without a toast, and the formatter still
		// receives -1.
		String dt = replyBean.getDt();
		long msgDt=-1;
		try {
			msgDt = Long.parseLong(dt);
		} catch (Exception e) {}
		holder.timeView.setText(DateUtil.getModularizationDateForMsgNotice(msgDt));
		holder.contentView.setText(replyBean.getContent());
		holder.userNameView.setText(replyBean.getUser());
		// The image request is made only for a non-null, valid URL; otherwise the head view is
		// cleared.
		if(replyBean.getUserThumb()!=null && UIUtil.isValidUrl(replyBean.getUserThumb())) {
			holder.headView.setImageUrl(replyBean.getUserThumb(),imageLoader);
		} else {
			// Passing null clears an avatar left from a recycled row, so a reply without a
			// thumbnail does not show another user's picture.
			holder.headView.setImageUrl(null,imageLoader);
		}

		return convertView;
	}

	/**
	 * Holds a row's avatar, name, time and content views for reuse.
	 */
	public static class ReplyViewHolder {
		CircleImageView headView;
		TextView userNameView;
		TextView timeView;
		TextView contentView;
	}

	public void setActionListener(ReplyActionListener listener){
		this.listener = listener;
	}


	public interface ReplyActionListener{
		public  void onAction();
	}

}
