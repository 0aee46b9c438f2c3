/*
 * Binds topic comments or replies to list rows, switching layout and wording on isCommentMode and
 * listType. When the list is empty, notifyDataSetChanged inserts a placeholder comment with id
 * -99999, and getView renders an empty-state view for it. Each bind creates per-row listeners that
 * read the adapter's package fields. A delete runs from a delete label through a confirm dialog
 * and CircleApi to DeleteCallback, which drops pendingComment and signals the optional handler.
 * Calling setFlag before updateItems replaces the list instead of appending to it.
 */
package cn.teltaren.xxt.adapter.gz.topic;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.adapter.BaseListAdapter;
import cn.teltaren.xxt.bean.CampusNewsComment;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.CircleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cn.teltaren.xxt.R;

import java.util.List;

import org.json.JSONObject;

/**
 * 功    能：专题详情评论列表适配器
 */
public class TopicCommentAdapter extends BaseListAdapter<CampusNewsComment> {
	Context context;
	/**
	 * Set by notifyDataSetChanged whenever real items are shown; while it is true, getView ignores
	 * convertView and inflates every row afresh.
	 */
	private boolean recreateViews;
	/**
	 * Stands in for an empty list; it is recognised by its id -99999 rather than by reference.
	 */
	private CampusNewsComment placeholderComment;
	/**
	 * Read once when the adapter is built and compared with each row's author or responder to
	 * decide who may delete it.
	 */
	private Role currentUser = BaseApplication.getCurrentRole();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions imageOptions;
	private LayoutInflater inflater;
	
	boolean isCommentMode = false;//是否切换到评论模式
	/**
	 * A value of 8 switches the count labels to all/expert and stops the comment-mode ownership
	 * test from matching.
	 */
	int listType;//列表类型
	
	public TopicCommentAdapter(Context context, int listType) {
		this.context = context;
		this.listType = listType;
		this.inflater = LayoutInflater.from(this.context);
		imageOptions = new DisplayImageOptions.Builder()
		.cacheInMemory()
		.cacheOnDisc()
		.showImageOnFail(R.drawable.person_face_img)
		.showStubImage(R.drawable.person_face_img)
		.showImageForEmptyUri(R.drawable.person_face_img)
		.build();
		placeholderComment = new CampusNewsComment();
		placeholderComment.setId(-99999);
	}
	
	/**
	 * Optional; when it is set, DeleteCallback sends it an empty message with what 1 after a
	 * successful delete.
	 */
	private Handler handler;
	
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void notifyDataSetChanged() {
		recreateViews = false;
		// There are three cases. An empty list gets the placeholder; a list holding only the
		// placeholder is left alone; any other list loses the placeholder and forces fresh rows.
		// Example: [placeholder] plus three appended comments has size 4, so the placeholder is
		// removed and three real rows remain.
		if (getItems().size() == 0) {
			getItems().add(placeholderComment);
		} else if (!(getItems().size() == 1 && getItems().get(0).getId() == -99999)) {
			getItems().remove(placeholderComment);
			recreateViews = true;
		}
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// For a list holding only the placeholder, the row is an empty-state view, with a message
		// in comment mode and null otherwise.
		if (getItems().size() == 1 && getItems().get(0).getId() == -99999) {
			return UIUtil.createEmptyView(context, isCommentMode ? "暂无评论！" : null);
		}
		if (recreateViews) {
			convertView = null;
		}
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.special_topic_detail_comment_item,null);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
			holder.pictureView = (CircleImageView) convertView.findViewById(R.id.topic_comment_picture);
			holder.nameView = (TextView) convertView.findViewById(R.id.topic_comment_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.topic_comment_time);
			holder.contentView = (TextView) convertView.findViewById(R.id.topic_comment_content);
			holder.commentLayout = (RelativeLayout) convertView.findViewById(R.id.comment_rl);
			holder.parentNumView = (TextView) convertView.findViewById(R.id.topic_comment_parent_num);
			holder.teacherNumView = (TextView) convertView.findViewById(R.id.topic_comment_teacher_num);
			holder.deleteView = (TextView) convertView.findViewById(R.id.tv_delete);
			holder.deleteViewAlt = (TextView) convertView.findViewById(R.id.tv_delete_1);
			holder.replyButton = (TextView) convertView.findViewById(R.id.topic_comment_btn);
			holder.parentLabel = (TextView) convertView.findViewById(R.id.topic_comment_parent_txt);
			holder.teacherLabel = (TextView) convertView.findViewById(R.id.topic_comment_teacher_txt);
			convertView.setTag(holder);
		} else{
			holder = (ViewHolder) convertView.getTag();
		}
		CampusNewsComment comment = getItem(position);
		if (comment != null) {
			if (listType == 8) {//类型8显示全部评论数和专家评论数
				holder.parentLabel.setText("全部");
				holder.teacherLabel.setText("专家");
				// Type 8 shows the sum as the total: 5 parent and 2 teacher comments show 7 and 2.
				holder.parentNumView.setText(""+(comment.getParentComments()+comment.getTeacherComments()));
				holder.teacherNumView.setText(""+comment.getTeacherComments());
			} else {
				holder.parentLabel.setText("家长");
				holder.teacherLabel.setText("老师");
				holder.parentNumView.setText(""+comment.getParentComments());
				holder.teacherNumView.setText(""+comment.getTeacherComments());
			}
			
			if(isCommentMode){
				holder.itemLayout.setBackgroundResource(R.drawable.click_white_bg);
			} else{
				holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.hot_topic_bg));
			}
			imageLoader.displayImage(comment.getUserThumb(), holder.pictureView, imageOptions);
			// Comment mode names the comment's author; reply mode names the responder.
			holder.nameView.setText(isCommentMode?comment.getUserName():comment.getResponder());
			String dt = comment.getDt();
			// A non-empty dt is parsed as a long and formatted by DateUtil; an empty dt leaves
			// timeView as it is.
			if (!StringUtil.isEmpty(dt)) {
				holder.timeView.setText(DateUtil.getModularizationDateForMsgNotice2(Long.parseLong(dt)));
			}
			holder.contentView.setText(comment.getContent());
			// Long-pressing the content opens the copy menu built from menuItems.
			holder.contentView.setOnLongClickListener(new CommentLongClickListener(this, comment));
			Boolean self = false;
			// && binds tighter than ||, so this reads (listType != 8 and comment mode and the user
			// is the author) or (reply mode and the user is the responder), and in both cases id
			// and type must match. Type 8 therefore blocks only the comment-mode branch.
			if (listType != 8
					&& isCommentMode && currentUser.getUserId() == comment.getUserId() && currentUser.getUserType() == comment.getUserType()
					|| !isCommentMode && currentUser.getUserId() == comment.getResponderId() && currentUser.getUserType() == comment.getResponderType()) {
				self = true;
			}
			if (self) {
				// For an own row, comment mode shows commentLayout and a deleteView wired to
				// DeleteClickListener. Reply mode hides commentLayout and uses deleteViewAlt with
				// ReplyDeleteClickListener. The tag stores the position as a string.
				if (isCommentMode) {
					holder.commentLayout.setVisibility(View.VISIBLE);
					holder.deleteViewAlt.setVisibility(View.GONE);
					holder.deleteView.setVisibility(View.VISIBLE);
					holder.deleteView.setTag(""+position);
					holder.deleteView.setText("删除");
					holder.deleteView.setOnClickListener(new DeleteClickListener(this, comment));
				} else {
					holder.commentLayout.setVisibility(View.GONE);
					holder.deleteViewAlt.setVisibility(View.VISIBLE);
					holder.deleteViewAlt.setVisibility(View.VISIBLE);
					holder.deleteViewAlt.setTag(""+position);
					holder.deleteViewAlt.setText("删除");
					holder.deleteViewAlt.setOnClickListener(new ReplyDeleteClickListener(this, comment));
				}
			} else {
				// Rows the user does not own hide both delete labels, while commentLayout still
				// follows the mode.
				if (isCommentMode) {
					holder.commentLayout.setVisibility(View.VISIBLE);
				} else {
					holder.commentLayout.setVisibility(View.GONE);
				}
				holder.deleteViewAlt.setVisibility(View.GONE);
				holder.deleteView.setVisibility(View.GONE);
			}
			
			holder.replyButton.setOnClickListener(new ReplyClickListener(this, comment));
		}
		return convertView;
	}
	
	/**
	 * Caches a row's child views; it is stored as the row's tag and read back when convertView is
	 * reused.
	 */
	class ViewHolder{
		private LinearLayout itemLayout;
		private CircleImageView pictureView;
		private TextView nameView;
		private TextView timeView;
		private TextView contentView;
		private RelativeLayout commentLayout;
		private TextView deleteView, deleteViewAlt;
		private TextView replyButton;
		private TextView parentNumView, teacherNumView, parentLabel, teacherLabel;
	}
	
	/** 标记下一次 updateItems 替换现有的评论 */
	private boolean replaceNext = false;

	/**
	 * Arms replaceNext so that the next updateItems call clears the list before adding.
	 */
	public void setFlag() {
		replaceNext = true;
	}

	/** 显示这些评论：setFlag 之后替换原有的，否则追加 */
	public void updateItems(List<CampusNewsComment> comments) {
		// The flag is reset after one clear, so only the first call after setFlag replaces.
		// Example: setFlag, updateItems(a), updateItems(b) leaves a followed by b.
		if (replaceNext) {
			clearWithoutNotify();
			replaceNext = false;
		}
		appendList(comments);
	}

	public void appendList(List<CampusNewsComment> comments) {
		// notifyDataSetChanged then drops the placeholder if real items were added; appending an
		// empty list to [placeholder] leaves just the placeholder.
		addAll(comments);
		notifyDataSetChanged();
	}

	public void clearList() {
		// There is no notify here, so the shown rows stay until the next notifyDataSetChanged,
		// which then inserts the placeholder.
		clearWithoutNotify();
	}

	public void setCommentMode(boolean commentMode){
		// Does not notify; rows pick up the new mode the next time they are bound.
		this.isCommentMode = commentMode;
	}
	
	/**
	 * The body is empty here; ReplyClickListener calls it on taps on a row's reply button.
	 */
	public void onCommentSelected(CampusNewsComment comment) {

	}
	
	/**
	 * Index 0 is the only entry and the only case that CopyItemClickListener2 handles.
	 */
	String[] menuItems = new String[] {"复制"};
	/**
	 * Set by the two confirm listeners and removed from the list by DeleteCallback on success.
	 */
	CampusNewsComment pendingComment;
	/**
	 * Success needs totalPage 0, a non-null result and status "10047". Any other status with a
	 * result shows a delete failure; the rest show a network error.
	 */
	class DeleteCallback implements IApiCallBack{

		@Override
		public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
			// Closes the progress dialog that the confirm listeners opened, whatever the outcome.
			DialogUtil.closeProgressDialog();
			// Success needs errorCode 0, a non-null json and cmd equal to "10047".
			if (errorCode == 0 && json != null) {
	    		if (cmd.equals("10047")) {
	    			if (handler != null) {
	    				handler.sendEmptyMessage(1);
	    			}
	    			// Removing the last real item makes notifyDataSetChanged insert the
	    			// placeholder, so the list shows its empty view.
	    			getItems().remove(pendingComment);
	    			notifyDataSetChanged();
	    			UIUtil.showToast(context, "删除成功");
	    		} else {
	    			UIUtil.showToast(context, "删除失败");
	    		}
	    	} else {
	    		ToastUtil.showToast(context, "网络连接出错，请稍后重试...");
	    	}
		}
		
	}
}
