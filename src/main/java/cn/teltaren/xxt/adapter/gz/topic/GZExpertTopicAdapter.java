/*
 * Binds ExpertTopic items into rows showing the expert's avatar, name and description, plus the
 * topic title, content, valid time and a state label. Rows reuse views through an
 * ExpertTopicHolder kept in the view tag. Avatars load asynchronously through the inherited
 * imageLoader, using the options built in the constructor.
 */
package cn.teltaren.xxt.adapter.gz.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.BaseListAdapter;
import cn.teltaren.xxt.bean.gz.ExpertTopic;
import cn.teltaren.xxt.view.CircleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 专家话题
 * 
 */
public class GZExpertTopicAdapter extends BaseListAdapter<ExpertTopic> {

	private LayoutInflater inflater;

	private DisplayImageOptions displayOptions;

	private Context context;

	public GZExpertTopicAdapter(Context c) {
		super();
		context = c;
		inflater = LayoutInflater.from(context);

		// Caches avatars in memory and on disc. Shows person_face_img while loading, on failure,
		// and when the URL is empty.
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory()
				.cacheOnDisc()
				.showImageOnFail(R.drawable.person_face_img)
				.showStubImage(R.drawable.person_face_img)
				.showImageForEmptyUri(R.drawable.person_face_img)
				.build();
	}

	/**
	 * Returns 0 for every position, so item ids don't tell rows apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ExpertTopicHolder holder = null;
		// A new row looks up its views once and stores them in the holder. A recycled row reads
		// them back from its tag.
		if (contentView == null) {
			holder = new ExpertTopicHolder();
			contentView = inflater.inflate(
					R.layout.gz_expert_topic_item, null);
			holder.picture = (CircleImageView) contentView
					.findViewById(R.id.expert_topic_picture);
			holder.expertName = (TextView) contentView
					.findViewById(R.id.expert_topic_expert_name);
			holder.expertDescription = (TextView) contentView
					.findViewById(R.id.expert_inducation);
			holder.title = (TextView) contentView
					.findViewById(R.id.expert_topic_title);
			holder.content = (TextView) contentView
					.findViewById(R.id.expert_topic_content);
			holder.time = (TextView) contentView
					.findViewById(R.id.expert_topic_time);
			holder.state = (TextView) contentView
					.findViewById(R.id.expert_topic_state);
			contentView.setTag(holder);
		} else {
			holder = (ExpertTopicHolder) contentView.getTag();
		}
		ExpertTopic topic = getItem(position);
		if (topic != null) {
			// Tags the avatar view with the row position as a string.
			holder.picture.setTag("" + position);
			imageLoader.displayImage(topic.getExpertThumb(), holder.picture,
					displayOptions);
			// topicExpert is a format string resource filled in with the expert's name.
			holder.expertName.setText(context.getString(
					R.string.topicExpert, topic.getExpertName()));
			holder.expertDescription.setText(topic.getExpertDescription());
			holder.title.setText(topic.getTitle());
			holder.content.setText(topic.getContent());
			holder.time.setText(topic.getValidTime());
			// States 0, 1 and 2 set the label text and a green, orange or light gray color on both
			// the time and the state. Any other value leaves whatever a recycled row last showed.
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
		}
		return contentView;
	}

	class ExpertTopicHolder {

		CircleImageView picture;

		TextView expertName;

		TextView expertDescription;

		TextView title;
		
		TextView content;

		TextView time;
		
		TextView state;
	}
}
