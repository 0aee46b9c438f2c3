package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.ssp.http.image.AsynchImageLoaderUtil;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.bean.ChatMessage;
import cn.teltaren.xxt.bean.GroupNewChatListBean;
import cn.teltaren.xxt.view.CircleImageView;
import cn.teltaren.xxt.view.emoji;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.teltaren.xxt.R;

/**
 * 多群短信会话列表的adapter
 */
public class GroupChatListAdapter extends BaseAdapter {

	/**
	 * Callback for row clicks. setItemClickListener stores it, but getView never calls it.
	 */
	public interface ItemClickListener {
		void onItemClick(View view, int i);
	}

	private ItemClickListener itemClickListener = null;

	/**
	 * Never read or written here. Rows are built only from chatList.
	 */
	private Collection<ChatMessage> chatMessages;
	private Context context;
	/**
	 * Package-private so DeleteClickListener3 can remove rows from it directly.
	 */
	List<GroupNewChatListBean> chatList;

	public GroupChatListAdapter(Context context, List<GroupNewChatListBean> chatList) {
		this.context = context;
		this.chatList = chatList;
	}

	@Override
	public int getCount() {
		return chatList.size();
	}

	@Override
	public Object getItem(int position) {
		return getChatBean(position);
	}

	public GroupNewChatListBean getChatBean(int position) {
		return chatList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Swaps the list reference only. The caller must call notifyDataSetChanged for the list view
	 * to show the new rows.
	 */
	public void setChatList(List<GroupNewChatListBean> chatList) {
		this.chatList = chatList;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.msg_list_item_layout, null);
			holder = new ViewHolder();
			holder.avatar = (CircleImageView) view.findViewById(R.id.msg_list_image_senderthumb);
			holder.titleView = (TextView) view.findViewById(R.id.msg_list_textview_title);
			holder.contentView = (TextView) view.findViewById(R.id.msg_list_textview_content);
			holder.timeView = (TextView) view.findViewById(R.id.msg_list_textview_time);
			holder.newMsgLayout = (LinearLayout) view.findViewById(R.id.msg_list_layout_newmsg);
			holder.newMsgNumber = (TextView) view.findViewById(R.id.msg_list_textview_newmsg_number);
			holder.optLayout=(LinearLayout) view.findViewById(R.id.opt_ly);
			holder.deleteButton = (ImageButton) view.findViewById(R.id.delete_customer);
			holder.failIcon = (ImageView) view.findViewById(R.id.iv_fail);
			holder.unreadCount = (TextView) view.findViewById(R.id.unread_count);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		//设置显示的宽度
		holder.optLayout=(LinearLayout) view.findViewById(R.id.opt_ly);
		// Width is 250 raw pixels, not dp, so it covers a different share of the row on each
		// screen density.
		LinearLayout.LayoutParams lp0=new LinearLayout.LayoutParams(250, LinearLayout.LayoutParams.MATCH_PARENT);
		holder.optLayout.setLayoutParams(lp0);
		
		// The bean is captured per bind. Rows are rebound after a deletion, so the delete
		// listener's position is refreshed.
		final GroupNewChatListBean bean = chatList.get(position);
		holder.deleteButton.setTag("" + position);
		holder.deleteButton.setOnClickListener(new DeleteClickListener3(this, position, bean));
	
		String title = bean.getTitle();
		if (title != null) {
			holder.titleView.setText(title);
			holder.setTitle(title);
		} else {
			holder.titleView.setText("");
			holder.setTitle("");
		}
		// An avatar that is null, empty or the literal text "null" counts as missing and gets the
		// default drawable.
		if(bean.getAlbum()==null||"".equals(bean.getAlbum())||"null".equals(bean.getAlbum())){
			holder.avatar.setImageResource(R.drawable.chat_user_detail_s);
		}else{
			AsynchImageLoaderUtil.getInstance(new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.chat_user_detail_s).showImageOnFail(R.drawable.chat_user_detail_s).build())
			.displayImage(bean.getAlbum(), holder.avatar);
		}
		
		
	
		// A bean counts as having emoji only if its content has both "<f" and ">". Otherwise it is
		// set as plain text.
		boolean isContainColor=false;
		//检测是否含有表情标记
		if(bean.getNewcontent()!=null){
			if(bean.getNewcontent().contains("<f")&&bean.getNewcontent().contains(">")){
				isContainColor=true;
				// Cleared because the tokens below are appended. A recycled view would otherwise
				// keep the previous row's text.
				holder.contentView.setText("");
			}
		}
		if(isContainColor){

			//开始转义
			  String newcontent=bean.getNewcontent();  
		        List temp=new ArrayList();  
		        List need=new ArrayList();  
		        // Counts the emoji tags. The loop below runs once per tag found, not once per
		        // character.
		        Matcher matcher = Pattern.compile("<f[\\w]*>").matcher(bean.getNewcontent());
				 while(matcher.find()){
					 need.add(matcher.group());
				 }
		        
		        int x=0;  
		        int len=need.size();  
		        // Splits the content into alternating text and tag tokens. Each tag is taken as
		        // exactly 6 characters, e.g. "hi<f001>ok" gives ["hi", "<f001>", "ok"].
		        while(x<len){  
		            if (newcontent.startsWith("<f")) {  
		                
		                temp.add(newcontent.substring(0, 6));   
		                newcontent=newcontent.substring(6, newcontent.length());  
		                if (newcontent.length()>0) {  
		                    if (newcontent.startsWith("<f")) {  
		                          
		                    }else {  
		                        if (newcontent.contains("<f")&&newcontent.contains(">")) {  
		                            int qian=newcontent.indexOf("<");  
		                            temp.add(newcontent.substring(0, qian));  
		                            newcontent=newcontent.substring(qian, newcontent.length());  
		                        }else {  
		                            temp.add(newcontent);  
		                        }  
		                          
		                    }  
		                }  
		                  
		            }else {  
		                // Text before the first tag becomes its own token, then the 6-character
		                // tag that follows.
		                int qian=newcontent.indexOf("<");  
		                temp.add(newcontent.substring(0, qian));  
		  
		                String rest=newcontent.substring(qian, newcontent.length());  
		                temp.add(rest.substring(0, 6));  
		                newcontent=rest.substring(6, rest.length());  
		                if (newcontent.length() > 0 && !(newcontent.contains("<f") && newcontent.contains(">"))) {
		                	temp.add(newcontent);
		                }
		            }  
		            x++;  
		        }  
		        List img=new ArrayList();  
		        for (int i = 0; i < temp.size(); i++) {  
		            img.add(null);  
		        }  
		        for (int i = 0; i < temp.size(); i++) {  
		              
		            if (temp.get(i).toString().startsWith("<f")) {  
		                // Strips the angle brackets and keeps the 3 characters after the "f", e.g.
		                // "<f001>" gives "f001", then "001".
		                String s=temp.get(i).toString().replace("<", "").replace(">", "").substring(1, 4);  
		                img.set(i, emoji.getImg(context, s));  
		            }  
		            LogUtil.showLog("mesitem", "-------->"+temp.get(i).toString());  
		        }  
		        // Tags that emoji.getImg resolves replace their text token. Unresolved tags stay
		        // as their literal text.
		        for (int i = 0; i < img.size(); i++) {  
		            if (img.get(i)!=null) {  
		                temp.set(i, img.get(i));  
		            }  
		        }  
				
				
				for (int i = 0; i < temp.size(); i++) {
					// Every token must be a CharSequence for this cast. That covers both the plain
					// strings and what getImg returns.
					holder.contentView.append((CharSequence) temp.get(i));
				}
			
		}else{
			holder.contentView.setText(bean.getNewcontent());
		}
		String dt = bean.getDt();
		
		// dt must be a numeric string. Long.parseLong throws NumberFormatException on null or
		// non-digits.
		holder.timeView.setText(DateUtil.getDynamicFormateDate(DateUtil.dateToString(DateUtil.getDate(Long.parseLong(dt)))));
		holder.setGroupId(bean.getGroupId());

		holder.newMsgNumber.setTag("" + position);
		// count must parse as an int. INVISIBLE rather than GONE keeps the badge's space so the
		// row layout does not shift.
		if (Integer.parseInt(bean.getCount()) > 0) {
			holder.unreadCount.setVisibility(View.VISIBLE);
			holder.unreadCount.setText(bean.getCount() + "");
		} else {
			holder.unreadCount.setVisibility(View.INVISIBLE);
		}
		
		// Always hidden. Unread counts are shown through unreadCount instead.
		holder.newMsgLayout.setVisibility(View.GONE);
		return view;
	}

	public class ViewHolder {
		CircleImageView avatar;
		TextView titleView;
		TextView contentView;
		TextView timeView;
		LinearLayout newMsgLayout;
		TextView newMsgNumber;
		ImageButton deleteButton;
		ImageView failIcon;
		TextView unreadCount;
		String groupId;
		String title;
		LinearLayout optLayout;

		public void setGroupId(String senderId) {
			this.groupId = senderId;
		}

		public String getGroupId() {
			return groupId;
		}

		public void setTitle(String number) {
			this.title = number;
		}

		public String getTitle() {
			return title;
		}
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

}
