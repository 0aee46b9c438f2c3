package cn.teltaren.xxt.adapter;

import android.content.Context;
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

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.teltaren.xxt.R;

/**
 * Message list rows for group messages: title, avatar, content with inline emoji, time and unread
 * badge.
 */
public class MsgGroupAdapter extends BaseAdapter {


	private List<SendGroupsMsgBean> messages;
	/**
	 * Stored by setListener; nothing in this class calls it.
	 */
	private OnMessageClickListener listener = null;
	private Context context;
	private String pkName;
	ImageLoader imageLoader = RequestManager.getImageLoader();

	public MsgGroupAdapter(Context context,
			List<SendGroupsMsgBean> messageList) {
		this.context = context;
		this.messages = messageList;
		pkName = BaseApplication.getAppConfig().getConfig().getPkName();
	}

	@Override
	public Object getItem(int position) {
		return getMessageAt(position);
	}

	public class MessageViewHolder {
		LinearLayout optLayout;
		HighlightImageView deleteButton;
		CircleImageView senderThumb;
		TextView title;
		TextView content;
		TextView time;
		LinearLayout newMsgLayout;
		TextView newMsgNumber;
		ImageView failIcon;
		TextView unreadCount;
		SendGroupsMsgBean bean;
		String id;
		String groupName;

		public void setBean(SendGroupsMsgBean bean) {
			this.bean = bean;
		}

		public SendGroupsMsgBean getBean() {
			return bean;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}

		public void setGroupName(String name) {
			this.groupName = name;
		}

		public String getGroupName() {
			return groupName;
		}
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	public SendGroupsMsgBean getMessageAt(int index) {
		return messages.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setMessages(List<SendGroupsMsgBean> messages) {
		this.messages = messages;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder messageViewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.msg_list_item_layout, null);
			messageViewHolder = new MessageViewHolder();
			messageViewHolder.senderThumb = (CircleImageView) convertView
					.findViewById(R.id.msg_list_image_senderthumb);
			messageViewHolder.title = (TextView) convertView
					.findViewById(R.id.msg_list_textview_title);
			messageViewHolder.content = (TextView) convertView
					.findViewById(R.id.msg_list_textview_content);
			messageViewHolder.time = (TextView) convertView
					.findViewById(R.id.msg_list_textview_time);
			messageViewHolder.newMsgLayout = (LinearLayout) convertView
					.findViewById(R.id.msg_list_layout_newmsg);
			messageViewHolder.newMsgNumber = (TextView) convertView
					.findViewById(R.id.msg_list_textview_newmsg_number);
			messageViewHolder.optLayout = (LinearLayout) convertView
					.findViewById(R.id.opt_ly);
			messageViewHolder.deleteButton = (HighlightImageView) convertView
					.findViewById(R.id.delete_customer);
			messageViewHolder.failIcon = (ImageView) convertView
					.findViewById(R.id.iv_fail);
			messageViewHolder.unreadCount = (TextView) convertView
					.findViewById(R.id.unread_count);
			convertView.setTag(messageViewHolder);
		} else {
			messageViewHolder = (MessageViewHolder) convertView.getTag();
		}
		// The option strip is re-sized on each bind to a quarter of the screen width, e.g. 270 px
		// on a 1080 px display.
		messageViewHolder.optLayout = (LinearLayout) convertView
				.findViewById(R.id.opt_ly);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		LinearLayout.LayoutParams layoutParames = new LinearLayout.LayoutParams(
				width / 4, LinearLayout.LayoutParams.MATCH_PARENT);
		messageViewHolder.optLayout.setLayoutParams(layoutParames);

		SendGroupsMsgBean message = messages.get(position);

		messageViewHolder.setBean(message);

		// Row position is stored as a string tag, so readers must parse it back to an int.
		messageViewHolder.deleteButton.setTag("" + position);

		String groupName = message.getGroupName();
		message.getGroupThumb();
		if (groupName != null) {
			messageViewHolder.title.setText(groupName);
			messageViewHolder.setGroupName(groupName);
		} else {
			messageViewHolder.title.setText("");
			messageViewHolder.setGroupName("");
		}

		if (("".equals("") || "" == null)) {

			messageViewHolder.senderThumb
					.setImageResource(R.drawable.classgroup_bg1);

		} else {

			if (message.getGropuId().equals("0")) {
				if (!StringUtil.isEmpty(message.getSenderThumb())
						&& UIUtil.isValidUrl(message.getSenderThumb())) {

					messageViewHolder.senderThumb.setImageUrl(
							message.getSenderThumb(), imageLoader);
				}
			} else {
				if (!StringUtil.isEmpty(message.getGroupThumb())
						&& UIUtil.isValidUrl(message.getGroupThumb())) {

					messageViewHolder.senderThumb.setImageUrl(
							message.getGroupThumb(), imageLoader);
				}
			}

		}

		// Content with emoji markers is split into a mix of plain text and "<f...>" tokens, then
		// appended piece by piece.
		if (message.getContent() != null && message.getContent().contains("<f")
				&& message.getContent().contains(">")) {
			messageViewHolder.content.setText("");

			List<Object> emojiContentlist = new ArrayList<Object>();
			List<String> strArrayList = new ArrayList<String>();
			String str = message.getContent();
			Pattern pattern = Pattern.compile("<f[\\w]*>");
			Matcher matcher = pattern.matcher(message.getContent());
			// The loop below runs once per marker found. Each marker is assumed to be exactly six
			// characters long.
			while (matcher.find()) {
				strArrayList.add(matcher.group());
			}
			for (int i = 0; i < strArrayList.size(); i++) {
				// Example: "<f001>yo" gives ["<f001>", "yo"]. The token is sliced off, then any
				// text up to the next '<' or the rest of the string is taken.
				if (str.startsWith("<f")) {
					emojiContentlist.add(str.substring(0, 6));
					str = str.substring(6, str.length());
					if (str.length() > 0) {
						if (!str.startsWith("<f")) {
							if (str.contains("<f") && str.contains(">")) {
								int num = str.indexOf("<");
								emojiContentlist.add(str.substring(0, num));
								str = str.substring(num, str.length());
							} else {
								emojiContentlist.add(str);
							}
						}

					}
				} else {
					// Text before the next marker is taken, then the six-character marker after
					// it.
					int num = str.indexOf("<");
					emojiContentlist.add(str.substring(0, num));
					String tail = str.substring(num, str.length());
					emojiContentlist.add(tail.substring(0, 6));
					str = tail.substring(6, tail.length());
					if (i == strArrayList.size() - 1 && str.length() > 0) {
						emojiContentlist.add(str);
					}

				}
			}

			List<Object> picStrEmojiList = new ArrayList<Object>();
			for (int i = 0; i < emojiContentlist.size(); i++) {
				picStrEmojiList.add(null);

			}
			for (int j = 0; j < emojiContentlist.size(); j++) {
				if (emojiContentlist.get(j).toString().startsWith("<f")) {
					// Angle brackets are removed and the three characters after 'f' are kept;
					// "<f001>" gives "001" for emoji.getImg.
					String imagename = emojiContentlist.get(j).toString()
							.replace("<", "").replace(">", "").substring(1, 4);
					picStrEmojiList.set(j, emoji.getImg(context, imagename));
				} 

			}

			for (int k = 0; k < picStrEmojiList.size(); k++) {
				if (null != picStrEmojiList.get(k)) {
					// A token with no image keeps its original text.
					emojiContentlist.set(k, picStrEmojiList.get(k));
				}
			}

			for (int i = 0; i < emojiContentlist.size(); i++) {
				messageViewHolder.content.append((CharSequence) emojiContentlist
						.get(i));
			}

		} else {

			messageViewHolder.content.setText(message.getContent());

		}

		if (message.getAudios() != null && message.getAudios().size() > 0) {
			// An audio attachment replaces the text preview. An image is checked after it, so
			// "[图片]" wins when both are present.
			messageViewHolder.content.setText("[音频]");
		}

		if (message.getImages() != null && message.getImages().size() > 0) {
			messageViewHolder.content.setText("[图片]");
		}

		String dateTime = String.valueOf(message.getDt());

		// Times below 200 are treated as absent and the time view is hidden.
		if (message.getDt() < 200) {
			messageViewHolder.time.setVisibility(View.GONE);
		} else {
			messageViewHolder.time.setText(DateUtil.getDynamicFormateDate(DateUtil
					.dateToString(DateUtil.getDate(Long.parseLong(dateTime)))));
		}
		messageViewHolder.setId(message.getId() + "");

		messageViewHolder.newMsgNumber.setTag(position + "");
		String unreadcount = message.getUnreadcount();
		// The count string must parse as an int, or NumberFormatException is thrown. Values of 100
		// or more show "99+".
		if (unreadcount != null && Integer.parseInt(unreadcount) > 0) {
			
			if (Integer.parseInt(unreadcount) >= 100) {
				messageViewHolder.unreadCount.setText("99+");
			} else {
				messageViewHolder.unreadCount.setText("" + unreadcount);
			}
			
			messageViewHolder.unreadCount.setVisibility(View.VISIBLE);
		} else {
			messageViewHolder.unreadCount.setVisibility(View.INVISIBLE);
		}
		messageViewHolder.newMsgLayout.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * Opens a blocking HTTP connection, so it must not run on the UI thread. Only status 200 gives
	 * true; any other status, a malformed URL or an IO error gives false.
	 */
	public static boolean isUrlReachable(String url) {
		boolean ret = false;
		URL mUrl;
		try {
			mUrl = new URL(url);
			HttpURLConnection connection;
			try {
				connection = (HttpURLConnection) mUrl.openConnection();
				int state = connection.getResponseCode();
				if (200 == state) {
					ret = true;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		return ret;
	}

	public static interface OnMessageClickListener {
		public void onItemClick(View v, int position);
	}

	public void setListener(OnMessageClickListener listener) {
		this.listener = listener;
	}
}
