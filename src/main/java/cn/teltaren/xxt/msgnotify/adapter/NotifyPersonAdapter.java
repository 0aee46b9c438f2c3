/*
 * Shows a list of people, each with an avatar, a name, and buttons to reach them by message or by
 * phone. The two button listeners are created once and shared by every row. Each bind stores the
 * row's person bean in the button's tag; the listeners read that tag back and send it to the
 * handler, as message 1 for the message button and message 2 for the phone button. Rows are reused
 * through a PersonViewHolder kept in the row's tag.
 */
package cn.teltaren.xxt.msgnotify.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.xxt.bean.NotifyPersonBean;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.CircleImageView;
import cn.teltaren.xxt.view.HighlightImageView;

import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import cn.teltaren.xxt.R;

public class NotifyPersonAdapter extends BaseAdapter{

	private List<NotifyPersonBean> persons = new ArrayList<NotifyPersonBean>();
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private View.OnClickListener msgSendListener;
	private View.OnClickListener phoneSendListener;
	/**
	 * Package-visible so that MsgSendClickListener and PhoneSendClickListener can post to it.
	 */
	Handler handler;
	
	@Override
	public Object getItem(int position) {
		return getPerson(position);
	}
	
	public NotifyPersonAdapter(Context context,List<NotifyPersonBean> persons,Handler handler){
		// Image loader taken from the request manager and used to fetch avatars by URL.
		this.imageLoader = RequestManager.getImageLoader();
		this.msgSendListener = new MsgSendClickListener(this);
		this.phoneSendListener = new PhoneSendClickListener(this);
		this.context = context;
		BaseApplication.getCurrentRole();
		this.inflater = LayoutInflater.from(context);
		if(persons==null){
			this.persons = new ArrayList<NotifyPersonBean>();
		}else{
			this.persons = persons;
		}
		this.handler = handler;
	}
	
	/**
	 * Replaces the list, turning null into an empty list, and redraws.
	 */
	public void setPersons(List<NotifyPersonBean> persons){
		this.persons = null;
		if(persons==null){
			this.persons = new ArrayList<NotifyPersonBean>();
		}else{
			this.persons = persons;
			for(int i=0;i<this.persons.size();i++){
				
			}
		}
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return (persons!=null)?persons.size():0;
	}

	public NotifyPersonBean getPerson(int position){
		// Returns null for an empty list; otherwise position must be in range.
		return ((persons!=null)&&persons.size()>0)?persons.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		NotifyPersonBean person = getPerson(position);
		View view = convertView;
		PersonViewHolder holder = null;
		
		if(view==null){
			view = inflater.inflate(R.layout.msg_notify_uncofirmed_user_item, null);
			holder = new PersonViewHolder();
			holder.headView = (CircleImageView) view.findViewById(R.id.msg_notify_uncofirmed_user_head_view);
			holder.nameView = (TextView) view.findViewById(R.id.msg_notify_reply_user_name);
			holder.msgSendButton =  (HighlightImageView) view.findViewById(R.id.notify_msg_send_btn);
			holder.phoneSendButton = (HighlightImageView) view.findViewById(R.id.notify_phone_send_btn);
			holder.divider = view.findViewById(R.id.unconfirmed_item_divide_view);
			view.setTag(holder);
		}else{
			holder = (PersonViewHolder) view.getTag();
		}
		// A thumbnail is loaded only when it is non-null and passes the URL check; otherwise null
		// is passed, so a recycled row does not keep the previous person's URL.
		if((person.getUserThumb()!=null) && UIUtil.isValidUrl(person.getUserThumb())){
			holder.headView.setImageUrl(person.getUserThumb(), imageLoader);
		}else{
			holder.headView.setImageUrl(null, imageLoader);
		}
		holder.nameView.setText(person.getUser());
		// The tag is how the shared listener knows which person was clicked.
		holder.msgSendButton.setTag(person);
		holder.msgSendButton.setOnClickListener(msgSendListener);
		holder.phoneSendButton.setTag(person);
		holder.phoneSendButton.setOnClickListener(phoneSendListener);
		// Only the last row hides its divider: with three people, rows 0 and 1 show it and row 2
		// does not. Both branches set it, because rows are recycled.
		if(position==persons.size()-1){
			holder.divider.setVisibility(View.GONE);
		}else{
			holder.divider.setVisibility(View.VISIBLE);
		}
		return view;
	}
	
	public static class PersonViewHolder{
		CircleImageView headView;
		TextView nameView;
		HighlightImageView msgSendButton;
		HighlightImageView phoneSendButton;
		View divider;
	}
	
	
	
	
}
