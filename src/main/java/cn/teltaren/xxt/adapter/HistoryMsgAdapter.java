/*
 * Lists sent group messages, each with its text, a formatted date and an avatar loaded through
 * Universal Image Loader. mode picks both the row layout and the avatar source: 2 shows the
 * sender's thumbnail and 1 the current role's avatar. Long-pressing a message text uses
 * createTextView and createDialog to offer a copy entry, handled by the copy listeners.
 */
package cn.teltaren.xxt.adapter;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.util.DensityUtil;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.CircleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cn.teltaren.xxt.R;

import java.util.List;

public class HistoryMsgAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;

	Context context;
	/**
	 * 短信集合
	 */
	private List<SendGroupsMsgBean> messages;

	/**
	 * 显示类型:1 显示当前用户头像，2 显示发送者头像
	 */
	private int mode;

	public HistoryMsgAdapter(Context context, List<SendGroupsMsgBean> messages, int mode){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.messages = messages;
		this.mode = mode;
		displayOptions = ImageUtil.getAvatarDisplayImageOptions();
		// Configures the shared Universal Image Loader singleton with its default configuration
		// for this context.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	/**
	 * Indexes the list directly, so a location outside 0 to size-1 throws.
	 */
	public SendGroupsMsgBean getMessage(int location) {
		return messages.get(location);
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryMsgViewHolder holder =null;
		if(convertView == null){
			// The layout is chosen only when a row is first inflated; mode never changes after
			// construction, so recycled rows keep the right layout.
			if (mode == 2) {
				convertView = inflater.inflate(R.layout.history_msg_adapter, null);
			}else{
				convertView = inflater.inflate(R.layout.history_msg_adapter2, null);
			}

			holder = new HistoryMsgViewHolder();
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.msg_image);
			holder.copyText = (TextView) convertView.findViewById(R.id.history_msg_context);
			holder.dateText = (TextView) convertView.findViewById(R.id.history_msg_date);
			convertView.setTag(holder);
		}else{
			holder = (HistoryMsgViewHolder) convertView.getTag();
		}

		SendGroupsMsgBean message = getMessage(position);
		holder.copyText.setText(message.getContent());

		// A new listener is attached on each bind so the copy dialog uses the message now shown in
		// this row.
		holder.copyText.setOnLongClickListener(new CopyLongClickListener(this, message));
		holder.dateText.setText(DateUtil.getModularizationDate(DateUtil.getDate(message
				.getDt())));
		if (mode == 2) {
			// mode 2 shows the sender's thumbnail only for a non-empty, valid URL; otherwise the
			// avatar is reset to the empty image. mode 1 always shows the current role's avatar.
			if (!StringUtil.isEmpty(message.getSenderThumb()) && UIUtil.isValidUrl(message.getSenderThumb())) {
				imageLoader.displayImage(message.getSenderThumb(), holder.avatar, displayOptions);
			} else {
				imageLoader.displayImage(null, holder.avatar, displayOptions);
			}
		}else if (mode == 1) {
			imageLoader.displayImage(BaseApplication.getCurrentRole().getAvatarThumb(), holder.avatar, displayOptions);
		}

		return convertView;
	}

	/**
	 * Builds a cancelable dialog centered on screen, sized through its window attributes after the
	 * content view is set.
	 */
	Dialog createDialog(Context context, View view) {
		Dialog dialog = new Dialog(context, R.style.AlertDialog);
		dialog.setContentView(view);
		dialog.setCancelable(true);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// The dialog is 80% of the display width; for example, 1080 px gives 864 px.
		long width = wm.getDefaultDisplay().getWidth();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		// The cast truncates; for example, 1079 px gives 863.2 and so 863 px.
		lp.width = (int) (width * 0.8f);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		return dialog;
	}

	/**
	 * Builds the black-on-white entry used as the copy dialog's content.
	 */
	View createTextView(Context context, String text) {
		TextView textView = new TextView(context);
		textView.setTextColor(context.getResources().getColor(R.color.black));
		// getDimension already returns pixels for the current density, so applying the size in
		// pixels avoids scaling it twice.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dimen_16));
		textView.setBackgroundColor(context.getResources().getColor(
				R.color.white));
		textView.setText(text);
		textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		int padding = DensityUtil.dip2px(context, 10.0F);
		textView.setPadding(padding, padding, padding, padding);
		return textView;
	}
	
	static class HistoryMsgViewHolder{
		CircleImageView avatar;
		TextView contentText;
		TextView copyText;
		TextView dateText;
	}


}
