/*
 * Backs a list of comments on a campus news item and offers copy and delete actions for each row.
 * getView binds each comment, attaching a CommentLongClickListener for copying and a
 * DeleteCommentClickListener for deleting, and draws a comment whose id is -1 as a centered
 * placeholder row. Deletion passes through DeleteCommentClickListener and DeleteConfirmListener2,
 * which send the request with deleteCallback and record the target in pendingDelete.
 * DeleteCommentCallback later removes that comment, refreshes the list and sends message 1 to the
 * handler given to the constructor. The listeners reach context, copyMenuItems, deleteCallback and
 * pendingDelete through package-private fields.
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
import cn.teltaren.xxt.bean.CampusNewsComment;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.view.CircleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class CampusNewsCommentAdapter extends BaseAdapter {
    private int layoutRes;
    Context context;
    private LayoutInflater inflater;
    private DisplayImageOptions displayOptions;
    private List<CampusNewsComment> comments;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Read once when the adapter is created, so a role change afterwards does not change which
     * rows show the delete text.
     */
    private int currentUserId = BaseApplication.getCurrentRole().getUserId();
    private Handler handler;
    /**
     * Comment targeted by the latest delete request; DeleteConfirmListener2 sets it and
     * DeleteCommentCallback removes it from comments when the result passes its checks.
     */
    CampusNewsComment pendingDelete;
    DeleteCommentCallback deleteCallback;
    /**
     * CopyItemClickListener treats index 0 of this one-entry menu as the copy action.
     */
    String[] copyMenuItems = new String[]{"复制"};//复制内容菜单数组


    /**
     * A non-null list is kept as given, not copied, so changes the caller makes to it appear on
     * the next refresh; null becomes an empty list so getCount never sees null.
     */
    public CampusNewsCommentAdapter(Context context, int layoutRes, List<CampusNewsComment> comments, Handler handler) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.handler = handler;

        // The default face image appears while an avatar loads, when loading fails, and when the
        // URI is empty; loaded avatars are cached in memory and on disk.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .showImageOnFail(R.drawable.person_face_img)
                .showStubImage(R.drawable.person_face_img)
                .showImageForEmptyUri(R.drawable.person_face_img)
                .build();

        inflater = LayoutInflater.from(context);
        if (comments == null) {
            this.comments = new ArrayList<CampusNewsComment>();
        } else {
            this.comments = comments;
        }
        deleteCallback = new DeleteCommentCallback();
    }

    /**
     * Null becomes an empty list, as in the constructor; notifyDataSetChanged is not called here,
     * so the caller must call it to redraw.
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

    /**
     * A recycled row may last have shown either the placeholder or a real comment, so each branch
     * below resets every visibility and gravity that the other branch changes.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommentHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dynamic_comment_item, null);
            holder = new CommentHolder();
            convertView.setTag(holder);

            holder.avatar = (CircleImageView) convertView.findViewById(R.id.school_dynamic_picture);
            holder.titleView = (TextView) convertView.findViewById(R.id.school_dynamic_title);
            holder.contentView = (TextView) convertView.findViewById(R.id.school_dynamic_content);
            holder.timeView = (TextView) convertView.findViewById(R.id.school_dynamic_time);

            holder.replyView = (TextView)convertView.findViewById(R.id.tv_reply);
            holder.deleteView = (TextView) convertView.findViewById(R.id.tv_delete);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }

        CampusNewsComment item = getComment(position);

        // An id of -1 marks the placeholder row showing the no-data text; its long-click listener
        // is removed so the placeholder text opens no copy menu.
        if(item != null && item.getId()==-1){
            holder.contentView.setText("暂无数据");
            holder.contentView.setGravity(Gravity.CENTER);
            holder.contentView.setOnLongClickListener(null);
            holder.avatar.setVisibility(View.GONE);
            holder.titleView.setVisibility(View.GONE);
            holder.timeView.setVisibility(View.GONE);
            holder.deleteView.setVisibility(View.GONE);

        }else {
            holder.contentView.setGravity(Gravity.LEFT);
            holder.avatar.setVisibility(View.VISIBLE);
            holder.titleView.setVisibility(View.VISIBLE);
            holder.timeView.setVisibility(View.VISIBLE);
            holder.deleteView.setVisibility(View.VISIBLE);

            // Only the comment's author sees the delete text; for other users the delete view
            // stays visible but with empty text.
            holder.deleteView.setText(item.getUserId() == currentUserId ? "删除" : "");
            holder.deleteView.setTag("" + position);
            holder.deleteView.setOnClickListener(new DeleteCommentClickListener(this, item));
            imageLoader.displayImage(item.getUserThumb(), holder.avatar, displayOptions);
            holder.titleView.setText(item.getUserName());
            holder.contentView.setText(item.getContent());
            holder.contentView.setOnLongClickListener(new CommentLongClickListener(this, item));
            String dateSource = item.getDt();
            // dt must be a decimal long string; a null or non-numeric value makes Long.parseLong
            // throw while the row is drawn.
            long time = Long.parseLong(dateSource);
            Date date = DateUtil.getDate(time);
            holder.timeView.setText(DateUtil.getDynamicFormateDate(DateUtil.dateToString(date)));
        }
        return convertView;
    }

    private OnItemActionListener itemActionListener = null;

    public void setItemActionListener(OnItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    /**
     * Set as the row's tag so a recycled row reuses its looked-up views instead of calling
     * findViewById again.
     */
    static class CommentHolder {
        TextView titleView;
        TextView contentView;
        TextView timeView;
        TextView replyView;
        TextView deleteView;
        CircleImageView avatar;
    }

    public interface OnItemActionListener {
        void onItemAction(View v, int position);
    }

    /**
     * Receives the result of the request sent by DeleteConfirmListener2 and first closes the
     * progress dialog that listener opened.
     */
    class DeleteCommentCallback implements IApiCallBack {
        private DeleteCommentCallback() {
        }

        public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
            DialogUtil.closeProgressDialog();
            // A comment is removed only when errorCode is not 1, json is non-null and cmd is
            // "10047". Other results with errorCode not 1 and a non-null json show nothing.
            if (errorCode != 1 && json != null) {
                if (cmd.equals("10047")) {
                    Toast.makeText(context, "删除评论成功", Toast.LENGTH_SHORT).show();
                    // Removes by equality with the recorded comment; if that comment is no longer
                    // in the list, nothing is removed.
                    comments.remove(pendingDelete);
                    notifyDataSetChanged();
                    // The owner of the handler receives message 1 after the list has already been
                    // updated and redrawn.
                    handler.sendEmptyMessage(1);
                }
            } else {
                // Reached when errorCode is 1 or json is null.
                Toast.makeText(context, "删除失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
