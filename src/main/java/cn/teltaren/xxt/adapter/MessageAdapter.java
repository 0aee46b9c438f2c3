package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.CircleImageView;
import cn.teltaren.xxt.view.HighlightImageView;
import cn.teltaren.xxt.view.emoji;

import com.android.volley.toolbox.ImageLoader;

import cn.teltaren.xxt.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Conversation list: per message it shows the group or sender name, avatar, last content with
 * emoji images, time and unread count.
 */
public class MessageAdapter extends BaseAdapter {
	ImageLoader imageLoader = RequestManager.getImageLoader();
	private OnItemClickListener listener = null;
	private Context context;
	List<SendGroupsMsgBean> messages;
	private Handler handler;
	private String packageName;

	@Override
	public Object getItem(int position) {
		return this.getMessage(position);
	}

	public MessageAdapter(Context context, List<SendGroupsMsgBean> messages, Handler handler) {
		this.context = context;
		this.messages = messages;
		this.handler = handler;
		packageName = BaseApplication.getAppConfig().getConfig().getPkName();
	}

	@Override
	public int getCount() {
		return this.messages.size();
	}

	public SendGroupsMsgBean getMessage(int position) {
		return this.messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Does not notify the list; call notifyDataSetChanged afterwards.
	 */
	public void setMessages(List<SendGroupsMsgBean> messages){
		this.messages=messages;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.msg_list_item_layout, null);
			viewHolder = new MessageViewHolder();
			viewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.msg_list_image_senderthumb);
			viewHolder.title = (TextView) convertView.findViewById(R.id.msg_list_textview_title);
			viewHolder.content = (TextView) convertView.findViewById(R.id.msg_list_textview_content);
			viewHolder.time = (TextView) convertView.findViewById(R.id.msg_list_textview_time);
			viewHolder.newMsgLayout = (LinearLayout) convertView.findViewById(R.id.msg_list_layout_newmsg);
			viewHolder.newMsgCount = (TextView) convertView.findViewById(R.id.msg_list_textview_newmsg_number);
			viewHolder.optLayout = (LinearLayout) convertView.findViewById(R.id.opt_ly);
			viewHolder.deleteButton = (HighlightImageView) convertView.findViewById(R.id.delete_customer);			
			viewHolder.failIcon=(ImageView)convertView.findViewById(R.id.iv_fail);
			viewHolder.unreadView = (TextView) convertView.findViewById(R.id.unread_count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MessageViewHolder) convertView.getTag();
		}
		// Looked up on every bind and sized to a quarter of the screen width. For example, 1080 >>
		// 2 = 270 px.
		viewHolder.optLayout = (LinearLayout) convertView.findViewById(R.id.opt_ly);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width >> 2, LinearLayout.LayoutParams.MATCH_PARENT);
		viewHolder.optLayout.setLayoutParams(lp);
		
		final SendGroupsMsgBean bean = messages.get(position);
		
		viewHolder.setBean(bean);
		// Rebuilt on every bind so the listener holds this row's current bean and position.
		viewHolder.deleteButton.setTag(""+position);
		viewHolder.deleteButton.setOnClickListener(new DeleteClickListener2(this, bean, position));
		
		String groupName="";
		String groupThumb="";

		// A group id of "0" or "" means a one-to-one message, shown with the sender's name and
		// thumbnail. Any other id uses the group's.
		if(bean.getGropuId().equals("0") || bean.getGropuId().equals("") || bean.getGropuId() ==null){
			if(bean.getSendType()==4)
			{
				if(packageName.equals("cn.teltaren.xxt.guangdong")){
					groupName=bean.getSenderName();
				}else{
					groupName=bean.getSenderName();
				}
			}
			else
				groupName=bean.getSenderName();
			groupThumb=bean.getSenderThumb();
		}
		else{
			groupName=bean.getGroupName();
			groupThumb=bean.getGroupThumb();
			// Group types 20 and 21 drop their thumbnail so the fixed drawables below are used.
			if(bean.getGroupType()==20 || bean.getGroupType()==21)
			{
				groupThumb="";
			}
		}
		if(groupName!=null){
			viewHolder.title.setText(groupName);
			viewHolder.setGroupName(groupName);
		}else{
			viewHolder.title.setText("");
			viewHolder.setGroupName("");
		}
		
		// With no thumbnail, type 20 and 21 get fixed images and group id "0" gets the personal
		// image. Any other row keeps whatever avatar the recycled view had.
		if ("".equals(groupThumb)||groupThumb==null) {
			if(bean.getGroupType()==20){
				viewHolder.avatar.setImageResource(R.drawable.classgroup_bg1);//班级
			}else if(bean.getGroupType()==21){
				viewHolder.avatar.setImageResource(R.drawable.othergroup_bg1);//其他群
			}else{
				if(bean.getGropuId().equals("0")){
					viewHolder.avatar.setImageResource(R.drawable.person_face_img);//个人
				}
			}
			
		} else {
			// A URL is loaded only when it is non-empty and passes UIUtil.isValidUrl.
			if(bean.getGropuId().equals("0")){
				if(!StringUtil.isEmpty(bean.getSenderThumb()) && UIUtil.isValidUrl(bean.getSenderThumb())){
					viewHolder.avatar.setImageUrl(bean.getSenderThumb(), imageLoader);					
				}
			}else {
				if(!StringUtil.isEmpty(bean.getGroupThumb()) && UIUtil.isValidUrl(bean.getGroupThumb())){
					viewHolder.avatar.setImageUrl(bean.getGroupThumb(), imageLoader);	
				}
			}
		}
		// Emoji tokens start with "<f" and are taken as exactly 6 characters. Text around them is
		// kept as plain strings, in order.
		if (bean.getContent()!=null && bean.getContent().contains("<f") && bean.getContent().contains(">")) {
			viewHolder.content.setText("");
			String split = bean.getContent();
			List<Object> al=new ArrayList<Object>();
			List<String> try_=new ArrayList<String>();
			Pattern p = Pattern.compile("<f[\\w]*>");
			Matcher m = p.matcher(bean.getContent());
			// The split loop below runs once per token matched here.
			while(m.find()){
				try_.add(m.group());
			}
			// split the content into plain text pieces and 6-character emoji codes
			for (int i = 0; i < try_.size(); i++) {
				// Handles a token at the front, then adds the text up to the next "<" as one
				// piece, or the rest of the text if no token follows.
				if(split.startsWith("<f")){
					al.add(split.substring(0, 6));
					split = split.substring(6, split.length());
					if(split.length()>0 && !split.startsWith("<f")){
						if(split.contains("<f") && split.contains(">")){
							int indx=split.indexOf("<");
							al.add(split.substring(0,indx));
							split = split.substring(indx, split.length());
						}else{
							al.add(split);
						}
					}
				}else{
					int indx=split.indexOf("<");
					al.add(split.substring(0,indx));
					split = split.substring(indx, split.length());
					al.add(split.substring(0, 6));
					split = split.substring(6, split.length());
					if(i == try_.size()-1 && split.length()>0){
						al.add(split);
					}
				}
				
			}
			
			List<Object> alObj=new ArrayList<Object>();
			for(int i=0;i<al.size();i++){
				alObj.add(null);
			}
			
			for (int i = 0; i < al.size(); i++) {
				if(!al.get(i).toString().startsWith("<f")){
				}else{
					// Strips the brackets and keeps characters 1 to 3. For example, "<f012>"
					// becomes "f012", then "012".
					String f_index = al.get(i).toString().replace("<", "").replace(">", "").substring(1,4);
					alObj.set(i, emoji.getImg(context,f_index));
				}
			}
			// Token pieces with a non-null image from emoji.getImg are replaced by it; the rest
			// stay as text.
			for(int j=0;j<alObj.size();j++){
				for (int i = 0; i < al.size(); i++) {
					if(alObj.get(j)!=null){
						al.set(j, alObj.get(j));
					}
				}
			}
			for(int i=0;i<al.size();i++){
				// Every piece must be a CharSequence: either a text string or the value from
				// emoji.getImg.
				viewHolder.content.append((CharSequence) al.get(i));
			}
		} else {
			viewHolder.content.setText(bean.getContent());
		}
		
		// A media label replaces the text. If both audio and images exist, "[图片]" wins because it
		// is set last.
		if(bean.getAudios()!=null && bean.getAudios().size()>0){
			viewHolder.content.setText("[音频]");
		}
		if(bean.getImages()!=null && bean.getImages().size()>0){
			viewHolder.content.setText("[图片]");
		}
		
		// dt is read as a numeric timestamp; a non-numeric value makes parseLong throw.
		String dt = String.valueOf(bean.getDt());
		String date = DateUtil.getDynamicFormateDate(DateUtil
				.dateToString(DateUtil.getDate(Long.parseLong(dt))));
		viewHolder.time.setText(date);
		viewHolder.setMessageId(bean.getId()
				+ "");
		viewHolder.newMsgCount.setTag(position+"");
		
		final String unreadcount = bean.getUnreadcount();
		// unreadcount must be a decimal integer string. Values of 100 or more show as "99+".
		if (unreadcount != null
				&& Integer.parseInt(unreadcount) > 0) {
			int num=Integer.parseInt(unreadcount);
			if(num>=100){
				viewHolder.unreadView.setText("99+");
			}else{
				viewHolder.unreadView.setText(""+unreadcount);
			}
			viewHolder.unreadView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.unreadView.setVisibility(View.INVISIBLE);
		}
		// Always hidden; the unread count is shown in unreadView instead.
		viewHolder.newMsgLayout.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * Makes a blocking HTTP request. It returns true only for status 200, and false for a
	 * malformed URL or any IOException.
	 */
	public static boolean isUrlReachable(String validatedUrl) {
		URL url;
		boolean isReachable = false;
		try {
			url = new URL(validatedUrl);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			int state = con.getResponseCode();
			isReachable = (state == 200) ? true : false;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return isReachable;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
	
	/**
	 * Holds the row's bean, message id and displayed name so code holding the view can read them
	 * back.
	 */
	public class MessageViewHolder{
		
		CircleImageView avatar;
		TextView title;
		TextView content;
		TextView time;
		LinearLayout newMsgLayout;
		TextView newMsgCount;
		HighlightImageView deleteButton;
		LinearLayout optLayout;
		ImageView failIcon;
		String messageId;
		TextView unreadView;
		String groupName;
		SendGroupsMsgBean bean;

		public void setBean(SendGroupsMsgBean bean) {
			this.bean = bean;
		}

		public SendGroupsMsgBean getBean() {
			return this.bean;
		}

		public void setMessageId(String messageId) {
			this.messageId = messageId;
		}

		public String getMessageId() {
			return this.messageId;
		}

		public void setGroupName(String groupName) {
			this.groupName = groupName;
		}

		public String getGroupName() {
			return this.groupName;
		}
	}
}
