/*
 * Shows vote list rows and decides for each row whether a go-vote button, a see-results button or
 * neither appears. Each bind reads the VoteBean for the position and fills the avatar, creator,
 * date, unread marker, status badge, title and vote count through a VoteViewHolder kept in the row
 * tag. The click listeners get the adapter itself and reach its activity and db fields, which is
 * why those two fields are package-visible. listType is fixed at construction; when it is 1, no
 * row shows the go button.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.bean.vote.VoteBean;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.CircleImageView;

import com.android.volley.toolbox.ImageLoader;

import cn.teltaren.xxt.R;

public class VoteListAdapter extends BaseListAdapter<VoteBean> {

	private LayoutInflater inflater;

	static class VoteViewHolder {
		CircleImageView avatar;
		TextView userName;
		TextView voteDate; // 投票时间
		TextView status; // 内容状态
		TextView title; // 投票标题
		TextView count; // 投票统计
		TextView goButton; // 去投票按钮
		TextView checkButton; // 看结果按钮
		TextView unreadCount; // 待处理的

	}

	/**
	 * Volley's ImageLoader, separate from the Universal Image Loader in BaseListAdapter;
	 * CircleImageView.setImageUrl takes this one.
	 */
	ImageLoader volleyImageLoader = RequestManager.getImageLoader();

	Activity activity;
	private int listType;
	/**
	 * Stays null if MessageDao.getInstance throws, since the constructor only prints the
	 * exception.
	 */
	MessageDao db = null;

	public VoteListAdapter(int listType, Activity activity) {
		this.activity = activity;
		this.listType = listType;
		this.inflater = LayoutInflater.from(activity);
		try {
			db = MessageDao.getInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		VoteViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.vote_list_item, null);
			holder = new VoteViewHolder();
			holder.avatar = (CircleImageView) convertView
					.findViewById(R.id.user_icon);
			holder.userName = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.voteDate = (TextView) convertView.findViewById(R.id.vote_dt);
			holder.status = (TextView) convertView
					.findViewById(R.id.vote_status);
			holder.title = (TextView) convertView.findViewById(R.id.vote_title);
			holder.count = (TextView) convertView.findViewById(R.id.vote_count);
			holder.goButton = (TextView) convertView
					.findViewById(R.id.vote_go_btn);
			holder.checkButton = (TextView) convertView
					.findViewById(R.id.vote_check_btn);
			holder.unreadCount = (TextView) convertView
					.findViewById(R.id.guangdong_vote_unread_count);
			convertView.setTag(holder);
		} else {
			holder = (VoteViewHolder) convertView.getTag();
		}

		VoteBean item = this.getItem(position);
		// getItem returns null only for an out-of-range position, and then the row is returned
		// without binding.
		if (item != null) {
			if (!StringUtil.isEmpty(item.getCreatedThumb())
					&& UIUtil.isValidUrl(item.getCreatedThumb())) {
				holder.avatar.setImageUrl(item.getCreatedThumb(), volleyImageLoader);
			} else {
				holder.avatar
						.setImageResource(R.drawable.person_face_img);
			}
			holder.userName.setText(item.getCreated());
			holder.voteDate.setText(DateUtil
					.getDynamicFormateDate(DateUtil
							.getMillisecondFormatDateTo24(item.getDt())));
			// isunread() equal to 1 hides the marker and any other value shows it; INVISIBLE keeps
			// the marker's space, so the row layout does not shift.
			if (item.isunread() ==1) {
				holder.unreadCount.setVisibility(View.INVISIBLE);
			} else {
				holder.unreadCount.setVisibility(View.VISIBLE);
			}

			// Any status other than 1 or 2 hides the badge. Visibility is set in every branch
			// because a recycled row may still show the previous item's badge.
			if (item.getStatus() == 1) {
				// 进行中
				holder.status.setVisibility(View.VISIBLE);
				holder.status.setText("进行中");
				holder.status.setBackgroundColor(Color.parseColor("#FF8500"));
			} else if (item.getStatus() == 2) {
				// 已结束
				holder.status.setVisibility(View.VISIBLE);
				holder.status.setText("已结束");
				holder.status.setBackgroundColor(Color.parseColor("#C2BEB7"));
			} else {
				holder.status.setVisibility(View.GONE);
			}
			holder.title.setText(item.getTitle());
			holder.count.setText(item.getCount() + "人已投票");
			final String url = item.getUrl();
			final String title = item.getTitle();
			// Captured as values, so each new listener keeps this row's data even after the view
			// is recycled for another item.
			final String id = String.valueOf(item.getId());
			// With no URL both buttons are hidden. Otherwise the go button shows only when status
			// is not 2, listType is not 1 and getVoted() is not 1; in every other case the results
			// button shows. E.g. status 1, listType 0, voted 0 gives go; the same with voted 1
			// gives results.
			if (item.getUrl() != null && item.getUrl().length() > 0) {
				if (item.getStatus() != 2 && listType != 1
						&& item.getVoted() != 1) {
					// 进行中
					holder.goButton.setVisibility(View.VISIBLE);
					holder.checkButton.setVisibility(View.GONE);
					holder.goButton
							.setOnClickListener(new VoteGoClickListener(this, id,
									url, title));
					// The hidden button's listener is cleared so a recycled row cannot fire a
					// listener bound to an earlier item.
					holder.checkButton.setOnClickListener(null);
				} else {
					holder.goButton.setVisibility(View.GONE);
					holder.checkButton.setVisibility(View.VISIBLE);
					holder.goButton.setOnClickListener(null);
					holder.checkButton
							.setOnClickListener(new VoteCheckClickListener(this, id,
									url, title));
				}
			} else {
				holder.goButton.setVisibility(View.GONE);
				holder.checkButton.setVisibility(View.GONE);
				holder.goButton.setOnClickListener(null);
				holder.checkButton.setOnClickListener(null);
			}
		}
		return convertView;
	}
}
