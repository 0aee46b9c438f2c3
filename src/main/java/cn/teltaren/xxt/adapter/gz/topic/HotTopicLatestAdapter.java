/*
 * Binds ExpertTopic items into rows and adds a TextSwitcher that cycles through each topic's
 * comment texts every five seconds. getView starts one CommentRotateHandler loop per newly
 * inflated row and tags the switcher with its current position on every call. As a result, a
 * recycled switcher keeps rotating the comments of whichever row it now shows.
 * CopyDialogLongClickListener, CopyItemClickListener and SwitcherTextFactory read the topic field,
 * menuItems and context. As an IApiCallBack, onGetResult opens the comment details screen from a
 * server result.
 */
package cn.teltaren.xxt.adapter.gz.topic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.adapter.BaseListAdapter;
import cn.teltaren.xxt.bean.CampusNewsComment;
import cn.teltaren.xxt.bean.gz.Comments;
import cn.teltaren.xxt.bean.gz.ExpertTopic;
import cn.teltaren.xxt.ui.gz.topic.GZCommentsDetailsActivity;
import cn.teltaren.xxt.util.ActivityNavigator;
import cn.teltaren.xxt.view.CircleImageView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 最新话题adapter
 * 
 */
public class HotTopicLatestAdapter extends BaseListAdapter<ExpertTopic>
		implements IApiCallBack {


	private LayoutInflater inflater;

	private DisplayImageOptions displayOptions;

	/**
	 * Base context of the activity, used for inflation, resources and toasts. The activity itself
	 * is kept for dialogs, navigation and the isFinishing check.
	 */
	Context context;

	Activity activity;

	/**
	 * Passed as the starting comment index of each new rotation loop.
	 */
	private int flipIndex;

	public HotTopicLatestAdapter(Activity a) {
		super();
		activity = a;
		context = a.getBaseContext();
		inflater = LayoutInflater.from(context);

		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory()
				.cacheOnDisc()
				.showImageOnFail(R.drawable.person_face_img)
				.showStubImage(R.drawable.person_face_img)
				.showImageForEmptyUri(R.drawable.person_face_img)
				.build();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Holds the item of the latest getView call. onGetResult reads it, so it sees the last bound
	 * row; CopyDialogLongClickListener keeps the one of its own row.
	 */
	ExpertTopic topic;

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		// Set first, before any listener below is built, because CopyDialogLongClickListener
		// copies this field when constructed.
		topic = getItem(position);
		LatestTopicHolder holder = null;
		if (contentView == null) {
			holder = new LatestTopicHolder();
			contentView = inflater.inflate(
					R.layout.hot_topic_latest_topic_item, null);
			holder.picture = (CircleImageView) contentView
					.findViewById(R.id.hot_topic_picture);
			holder.expertName = (TextView) contentView
					.findViewById(R.id.hot_topic_expert);
			holder.expertDescription = (TextView) contentView
					.findViewById(R.id.hot_topic_expert_inducation);
			holder.title = (TextView) contentView
					.findViewById(R.id.hot_topic_title);
			holder.content = (TextView) contentView
					.findViewById(R.id.hot_specialist_topics);
			holder.time = (TextView) contentView
					.findViewById(R.id.hot_specialist_time);
			holder.state = (TextView) contentView
					.findViewById(R.id.hot_specialist_state);
			holder.switcher = (TextSwitcher) contentView
					.findViewById(R.id.textSwitcher);
			holder.replyLayout = (LinearLayout) contentView
					.findViewById(R.id.reply_ll);
			holder.itemLayout = (LinearLayout) contentView
					.findViewById(R.id.ll_item);
			// Visibility is set here on inflation and again below on every bind, so a recycled row
			// follows its new item.
			if (topic.getComments() != null && topic.getComments().size() > 0) {
				holder.replyLayout.setVisibility(View.VISIBLE);
			} else {
				holder.replyLayout.setVisibility(View.GONE);
			}
			// setFactory makes the switcher build its two child TextViews through
			// SwitcherTextFactory.
			holder.switcher.setFactory(new SwitcherTextFactory(this));
			TextSwitcher switcher = holder.switcher;
			holder.switcher.setInAnimation(AnimationUtils.loadAnimation(
					context, R.anim.tips_up_in));
			holder.switcher.setOutAnimation(AnimationUtils.loadAnimation(
					context, R.anim.tips_up_out));
			// Only a newly inflated row starts a loop. Its first message carries the start index,
			// the position, the switcher and the comment texts.
			CommentRotateHandler messageHandler = new CommentRotateHandler();
			Message msg = new Message();
			msg.what = 0;
			msg.arg1 = flipIndex;
			msg.arg2 = position;
			msg.obj = holder.switcher;
			Bundle bundle = new Bundle();
			List<String> textList = new ArrayList<String>();
			String[] textArray = null;
			if (topic != null && topic.getComments() != null
					&& topic.getComments().size() > 0) {
				List<Comments> comments = topic.getComments();
				for (Comments comment : comments) {
					textList.add(comment.getContent());
				}
				textArray = textList.toArray(new String[textList.size()]);
			} else {
				textArray = null;
			}
			bundle.putStringArray("content", textArray);
			msg.setData(bundle);
			// sendMessage only queues the message, so the position tag set below is already in
			// place when the message first runs.
			messageHandler.sendMessage(msg);
			contentView.setTag(holder);
		} else {
			holder = (LatestTopicHolder) contentView.getTag();
		}
		// The loop reads this tag on each tick, so the rotation follows the row the view is
		// currently bound to.
		holder.switcher.setTag(R.id.textSwitcher, position);
		if (topic != null) {
			if (topic.getComments() != null && topic.getComments().size() > 0) {
				holder.replyLayout.setVisibility(View.VISIBLE);
			} else {
				holder.replyLayout.setVisibility(View.GONE);
			}
			holder.itemLayout.setOnClickListener(new PositionClickListener(
					this, position));
			holder.picture.setTag("" + position);
			imageLoader.displayImage(topic.getExpertThumb(), holder.picture,
					displayOptions);
			holder.expertName.setText(context.getString(
					R.string.topicExpert, topic.getExpertName()));
			holder.expertDescription.setText(topic.getExpertDescription());
			holder.title.setText(topic.getTitle());
			holder.time.setText(topic.getValidTime());
			switch (topic.getState()) {
			case 0:
				holder.state.setText("未开始");
				holder.time.setTextColor(context.getResources().getColor(
						R.color.hot_topic_txt_green));
				holder.state.setTextColor(context.getResources().getColor(
						R.color.hot_topic_txt_green));
				break;
			case 1:
				holder.state.setText("进行中");
				holder.time.setTextColor(context.getResources().getColor(
						R.color.hot_topic_txt_orange));
				holder.state.setTextColor(context.getResources().getColor(
						R.color.hot_topic_txt_orange));
				break;
			case 2:
				holder.state.setText("已结束");
				holder.time.setTextColor(context.getResources().getColor(
						R.color.hot_topic_txt_light_gray));
				holder.state.setTextColor(context.getResources().getColor(
						R.color.hot_topic_txt_light_gray));
				break;
			}
			// Built after topic was set at the top of this call, so the listener keeps this row's
			// item for copying.
			holder.title.setOnLongClickListener(new CopyDialogLongClickListener(
					this));
		}
		return contentView;
	}

	/**
	 * 处理handler无限循环
	 * 
	 */
	class CommentRotateHandler extends Handler {

		/**
		 * Each tick shows textArray[flipIndex], wrapping to 0 past the end. It then queues the
		 * next tick in 5000 ms with the index plus one and the comments reread from the item now
		 * at the tagged position. Example: with 3 comments the index runs 0, 1, 2, 0. The loop
		 * ends when the texts are empty, the activity is finishing, the position is past getCount,
		 * or the item or its comments are null.
		 */
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				String[] textArray = msg.getData().getStringArray("content");
				if (textArray == null || textArray.length == 0) {
					return;
				}
				TextSwitcher switcher = (TextSwitcher) msg.obj;
				int flipIndex = msg.arg1;
				int position = msg.arg2;
				Object boundPosition = switcher.getTag(R.id.textSwitcher);
				// A tagged position overrides the one in the message, since the switcher may have
				// been recycled onto another row.
				if (boundPosition != null) {
					position = (Integer) boundPosition;
				}
				if (flipIndex >= textArray.length) {
					flipIndex = 0;
				}
				switcher.setText(textArray[flipIndex]);
				switcher.setId(flipIndex);
				flipIndex++;
				Message newMessage = new Message();
				newMessage.what = 0;
				newMessage.arg1 = flipIndex;
				newMessage.arg2 = position;
				newMessage.obj = switcher;
				Bundle bundle = new Bundle();
				if (activity.isFinishing() || position >= getCount()) {
					return;
				}
				ExpertTopic t = getItem(position);
				if (t == null || t.getComments() == null) {
					return;
				}
				List<String> textList = new ArrayList<String>();
				List<Comments> comments = t.getComments();
				for (Comments comment : comments) {
					textList.add(comment.getContent());
				}
				bundle.putStringArray("content",
						textList.toArray(new String[textList.size()]));
				newMessage.setData(bundle);
				sendMessageDelayed(newMessage, 5000);
			}
		}
	}

	@Override
	public void onGetResult(String url, String cmd,
			JSONObject json, int errorCode) {
		// The progress dialog is closed for every result before the result is checked.
		DialogUtil.closeProgressDialog();
		// The details open only for this cmd with an errorCode other than 1 and a JSON body. Any
		// other combination shows the network error toast.
		if (errorCode != 1 && cmd.equals("100418")
				&& json != null) {
			Gson g = new Gson();
			CampusNewsComment comment = g.fromJson(json.toString(),
					CampusNewsComment.class);
			if (comment != null) {
				Bundle param = new Bundle();
				param.putSerializable("comment", comment);
				param.putInt("topicId", topic.getId());
				param.putInt("circleId", 8);
				ActivityNavigator.startActivity(activity,
						GZCommentsDetailsActivity.class, param);
			}
		} else {
			ToastUtil.showToast(context, "网络连接出错，请重试...");
		}

	}

	class LatestTopicHolder {

		CircleImageView picture;

		TextView expertName;

		TextView expertDescription;

		TextView title;

		TextView content;

		TextView time;

		TextView state;

		LinearLayout replyLayout;

		TextSwitcher switcher;

		LinearLayout itemLayout;
	}

	public void onItemClick(int position) {
	}

	/**
	 * Index 0, the copy entry, is the case CopyItemClickListener handles.
	 */
	String[] menuItems = new String[] { "复制" };

}
