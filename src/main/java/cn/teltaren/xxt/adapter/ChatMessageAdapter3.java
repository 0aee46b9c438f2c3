/*
 * Feeds a list of ChatMessage items to a list view, one row per message with title, content,
 * formatted date, an optional thumbnail and a details button. Rows are reused when given, but
 * their child views are looked up again on every bind. All rows share one click listener. It finds
 * the tapped message through the button's tag and opens BrowserActivity with that message's URL,
 * title, group id and the message itself.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.bean.ChatMessage;
import cn.teltaren.xxt.ui.BrowserActivity;
import cn.teltaren.xxt.util.UIUtil;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

import cn.teltaren.xxt.R;

/**
 * @Description 公众号聊天信息适配器
 */
public class ChatMessageAdapter3 extends BaseAdapter {
	private Context context;
	private ArrayList<ChatMessage> messages = null;

	/**
	 * Volley image loader from RequestManager, used by every row's NetworkImageView.
	 */
	private ImageLoader imageLoader = RequestManager.getImageLoader();
	/**
	 * One instance serves all rows, so it can tell rows apart only by the tag set on the clicked
	 * view.
	 */
	private ChatMessageClickListener clickListener = new ChatMessageClickListener();

	public ChatMessageAdapter3(Context context, List<ChatMessage> messages) {
		this.context = context;
		// The list is cast, not copied. Callers must pass an ArrayList, or this line throws
		// ClassCastException, and later changes to that list show up here.
		this.messages = (ArrayList<ChatMessage>) messages;

	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ChatMessage msg = messages.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.public_account_messlist_item, null);
		}
		TextView title = (TextView) convertView
				.findViewById(R.id.publicaccount_messlist_item_title_id);
		TextView content = (TextView) convertView
				.findViewById(R.id.publicaccount_messlist_item_content_id);
		TextView date = (TextView) convertView
				.findViewById(R.id.publicaccount_messlist_item_date_id);
		TextView details = (TextView) convertView
				.findViewById(R.id.publicaccount_messlist_item_button_id);
		NetworkImageView imageView = (NetworkImageView) convertView
				.findViewById(R.id.publicaccount_messlist_item_image_id2);

		content.setText(msg.getContent());
		title.setText(msg.getTitle());

		date.setText(DateUtil.getModularizationDate(DateUtil.getDate(msg
				.getDt())));

		details.setOnClickListener(clickListener);
		// The tag is rewritten on each bind so that a recycled button opens the message now shown
		// in its row.
		details.setTag(msg);

		// Without a non-empty, valid thumb URL the image view is cleared, so a recycled row
		// does not keep the image it had before.
		if (!StringUtil.isEmpty(msg.getGroupThumb())
				&& UIUtil.isValidUrl(msg.getGroupThumb())) {
			imageView.setImageUrl(msg.getGroupThumb(), imageLoader);
		} else {
			imageView.setImageUrl(null, imageLoader);
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	public ChatMessage getMessage(int position) {
		return messages.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only swaps the reference; the list view redraws after notifyDataSetChanged is called.
	 */
	public void setMessages(ArrayList<ChatMessage> messages) {
		this.messages = messages;
	}

	private class ChatMessageClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ChatMessage msg = (ChatMessage) v.getTag();
			Intent intent = new Intent(context, BrowserActivity.class);
			intent.putExtra("url", msg.getUrl());
			intent.putExtra("type", 1);
			intent.putExtra("title", msg.getTitle());
			// NEW_TASK lets the activity start even when context is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("id", msg.getGroupId());
			intent.putExtra("chatMsg", msg);
			context.startActivity(intent);
		}

	}
}
