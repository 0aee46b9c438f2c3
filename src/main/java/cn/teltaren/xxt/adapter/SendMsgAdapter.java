/*
 * Lists sent or received group messages with a title, content, avatar and time, plus a swipe
 * option area that deletes the row's message through MessageDeleteListener. The messages list and
 * the SwipeListView are package fields so that this listener can remove the message from one and
 * close the swipe menu of the other. Both are held as passed in.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.widget.pulltorefresh.SwipeListView;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.view.CircleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cn.teltaren.xxt.R;

import java.util.List;

public class SendMsgAdapter extends BaseAdapter {

	static class SendMsgHolder {
		TextView titleView;
		TextView contentView;
		CircleImageView avatar;
		TextView timeView;
		RelativeLayout optionLayout;
	}

	List<SendGroupsMsgBean> messages;
	private LayoutInflater inflater;
	private Context context;
	private int viewType;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;
	SwipeListView listView;

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	public SendMsgAdapter(Context context, List<SendGroupsMsgBean> messages, int viewType,SwipeListView listView) {
		super();
		this.context = context;
		this.listView=listView;
		this.inflater = LayoutInflater.from(this.context);
		this.messages = messages;
		this.viewType = viewType;
		displayOptions = ImageUtil.getAvatarDisplayImageOptions();
		// Each construction initializes the shared Universal Image Loader singleton with its
		// default configuration for this context.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	public SendGroupsMsgBean getMessage(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SendMsgHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.send_msg_adapter, null);
			holder = new SendMsgHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.msg_title);
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.msg_image);
			holder.contentView = (TextView) convertView.findViewById(R.id.msg_content);
			holder.timeView = (TextView) convertView.findViewById(R.id.msg_time);
			holder.optionLayout = (RelativeLayout) convertView.findViewById(R.id.opt_ly);
			convertView.setTag(holder);
		} else {
			holder = (SendMsgHolder) convertView.getTag();
		}
		SendGroupsMsgBean bean = getMessage(position);
		// When viewType is 1, a row is titled with its receivers and long names are truncated; any
		// other value titles it with the sender's name.
		if (viewType == 1) {
			String receiverName=bean.getRecevierName();
			if(receiverName.length()>16){
				// Names over 16 characters are cut to their first 12 plus "...", so a 20-character
				// name shows as 15 characters.
				receiverName= bean.getRecevierName().substring(0, 12)+"...";
			}
			holder.titleView.setText(receiverName);
		} else {
			holder.titleView.setText(bean.getSenderName());
		}
		// A new listener on each bind ties the option area to this row's message object.
		holder.optionLayout.setOnClickListener(new MessageDeleteListener(this,bean));
		holder.contentView.setText(bean.getContent());
		// Receiver ids are joined by semicolons. More than one id, for example "12;34" splitting
		// into two, gets the fixed group image instead of the sender's thumbnail.
		String[] receiver = String.valueOf(bean.getReceiverId()).split(";");
		if (receiver.length > 1) {
			holder.avatar.setImageResource(R.drawable.classgroup_bg1);
		} else {
			imageLoader.displayImage(bean.getSenderThumb(), holder.avatar,displayOptions);
		}
		// The stored time is parsed to a Date, turned back into a string, and then reformatted for
		// display by DateUtil.
		holder.timeView.setText(DateUtil.getTimeFormateDate(DateUtil
				.dateToString(DateUtil.getDate(bean.getDt()))));

		return convertView;
	}

}
