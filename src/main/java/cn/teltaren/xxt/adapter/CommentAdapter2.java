/*
 * Binds a list of campus news comments to rows of avatar, author, text and time, and runs the
 * delete flow for a row. Each bind attaches a DeleteClickListener11 for that comment. Its confirm
 * dialog leads to ConfirmDeleteListener3, which calls CircleApi with deleteCallback and records
 * deletingComment. DeleteCallback then removes that comment, refreshes the list and sends message
 * 1 to the handler. The listener classes read and write the context, newsId, deletingComment and
 * deleteCallback fields directly.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.CampusNewsComment;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.CircleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommentAdapter2 extends BaseAdapter {
	private List<CampusNewsComment> comments;
	private LayoutInflater inflater;
    private DisplayImageOptions displayOptions;
	private int mode = 0;
	/**
	 * Read once when the adapter is built; a delete label appears only on comments whose user id
	 * equals it.
	 */
	private int currentUserId = BaseApplication.getCurrentRole().getUserId();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	Context context;

	private ItemActionListener itemActionListener = null;
    private Handler  handler;
    int newsId;
    CampusNewsComment deletingComment;
    /**
     * One shared callback serves every delete request and acts on whichever comment
     * deletingComment names when the result arrives.
     */
    DeleteCallback deleteCallback;

	public CommentAdapter2(Context context, int mode, List<CampusNewsComment> comments, Handler handler, int newsId) {
		this.context = context;
		this.mode = mode;
		this.newsId = newsId;
        this.handler = handler;
		// The same default face drawable is shown while loading, on failure and for an empty URI,
		// and results are cached in memory and on disc.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc()
				.showImageOnFail(R.drawable.person_face_img)
				.showStubImage(R.drawable.person_face_img)
				.showImageForEmptyUri(R.drawable.person_face_img).build();
		inflater = LayoutInflater.from(context);
		// A null list becomes an empty one, so getCount and getComment never meet null.
		if (comments == null) {
			this.comments = new ArrayList<CampusNewsComment>();
		} else {
			this.comments = comments;
		}
        deleteCallback = new DeleteCallback();
	}

	/**
	 * Stores the caller's list itself and does not notify, so rows change only after
	 * notifyDataSetChanged is called.
	 */
	public void setComments(List<CampusNewsComment> comments) {
		this.comments = null;
		if (comments == null) {
			this.comments = new ArrayList<CampusNewsComment>();
		} else {
			this.comments = comments;
		}
	}

    @Override
	public int getCount() {
		return comments.size();
	}

    @Override
	public Object getItem(int position) {
		return getComment(position);
	}

	public CampusNewsComment getComment(int position) {
		return comments.get(position);
	}

    @Override
	public long getItemId(int position) {
		return position;
	}

    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CommentViewHolder vh = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dynamic_comment_item, null);
			vh = new CommentViewHolder();
			convertView.setTag(vh);
			vh.avatar = (CircleImageView) convertView.findViewById(R.id.school_dynamic_picture);
			vh.titleView = (TextView) convertView.findViewById(R.id.school_dynamic_title);
			vh.contentView= (TextView) convertView.findViewById(R.id.school_dynamic_content);
			vh.timeView = (TextView) convertView.findViewById(R.id.school_dynamic_time);
            vh.replyButton = (TextView)convertView.findViewById(R.id.tv_reply);
            vh.deleteButton = (TextView)convertView.findViewById(R.id.tv_delete);
		} else {
			vh = (CommentViewHolder) convertView.getTag();
		}
		final CampusNewsComment comment = getComment(position);
		// 显示的数据进行填充
		if (comment != null && comment.getId() == -1) {
			// A comment with id -1 is a placeholder row: only the centred no-data text stays
			// visible, and no delete listener is attached.
			vh.contentView.setText("暂无数据");
			vh.contentView.setGravity(Gravity.CENTER);
			vh.avatar.setVisibility(View.GONE);
			vh.titleView.setVisibility(View.GONE);
			vh.timeView.setVisibility(View.GONE);
            vh.deleteButton.setVisibility(View.GONE);
		} else {
			// Real rows restore the left gravity and the views that a recycled placeholder row may
			// have hidden.
			vh.contentView.setGravity(Gravity.LEFT);
            vh.avatar.setVisibility(View.VISIBLE);
            vh.titleView.setVisibility(View.VISIBLE);
            vh.timeView.setVisibility(View.VISIBLE);
            vh.deleteButton.setVisibility(View.VISIBLE);
            // For other users' comments the button keeps its place but shows empty text.
            vh.deleteButton.setText(comment.getUserId() == currentUserId ? "删除" : "");
            vh.deleteButton.setTag(""+position);
            // A new listener on each bind ties the button to the comment now in this row, not to
            // the one a recycled view showed before.
            vh.deleteButton.setOnClickListener(new DeleteClickListener11(this, comment));


			// An empty or invalid thumbnail URL loads nothing and resets the avatar.
			if (!StringUtil.isEmpty(comment.getUserThumb()) && UIUtil.isValidUrl(comment.getUserThumb())) {
				imageLoader.displayImage(comment.getUserThumb(), vh.avatar,displayOptions);
			} else {
				imageLoader.displayImage(null, vh.avatar, displayOptions);
			}

			vh.titleView.setText(comment.getUserName());
			vh.contentView.setText(comment.getContent());

			String dt = comment.getDt();
			// dt is parsed as a long timestamp, turned into a Date, formatted as a string and then
			// into the relative display form; a non-numeric dt throws NumberFormatException.
			String dt2Format = DateUtil.getDynamicFormateDate(DateUtil.dateToString(DateUtil.getDate(Long.parseLong(dt))));
			vh.timeView.setText(dt2Format);
		}
		return convertView;
	}

	public void setItemActionListener(ItemActionListener listener) {
		this.itemActionListener = listener;
	}

	static class CommentViewHolder {
		CircleImageView avatar;
		TextView titleView;
		TextView contentView;
		TextView timeView;
        TextView replyButton;
        TextView deleteButton;
	}

	public interface ItemActionListener {
        public void onItemAction(View view, int position);
	}

    class DeleteCallback implements IApiCallBack {
        @Override
        public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {

            // The progress dialog opened by ConfirmDeleteListener3 is closed before the result is
            // checked, on every outcome.
            DialogUtil.closeProgressDialog();
            // errorCode == 0 with a non-null json means a response came back; anything else is
            // shown as a network error.
            if (errorCode == 0 && json != null) {
                // Success is recognised only when the raw cmd string equals "10047".
                if (cmd.equals("10047")) {
                    Toast.makeText(context, "删除评论成功", Toast.LENGTH_SHORT).show();
                    // List.remove(Object) drops the first element equal to deletingComment; the
                    // list is unchanged if that comment is absent.
                    comments.remove(deletingComment);
                    notifyDataSetChanged();
                    // After each successful delete, an empty message with what 1 goes to the
                    // handler given at construction.
                    handler.sendEmptyMessage(1);
                } else {
                    Toast.makeText(context, "删除失败，请稍后重试！", Toast.LENGTH_SHORT)
                            .show();
                }
            } else {
                ToastUtil.showToast(context, "网络连接出错，请稍后重试...");
            }
        }
    }

}
