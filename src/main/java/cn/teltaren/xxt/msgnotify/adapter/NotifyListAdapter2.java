/*
 * Binds NotifyListBean items to inflated rows and reuses each row's views through a
 * NotifyViewHolder kept as the view tag. The mode field, set in the constructor or by setMode,
 * decides the extra parts of a row. Mode 2 shows a no-reply count for important notices that have
 * receivers. Mode 4 shows a cancel button whose clicks go to the handler given by setHandler. A
 * null list becomes an empty one, so getCount returns 0 instead of failing.
 */
package cn.teltaren.xxt.msgnotify.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.NotifyListBean;
import cn.teltaren.xxt.ui.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知列表Adapter
 */
public class NotifyListAdapter2 extends BaseAdapter {

	private List<NotifyListBean> notifyList = new ArrayList<NotifyListBean>();
	private LayoutInflater inflater;
	private Context context;
	private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
	private static final long HOUR_MILLIS = 60 * 60 * 1000L;
	private int userId = BaseApplication.getCurrentRole().getUserId();
	int mode = 0;

	private NotifyActionListener listener = null;
	
	/**
	 * Receives cancel clicks as message 1 with the bean in obj; it must be set before a cancel
	 * button is clicked in mode 4.
	 */
	Handler handler;

	@Override
	public Object getItem(int position) {
		return getNotifyBean(position);
	}

	public NotifyListAdapter2(Context context, List<NotifyListBean> notifyList,
			int mode) {
		this.context = context;
		BaseApplication.getCurrentRole();
		inflater = LayoutInflater.from(context);
		// The caller's list is kept by reference, so later changes to it show once
		// notifyDataSetChanged is called.
		if (notifyList == null) {
			this.notifyList = new ArrayList<NotifyListBean>();
		} else {
			this.notifyList = notifyList;
		}
		this.mode = mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Swaps in the new list, with null becoming empty, and calls notifyDataSetChanged so the list
	 * redraws.
	 */
	public void setNotifyList(List<NotifyListBean> notifyList) {
		this.notifyList = null;
		if (notifyList == null) {
			this.notifyList = new ArrayList<NotifyListBean>();
		} else {
			this.notifyList = notifyList;
			int len = notifyList.size();
			for (int i = 0; i < len; i++) {

			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return notifyList != null ? notifyList.size() : 0;
	}

	/**
	 * Returns null only when the list is empty; on a non-empty list, an out-of-range position
	 * throws from get.
	 */
	public NotifyListBean getNotifyBean(int position) {
		return notifyList != null && notifyList.size() > 0 ? notifyList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NotifyListBean notifyBean = getNotifyBean(position);
		// A row is inflated only when no recycled view is passed in; its child views are looked up
		// once and stored as the tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.teacher_msg_notify_item, null);
			NotifyViewHolder holder = new NotifyViewHolder();
			holder.newMsgIcon      =(TextView)     convertView.findViewById(R.id.tv_newMsgIcon);
			holder.contentView     =(TextView)     convertView.findViewById(R.id.teacher_msg_notify_content);
			holder.timeView        =(TextView)     convertView.findViewById(R.id.teacher_msg_notify_time);
			holder.titleView       =(TextView)     convertView.findViewById(R.id.teacher_msg_notify_info);
			holder.noResponseCountView = (TextView) convertView.findViewById(R.id.msg_notify_no_responsed_count);
			holder.cancelButton    = (TextView) convertView.findViewById(R.id.cancle_msg_notify_bt);
			holder.typeImageView   = (ImageView) convertView.findViewById(R.id.teacher_msg_notify_type_image);
			convertView.setTag(holder);
		}
		NotifyViewHolder holder = (NotifyViewHolder) convertView.getTag();
		// 通知一扫新
		if( "cn.teltaren.xxt.guangdong".equals(context.getPackageName()) ){
			if(notifyBean.getIsRead()==0){
				holder.newMsgIcon.setVisibility(View.VISIBLE);
			}else{
				holder.newMsgIcon.setVisibility(View.INVISIBLE);
			}
		}else{
			holder.newMsgIcon.setVisibility(View.GONE);
		}

		
		holder.titleView.setText(notifyBean.getTitle());

		if(notifyBean.getImportant()==2){
			holder.typeImageView.setImageDrawable(
					context.getResources().getDrawable(R.drawable.notice_importance_h));
		}else{
			holder.typeImageView.setImageDrawable(
					context.getResources().getDrawable(R.drawable.notice_common_v));
		}
		
		// Example: importance 2, mode 2, receiverCount 30 and notResponsed "0" show the
		// all-replied text; any other count is formatted into the string resource.
		if (notifyBean.getImportant() == 2 && mode == 2 
			&& notifyBean.getReceiverCount() !=0  ) {
			holder.noResponseCountView.setVisibility(View.VISIBLE);
			holder.noResponseCountView.setText(getNoReplyText(notifyBean
					.getNotResponsed()));
		} else
			holder.noResponseCountView.setVisibility(View.GONE);

		// A new listener holding this position's bean replaces any listener left on a recycled
		// row.
		if (mode == 4) {
			// 已发送撤销
			holder.noResponseCountView.setVisibility(View.GONE);
			holder.cancelButton.setVisibility(View.VISIBLE);
			holder.cancelButton
					.setOnClickListener(new NotifyItemClickListener(this,
							notifyBean));
		}

		// On a parse failure a toast is shown for this row and the time is formatted from -1.
		long dt = -1;
		try {
			dt = Long.parseLong(notifyBean.getDt());
		} catch (Exception e) {
			ToastUtil.showToast(context, "服务器数据异常！");
			e.printStackTrace();
		}
		holder.timeView.setText(DateUtil.getModularizationDateForMsgNotice(dt));

		// The image tag comes first and the audio tag after it, and both may appear; their
		// combined length becomes the span end, so only the tags are drawn in the theme color.
		String addition = "";
		if (notifyBean.getImages() != null && notifyBean.getImages().size() > 0) {
			addition = "[图片]";
		}
		if (notifyBean.getAudios() != null && notifyBean.getAudios().size() > 0) {
			addition = addition + "[语音]";
		}

		if (addition != null) {
			int bg = addition.length();
			SpannableStringBuilder ssb = new SpannableStringBuilder(addition
					+ notifyBean.getContent());
			ssb.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.app_theme_color1)), 0, bg,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.contentView.setText(ssb);
		} else {
			holder.contentView.setText(notifyBean.getContent());
		}

		return convertView;
	}

	/**
	 * Caches a row's child views so a recycled row skips findViewById.
	 */
	public static class NotifyViewHolder {
		TextView titleView;
		TextView contentView;
		TextView timeView;
		TextView noResponseCountView;
		TextView cancelButton;
		ImageView typeImageView;
		TextView  newMsgIcon;

	}

	public void setActionListener(NotifyActionListener listener) {
		this.listener = listener;
	}

	public interface NotifyActionListener {
		public void onAction();
	}

	/**
	 * number is the server's string, and only an exact "0" gives the all-replied text.
	 */
	private String getNoReplyText(String number) {
		if ("0".equals(number))
			return "全部已回复";
		else
			return String.format(
					context.getResources().getString(
							R.string.notict_no_reply_account_string), number);
	}

}
