/*
 * Binds notifications that are waiting to be sent to list rows showing title, icon, send time,
 * date and shortened content. The constructor and setNotifyList both swap in the caller's list and
 * turn null into an empty one. getView reuses rows through a holder stored as the row's tag. Each
 * row's cancel button gets a NotifyItemClickListener2 that passes the row's bean to the handler
 * given at construction.
 */
package cn.teltaren.xxt.msgnotify.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.NotifyListBean;

import java.util.ArrayList;
import java.util.List;

import cn.teltaren.xxt.R;

 /** 待发列表adapter
 */
public class NotifyListAdapter3 extends BaseAdapter {

	private List<NotifyListBean> notifyList = new ArrayList<NotifyListBean>();
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Package-visible so that NotifyItemClickListener2 can send cancel requests through it.
	 */
	Handler handler;
	
	public NotifyListAdapter3(Context context, List<NotifyListBean> notifyList,Handler handler) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		if(notifyList == null){
			this.notifyList = new ArrayList<NotifyListBean>();
		}else{
			this.notifyList = notifyList;
		}
		this.handler = handler;
	}


	
	
	/**
	 * Replaces the backing list, turning null into an empty list, and redraws the list view.
	 */
	public void setNotifyList(List<NotifyListBean> notifyList){
		this.notifyList = null;
		if(notifyList ==null){
			this.notifyList = new ArrayList<NotifyListBean>();
		}else{
			this.notifyList = notifyList;
			for(int i = 0; i<this.notifyList.size();i++){
				
			}
		}
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return (notifyList != null)?notifyList.size():0;
	}
	
	/**
	 * Returns null when the list is empty; otherwise position must be in range, or List.get
	 * throws.
	 */
	public NotifyListBean getNotify(int position){
		return ((notifyList != null) && notifyList.size()>0)?notifyList.get(position):null;
	}

	@Override
	public Object getItem(int position) {
		return getNotify(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids change whenever the list changes.
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NotifyListBean notify = this.getNotify(position);
		NotifyListViewHolder holder = null;
		// A row is inflated only when no recycled view is given; its child views are looked up
		// once and kept in the holder.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.wait_to_send_msg_notify_item, null);
			holder = new NotifyListViewHolder();
			holder.content = (TextView) convertView.findViewById(R.id.teacher_msg_notify_content);
			holder.time  = (TextView) convertView.findViewById(R.id.teacher_msg_notify_time);
			holder.title = (TextView) convertView.findViewById(R.id.teacher_msg_notify_info);
			holder.sendTime = (TextView) convertView.findViewById(R.id.send_msg_notify_time);
			holder.cancelButton = (TextView) convertView.findViewById(R.id.cancle_msg_notify_bt);
			holder.typeImage = (ImageView) convertView.findViewById(R.id.teacher_msg_notify_type_image);
			convertView.setTag(holder);
			
		}
		else{
			holder = (NotifyListViewHolder) convertView.getTag();
		}
		
		
		holder.title.setText(notify.getTitle());
		// Importance 2 gets the high-importance icon; any other value gets the common icon.
		if(notify.getImportant() == 2){
			holder.typeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.notice_importance_h));
		}else{
			holder.typeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.notice_common_v));
		}
		
		holder.sendTime.setText(DateUtil.getYyMmDdHH(notify.getNotifyTimeSpan()));
		
		holder.cancelButton.setVisibility(View.VISIBLE);
		// A new listener is set on every bind, so a recycled row's button always refers to the
		// bean it now shows.
		holder.cancelButton.setOnClickListener(new NotifyItemClickListener2(this, notify));

		// If dt is missing or not a number, a toast is shown and -1 is passed to the date
		// formatter.
		long time  = -1;		
		try{
			time = Long.parseLong(notify.getDt());
		}catch(Exception e){
			ToastUtil.showToast(context, "服务器数据异常！");
			e.printStackTrace();
		}
		holder.time.setText(DateUtil.getModularizationDateForMsgNotice(time));
		// Content longer than 15 characters is cut to its first 14 plus "..."; for example, 20
		// characters show as 14 and "...", while exactly 15 show unchanged.
		holder.content.setText((notify.getContent().length()>15)?(notify.getContent().substring(0, 14)+"..."):notify.getContent());
		
		return convertView;
	}

/**
 * Keeps a row's child views so that rebinding a recycled row skips findViewById.
 */
private class NotifyListViewHolder{
	TextView title,time,content,sendTime,cancelButton;
	ImageView typeImage;
	
}

}
