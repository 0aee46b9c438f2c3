/*
 * Shows receivers as rows of name and avatar, fetching avatars through the Volley ImageLoader from
 * RequestManager. setReceivers must run before the list asks for its count, because receivers
 * starts null and getCount reads its size. Null input becomes an empty list, and each call ends
 * with notifyDataSetChanged.
 */
package cn.teltaren.xxt.msgnotify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.bean.NotifyPersonBean;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.CircleImageView;

import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ReceiverInfoAdapter extends BaseAdapter {

	/**
	 * This shared Volley ImageLoader is handed to each CircleImageView together with its URL.
	 */
	protected ImageLoader imageLoader = RequestManager.getImageLoader();
	private Context context;
	private LayoutInflater inflater;
	private List<NotifyPersonBean> receivers;
	public ReceiverInfoAdapter(Context context) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public void setReceivers(List<NotifyPersonBean> rs){
		if(rs!=null){
			this.receivers=rs;
		} else {
			this.receivers = new ArrayList<NotifyPersonBean>();
		}
		notifyDataSetChanged();
	}
	public void setFlag(boolean isCheck){
		
	}
	@Override
	public int getCount() {
		return this.receivers.size();
	}

	@Override
	public Object getItem(int position) {
		return this.receivers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReceiverViewHolder receiverHolder = null;
		if(convertView==null) {
			convertView = this.inflater.inflate(R.layout.receiver_info_item, null);
			receiverHolder = new ReceiverViewHolder();
			convertView.setTag(receiverHolder);
		} else {
			receiverHolder = (ReceiverViewHolder)convertView.getTag();
		}
        //找到调用控件时的id
        receiverHolder.nameView = (TextView) convertView.findViewById(R.id.receiver_info_item_text_view_name);
        receiverHolder.nameView.setText(receivers.get(position).getUser());
        receiverHolder.avatarView = (CircleImageView) convertView.findViewById(R.id.receiver_info_item_image_view);
        // The avatar loads only when the thumb URL is non-empty and UIUtil.isValidUrl accepts it.
        // Otherwise setImageUrl is not called and the view is left as it is.
        if(!StringUtil.isEmpty(receivers.get(position).getUserThumb())&&UIUtil.isValidUrl(receivers.get(position).getUserThumb())){
        	/**
			 * 设置头像
			 * */
        	receiverHolder.avatarView.setImageUrl(receivers.get(position).getUserThumb(), imageLoader);
        }
        return convertView;
	}

	public final class ReceiverViewHolder {
		TextView nameView;
		CircleImageView avatarView;
	}

}
