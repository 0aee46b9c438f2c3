/*
 * Lists photo comments, each row showing the commenter's name, text, formatted date and avatar.
 * Each row has a reply area that records the row's position in a shared field before passing the
 * tap on. An outside comment layout can be attached to supply the edit box and send button. API
 * results arrive through onGetResult, which reads the comment at the recorded position, and
 * sendCommentMessage hands a comment and its position to the caller's Handler.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.xxt.bean.PhotoComment;
import cn.teltaren.ssp.util.imageutil.ImageUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONObject;

import cn.teltaren.xxt.R;

public class PhotoCommentAdapter extends BaseListAdapter<PhotoComment> implements IApiCallBack {
	private Context context;
	private long userId;
	private LayoutInflater inflater;
	private DisplayImageOptions displayOptions;
	private Handler handler;
	/**
	 * Index of the row whose reply area was tapped last. There is one value for the whole adapter,
	 * overwritten on each tap.
	 */
	private int position;
	private LinearLayout commentLayout;
	private EditText commentEdit = null;
	//回复
	private Button sendButton = null;
	private String pendingText;
	
	/**
	 * userId is unboxed, so a null Long throws NullPointerException here.
	 */
	public PhotoCommentAdapter(Context context, Long userId, Handler handler) {
		super();
		this.context = context;
		this.userId = userId;
		this.displayOptions = ImageUtil.getDisplayImageOptions();
		this.handler = handler;
		// Configures the inherited image loader with defaults before rows load avatars.
		this.imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		inflater = LayoutInflater.from(context);
	}
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comment_me_item, null);
			holder = new CommentViewHolder();
			holder.replyLayout = (RelativeLayout) convertView.findViewById(R.id.send_reply);
			holder.pictureView = (ImageView) convertView.findViewById(R.id.picture);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.contentView = (TextView) convertView.findViewById(R.id.content);
			holder.dateView = (TextView) convertView.findViewById(R.id.datetime);
			// The holder is kept in the tag so reused rows skip findViewById.
			convertView.setTag(holder);

		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		final PhotoComment n = getItem(position);
		holder.titleView.setText(n.getUsername());
		holder.contentView.setText(n.getContent());
		// dt must parse as a long, or Long.parseLong throws NumberFormatException.
		holder.dateView.setText(DateUtil.getModularizationDate(DateUtil.getDate(Long.parseLong(n.getDt()))));
		imageLoader.displayImage(n.getUserThumb(), holder.pictureView, displayOptions);
		
		// A fresh listener is attached on every bind, replacing the one a recycled row carried.
		// The row's position is recorded in the shared field when its reply is tapped;
		// onGetResult reads the item at that index.
		final CommentReplyClickListener2 replyListener = new CommentReplyClickListener2(this);
		holder.replyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhotoCommentAdapter.this.position = position;
				replyListener.onClick(v);
			}
		});
		
		return convertView;
	}
	
	public LinearLayout getCommentLayout() {
		return commentLayout;
	}

	public void setCommentLayout(LinearLayout commentLayout) {
		this.commentLayout = commentLayout;
		initCommentViews();
	}
	private void initCommentViews() {
		// With a null layout, the edit box and button keep whatever they held before.
		if(commentLayout != null) {
			commentEdit = (EditText) commentLayout.findViewById(R.id.comment_et);
			sendButton = (Button) commentLayout.findViewById(R.id.comment_send);
		}
	}

	/**
	 * Posts a message with what 0 to the Handler given at construction, carrying the comment in
	 * obj and its position in arg1.
	 */
	private void sendCommentMessage(PhotoComment n, int position) {
		Message msg = new Message();
		msg.obj = n;
		msg.what = 0;
		msg.arg1 = position;
		handler.sendMessage(msg);
	}

	public final class CommentViewHolder {
		RelativeLayout replyLayout;
		ImageView pictureView;
		TextView titleView;
		TextView contentView;
		TextView dateView;
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		// The index comes from the row whose reply was last tapped.
		PhotoComment n = getItem(position);
	}

}
