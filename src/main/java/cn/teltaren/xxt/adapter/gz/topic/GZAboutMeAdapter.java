/*
 * Binds a list of CampusNews posts into rows that show the title with inline emoji, the topic
 * circle, the author name and the time. A placeholder item whose circle id is -99999 stands for an
 * empty list. notifyDataSetChanged inserts it when the list is empty and removes it once real
 * items exist, and getView renders an empty view while it is the only item. Clicking a row's topic
 * area hands off to CircleTopicClickListener, which reads the fragment and context fields.
 */
package cn.teltaren.xxt.adapter.gz.topic;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.adapter.BaseListAdapter;
import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.util.EmotionConstants;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.emoji;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 圈子我的话题
 * 
 */
public class GZAboutMeAdapter extends BaseListAdapter<CampusNews> {
	/**
	 * Package-visible so that CircleTopicClickListener can start activities for a result from it;
	 * null until setFragment is called.
	 */
	Fragment fragment;

	Context context;

	private LayoutInflater inflater;

	private Role currentUser;

	/**
	 * Placeholder item marked by circle id -99999. notifyDataSetChanged adds and removes this same
	 * instance.
	 */
	private CampusNews news;

	/**
	 * Set when notifyDataSetChanged saw real items. getView then drops the recycled view and
	 * inflates each row afresh.
	 */
	private boolean needAgain;

	public GZAboutMeAdapter(Context c) {
		context = c;
		inflater = LayoutInflater.from(context);
		currentUser = BaseApplication.getCurrentRole();
		news = new CampusNews();
		news.setCircleId(-99999);

	}

	public void setFragment(Fragment f) {
		this.fragment = f;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Adjusts the placeholder before the base class notifies. An empty list gets the placeholder,
	 * a lone placeholder stays, and anything else has the placeholder removed. Example: after two
	 * posts join a list holding only the placeholder, the size is 3, so the placeholder is removed
	 * and needAgain becomes true.
	 */
	@Override
	public void notifyDataSetChanged() {
		needAgain = false;
		if (getItems().size() == 0) {
			getItems().add(news);
		} else if (getItems().size() == 1
				&& getItems().get(0).getCircleId() == -99999) {
		} else {
			getItems().remove(news);
			needAgain = true;
		}
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		View convertView = null;
		// A lone placeholder means there are no real posts, so the empty view is shown instead of
		// a row.
		if (getItems().size() == 1
				&& getItems().get(0).getCircleId() == -99999) {
			convertView = UIUtil.createEmptyView(context, null);
		} else {
			// Discarding the recycled view also means the append calls below start from an empty
			// title view.
			if (needAgain) {
				contentView = null;
			}
			AboutMeHolder holder = null;
			if (contentView == null) {
				holder = new AboutMeHolder();
				convertView = inflater.inflate(
						R.layout.gz_hot_topic_about_me_item, null);
				holder.circleTitle = (TextView) convertView
						.findViewById(R.id.about_me_circle_title);
				holder.topicsLayout = (LinearLayout) convertView
						.findViewById(R.id.about_me_circle_topics_layout);
				holder.topics = (TextView) convertView
						.findViewById(R.id.about_me_circle_topics);
				holder.time = (TextView) convertView
						.findViewById(R.id.about_me_circle_time);
				holder.name = (TextView) convertView
						.findViewById(R.id.about_me_name);
				holder.deleteButton = (TextView) convertView
						.findViewById(R.id.delete_tv);
				convertView.setTag(holder);
			} else {
				convertView = contentView;
				holder = (AboutMeHolder) contentView.getTag();
			}
			CampusNews news = getItem(position);
			if (news != null) {
				// The topic area is shown, and gets a click listener, only when the post has a
				// circle with a non-empty name.
				if (news.getTopicCircle() != null
						&& !StringUtil.isEmpty(news.getTopicCircle().getName())) {
					holder.topics.setText(news.getTopicCircle().getName());
					holder.topicsLayout.setVisibility(View.VISIBLE);
					holder.topicsLayout
							.setOnClickListener(new CircleTopicClickListener(
									this, news));
				} else {
					holder.topicsLayout.setVisibility(View.GONE);
				}

				// Only the name text outlasts this check, because the next step hides the delete
				// button for every row.
				if (currentUser.getUserId() == news.getUserId()
						&& currentUser.getUserType() == news.getUserType()) {
					holder.deleteButton.setVisibility(View.VISIBLE);
					holder.name.setText(R.string.meText);
				} else {
					holder.deleteButton.setVisibility(View.GONE);
					holder.name.setText(news.getUserName());
				}
				// 隐藏删除按钮
				holder.deleteButton.setVisibility(View.GONE);
				// dt is parsed as a decimal long before formatting. An empty value leaves the time
				// text unchanged.
				String time = news.getDt();
				if (!StringUtil.isEmpty(time)) {
					holder.time.setText(DateUtil
							.getModularizationDateForMsgNotice2(Long
									.parseLong(time)));
				}
				// Falls back to the content when the title is empty.
				String title = "";
				if (StringUtil.isEmpty(news.getTitle())) {
					title = news.getContent();
				} else {
					title = news.getTitle();
				}
				if (!StringUtil.isEmpty(title)) {
					// Rewrites each [name] from EmotionConstants.emotionNames into <f plus the
					// matching emotionCodes entry plus >, so both arrays must line up index by
					// index.
					for (int i = 0; i < EmotionConstants.emotionNames.length; i++) {
						if (title.contains("[" + EmotionConstants.emotionNames[i]
								+ "]")) {
							title = title.replaceAll("\\["
									+ EmotionConstants.emotionNames[i] + "\\]",
									"<f" + EmotionConstants.emotionCodes[i]
											+ ">");
						}
					}
				}
				// Titles holding a <f...> marker are split into text and emoji pieces and
				// appended. All other titles are set as plain text.
				if (title != null && title.contains("<f") && title.contains(">")) {
					List<Object> childTextList = new ArrayList<Object>();
					List<String> list = new ArrayList<String>();
					// Matches <f followed by word characters and then >, collecting every marker
					// in order of appearance.
					String regex = "<f[\\w]*>";
					Pattern p = Pattern.compile(regex);
					Matcher m = p.matcher(title);
					while (m.find()) {
						list.add(m.group());
					}
					// split the text into plain-text and emoji tokens
					for (int i = 0; i < list.size(); i++) {
						// Each pass cuts the title at the next marker and adds the text before it,
						// then the marker itself, then any trailing text once no marker remains.
						// Example: "ab<f12>cd" gives "ab", then "<f12>", then "cd".
						if (title.startsWith(list.get(i))) {
							childTextList.add(title.substring(0, list.get(i).length()));
							// delete position content
							title = title.substring(list.get(i).length(), title.length());
							if (title.length() > 0) {
								if (!title.startsWith("<f")) {
									if (title.contains("<f") && title.contains(">")) {
										int index = title.indexOf("<");
										childTextList.add(title.substring(0,
												index));
										title = title.substring(index,
												title.length());
									} else {
										childTextList.add(title);
									}
								}
							}
						} else {
							int index = title.indexOf(list.get(i));
							childTextList.add(title.substring(0, index));
							// delete
							title = title.substring(index, title.length());
							childTextList.add(title.substring(0, list.get(i).length()));
							title = title.substring(list.get(i).length(), title.length());
							if (title.length() > 0
									&& !(title.contains("<f") && title.contains(">"))) {
								childTextList.add(title);
							}
						}
					}
					// resultList runs parallel to childTextList. It holds null for each plain text
					// piece and an image for each marker.
					List<Object> resultList = new ArrayList<Object>();
					for (int j = 0; j < childTextList.size(); j++) {
						resultList.add(null);
					}
					for (int i = 0; i < childTextList.size(); i++) {
						if (childTextList.get(i).toString().startsWith("<f")) {
							// Strips the angle brackets and the leading f, so "<f12>" yields the
							// code "12" passed to emoji.getImg.
							String emojiStr = childTextList.get(i).toString()
									.replace("<", "").replace(">", "")
									.substring(1);
							// will be set this position
							resultList.set(i,
									emoji.getImg(context, emojiStr));
						}
					}
					// Swaps each marker for its image and keeps plain text pieces as they are.
					for (int i = 0; i < resultList.size(); i++) {
						if (resultList.get(i) != null) {
							childTextList.set(i, resultList.get(i));
						}
					}
					// Each piece is cast to CharSequence when appended, so getImg's result must be
					// one.
					for (int i = 0; i < childTextList.size(); i++) {
						holder.circleTitle.append((CharSequence) childTextList
								.get(i));
					}
				} else {
					holder.circleTitle.setText(title);
				}
			}
		}

		return convertView;
	}

	class AboutMeHolder {
		TextView circleTitle;

		LinearLayout topicsLayout;

		TextView topics;

		TextView time;

		TextView name;

		TextView deleteButton;
	}
}
