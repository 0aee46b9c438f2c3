package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.http.image.AsynchImageLoaderUtil;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.bean.ChatMessage;
import cn.teltaren.xxt.view.CircleImageView;
import cn.teltaren.xxt.view.emoji;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Conversation list: one row per ChatMessage, with avatar, title, text preview, time, unread
 * badge, delete button and send-failure icon.
 */
public class ChatMessageAdapter2 extends BaseAdapter{
	
	private Context context;
	private OnItemClickListener itemClickListener = null;
	private Collection<ChatMessage> messageSet;
	
	// 聊天内容
	List<ChatMessage> messages;
	
	public ChatMessageAdapter2(Context context, List<ChatMessage> messages) {
		this.context=context;
		this.messages = messages;
	}
	
	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int arg0) {
		return getMessage(arg0);
	}
	
	public ChatMessage getMessage(int position){
		return messages.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MessageViewHolder  holder = null;
		if (convertView == null) {
			// 加载布局
			convertView = LayoutInflater.from(context).inflate(R.layout.msg_list_item_layout,
						null);
			// 布置holder
			holder = new MessageViewHolder();

			holder.avatar = (CircleImageView) convertView.findViewById(R.id.msg_list_image_senderthumb);// 发件人头像
			holder.title = (TextView) convertView.findViewById(R.id.msg_list_textview_title);// 标题
			holder.content = (TextView) convertView.findViewById(R.id.msg_list_textview_content);// 内容
			holder.time = (TextView) convertView.findViewById(R.id.msg_list_textview_time);// 时间
			holder.newMsgLayout = (LinearLayout) convertView.findViewById(R.id.msg_list_layout_newmsg);// 新信息提示
			holder.unreadCount = (TextView) convertView.findViewById(R.id.msg_list_textview_newmsg_number);
			holder.optLayout = (LinearLayout) convertView.findViewById(R.id.opt_ly);
			holder.deleteButton = (ImageButton) convertView.findViewById(R.id.delete_customer);
			holder.failIcon = (ImageView)convertView.findViewById(R.id.iv_fail);

			convertView.setTag(holder);
		} else {
			// 从holder中获取view
			
			holder = (MessageViewHolder) convertView.getTag();
		}

		holder.optLayout = (LinearLayout) convertView.findViewById(R.id.opt_ly);

		// The option area gets a fixed width of 250 raw pixels (not dp) and the full row height.
		LayoutParams params = new LayoutParams(250,LayoutParams.MATCH_PARENT);
		holder.optLayout.setLayoutParams(params);
		final ChatMessage message = messages.get(position);

		int fail = message.getIsSending();
		int msgType = message.getMessageType();
		// The failure icon can only show when getMsgType() is "0". Otherwise it is always hidden.
		if("0".equals(message.getMsgType())){
			// 消息类型为 0、1、3 且发送状态不为 1 时显示发送失败图标
			if((msgType == 0 || msgType == 1||msgType==3) && fail != 1 ){
				holder.failIcon.setVisibility(View.VISIBLE);
			}else{
				holder.failIcon.setVisibility(View.GONE);
			}
		}else{
			holder.failIcon.setVisibility(View.GONE);
		}
		
		holder.deleteButton.setTag(""+position);
		// New listeners are made on every bind, so each one holds this row's position and message.
		holder.deleteButton.setOnClickListener(new DeleteClickListener7(this, position, message));
		
		// A null, empty or literal "null" thumbnail falls back to the default avatar.
		if(message.getSenderThumb()!=null && !"".equals(message.getSenderThumb()) && !"null".equals(message.getSenderThumb())){
			AsynchImageLoaderUtil.getInstance(
					new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.chat_user_detail_s)
							.showImageOnFail(R.drawable.chat_user_detail_s)
							.build())
					.displayImage(message.getSenderThumb(), holder.avatar);
		}else{
			holder.avatar.setImageResource(R.drawable.chat_user_detail_s);
		}
		
		
		
		//标题
		String name = "";
		// The title order is a non-empty title, then the receiver name for msgType "0" or the
		// sender name otherwise. A group name then replaces it when both groupId and groupName are
		// non-null.
		if(null!=message.getTitle() && !"".equals(message.getTitle())){
			name = message.getTitle();
		}else{
			name = "0".equals(message.getMsgType())?message.getReceiverName():message.getSenderName();
		}
		//如果是群的话，显示群名称
		name = ((null!=message.getGroupId()&&null!=message.getGroupName())?message.getGroupName():name);
		holder.title.setText(name);
		
		
		// Content with both "<f" and ">" is split into plain text and emoji codes, and each code
		// becomes an icon.
		if(message.getContent()!=null && message.getContent().contains("<f")  && message.getContent().contains(">")){
			holder.content.setText("");
			/**对含有特殊符号的文本处理，拆分字符串*/
			String splitStr = message.getContent();
			List<Object> cts = new ArrayList<Object>();
			List<String> ct1s = new ArrayList<String>();
			// 匹配特定字符串 例如：<f00>等
			String regex= "<f"+"[\\w]*"+">";      
			
			// 编译正则表达式
			Pattern pattern = Pattern.compile(regex);
			// 查找字符串中是否有匹配正则表达式的字符/字符串
			Matcher matcher = pattern.matcher(message.getContent());
			
			while (matcher.find()) {
				ct1s.add(matcher.group());
			}
			// The loop runs once per code found. Each code is taken as exactly six characters. For
			// "<f001>hi<f002>" the pieces are "<f001>", "hi", "<f002>".
			for(int j = 0;j < ct1s.size();j++){
				if(splitStr.startsWith("<f")){
					cts.add(splitStr.substring(0, 6));
					splitStr = splitStr.substring(6, splitStr.length());
					if(splitStr.length() > 0){
						if(splitStr.startsWith("<f")){
						}else{
							if(splitStr.contains("<f")  && splitStr.contains(">")){
								int smile = splitStr.indexOf("<");
								cts.add(splitStr.substring(0, smile));
								splitStr = splitStr.substring(smile, splitStr.length());
							}else{
								cts.add(splitStr);
							}
						}
					}
				}else{
					int smile = splitStr.indexOf("<");
					cts.add(splitStr.substring(0, smile));
					splitStr = splitStr.substring(smile, splitStr.length());
					cts.add(splitStr.substring(0, 6));
					splitStr = splitStr.substring(6, splitStr.length());
					if (splitStr.length() > 0 && !(splitStr.contains("<f") && splitStr.contains(">"))) {
						cts.add(splitStr);
					}
					
				}
				
			}
			// This list runs parallel to cts and stays null where the piece is plain text.
			ArrayList<Object> icons = new ArrayList<Object>();
			
			for(int m = 0; m < cts.size(); m++){
				Object dra = null;
				icons.add(dra);
			}
			
			for(int k = 0 ; k < cts.size();k++){
				if(cts.get(k).toString().startsWith("<f")){
					String dr = cts.get(k).toString().replace("<", "");
					dr = dr.replace(">", "");
					// The code is stripped to its three digits: "<f001>" becomes "f001" and then
					// "001", the key passed to emoji.getImg.
					dr = dr.substring(1, 4);
					
					Object dra =emoji.getImg(context,dr);
					icons.set(k, dra);
				}

				LogUtil.showLog("mesitem", "-------->"+cts.get(k).toString());
			}
			
			//替换表情
			for(int l=0 ; l < icons.size(); l++){
				// Every piece, text or icon, must be a CharSequence for the cast at append.
				if(icons.get(l) != null){
					Object icon = icons.get(l);
					cts.set(l, icon);
				}
			}
			
			//设置显示表情
			for(int n=0 ; n < cts.size(); n++){
				holder.content.append((CharSequence) cts.get(n));
			}
		}else{
			holder.content.setText(message.getContent());
		}
		// An image or audio message replaces any text preview with a placeholder. Images take
		// precedence.
		if(null!=message.getImages() && message.getImages().size()>0){
			holder.content.setText("[图片]");
		}else if(null!=message.getAudios() && message.getAudios().size()>0){
			holder.content.setText("[语音]");
		}
		// getDt() is parsed back as a long, so its string form must be numeric.
		String date = String.valueOf(message.getDt());
		holder.time.setText(DateUtil.getDynamicFormateDate(DateUtil.dateToString(DateUtil.getDate(Long.parseLong(date)))));
		
		holder.unreadCount.setTag(""+position);
		
		// The badge shows only for a positive unread count. INVISIBLE keeps its space in the row.
		if(message.getUnReadSum()>0){
			holder.newMsgLayout.setVisibility(View.VISIBLE);
			holder.unreadCount.setText(""+message.getUnReadSum());
		}else{
			holder.newMsgLayout.setVisibility(View.INVISIBLE);
		}
		
		// Tapping the badge marks this conversation as read.
		holder.unreadCount.setOnClickListener(new MessageClickListener(this, message));
				
		
		return convertView;
	}
	
	
	
	public void setItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
	
	class MessageViewHolder {
		CircleImageView avatar;//发件人头像
		TextView title;//标题
		TextView content;//内容
		TextView time;
		LinearLayout newMsgLayout;
		TextView unreadCount;
		ImageButton deleteButton;
		LinearLayout optLayout;
		ImageView failIcon;
	}
	
	//自定义一个接口来监听item的单独点击
		public interface OnItemClickListener{
			void onItemClick(View view, int position);
		}
}
