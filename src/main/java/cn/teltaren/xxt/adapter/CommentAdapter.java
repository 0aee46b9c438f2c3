/*
 * Adapts a list of homework comments to a ListView, with one row per comment showing avatar, name,
 * text with inline emoji images, time, like count, an image grid and a nested reply list. Click
 * handlers on each row call back into the adapter, which starts a HomeworkApi request with itself
 * as the callback and shows a cancelable progress dialog. onGetResult closes that dialog and edits
 * the shared comment list by command code. Removals use selectedBean, and like changes use
 * clickedIndex, which LikeClickListener sets before sending a request. The constructor sorts the
 * list once, and an entry with id -99999 stands in for an empty list.
 */
package cn.teltaren.xxt.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.xxt.R;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.api.homework.HomeworkApi;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.homework.CommentHomeworkBean;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.CircleImageView;
import cn.teltaren.xxt.ui.image.NoScrollGridView;
import cn.teltaren.xxt.view.NoScrollListView;
import cn.teltaren.xxt.view.emoji;

import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentAdapter extends BaseAdapter implements IApiCallBack {
    /**
     * Read once at construction from the current role; getView compares it with each comment's
     * user id to decide whether the delete label gets text.
     */
    private int userId = BaseApplication.getCurrentRole().getUserId();

    private List<CommentHomeworkBean> comments;
    private LayoutInflater inflater;
    @Override
	public Object getItem(int arg0) {
    	 return getComment(arg0);
	}

	Context context;
    long homeworkId;
    private ImageLoader imageLoader = RequestManager.getImageLoader();
    /**
     * A null list becomes an empty one; a given list is sorted in place with CommentComparator, so
     * the caller's list is reordered too.
     */
    public CommentAdapter(Context context, long homeworkId, List<CommentHomeworkBean> comments){
        this.context = context;
        this.homeworkId = homeworkId;
        inflater = LayoutInflater.from(context);
        if(comments == null){
            this.comments = new ArrayList<CommentHomeworkBean>();
        } else {
            this.comments = comments;
        }
        Collections.sort(this.comments,new CommentComparator(this));
    }

    /**
     * The new list is used as given, without the sort the constructor applies, and
     * notifyDataSetChanged is not called here.
     */
    public void setComments(List<CommentHomeworkBean> comments){
        this.comments = null;
        this.comments = comments;
    }
    @Override
    public int getCount() {
        return comments.size();
    }

    public CommentHomeworkBean getComment(int position){
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they shift whenever an entry is removed or the list is
        // reordered.
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	
        final CommentViewHolder holder;
        final List<Image> imageList=new ArrayList<Image>();
        // A new row inflates the layout and caches its child views in a CommentViewHolder stored
        // as the view's tag; a recycled row reads that holder back.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.homework_comment_item, null);
            holder = new CommentViewHolder();
            holder.emptyView = (ImageView) convertView.findViewById(R.id.comment_empty);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.school_dynamic_picture);
            holder.messageLayout = (LinearLayout) convertView.findViewById(R.id.comment_message_layout);
            holder.titleView = (TextView)convertView.findViewById(R.id.school_dynamic_title);
            holder.contentView = (TextView)convertView.findViewById(R.id.school_dynamic_content);
            holder.timeView = (TextView)convertView.findViewById(R.id.school_dynamic_time);
            holder.praiseCountView = (TextView)convertView.findViewById(R.id.school_dynamic_praise_number);
            holder.praiseView = (ImageView)convertView.findViewById(R.id.school_dynamic_praise);
            holder.commentCountView = (TextView)convertView.findViewById(R.id.school_dynamic_comment_number);
            holder.commentView = (ImageView)convertView.findViewById(R.id.school_dynamic_comment);
            holder.imageLayout = (LinearLayout)convertView.findViewById(R.id.album_image_layout);
            holder.deleteView = (TextView)convertView.findViewById(R.id.tv_delete);
            holder.picGrid = (NoScrollGridView)convertView.findViewById(R.id.gridView_pic);
            holder.replyList = (NoScrollListView)convertView.findViewById(R.id.lv_reply_list);
            convertView.setTag(holder);
        }else{
            holder = (CommentViewHolder)convertView.getTag();
        }
        CommentHomeworkBean bean = getComment(position);
        // A fresh ReplyListAdapter is set on every bind so a recycled row does not keep another
        // comment's replies.
        holder.replyList.setAdapter(new ReplyListAdapter(context, bean.getReplyItems()));
        holder.picGrid.setClickable(false);
        holder.picGrid.setPressed(false);
        holder.picGrid.setTag(""+position);
        // Both arrays are filled in the same iteration order, so grid cell n shows imgThumbUrls[n]
        // and a tap on it opens imgUrls[n].
        if(bean.getImages() != null && bean.getImages().size()>0){
            Collection<Image> imageList1 = bean.getImages();
            Iterator<Image> it=imageList1.iterator();
            String[] imgThumbUrls=new String[imageList1.size()];
            String[] imgUrls=new String[imageList1.size()];
            int i=0;
            while(it.hasNext()){
                Image image=it.next();
                imgThumbUrls[i]=image.getThumb();
                imgUrls[i]=image.getOriginal();
                i++;
            }
            holder.picGrid.setAdapter(new ImageGridAdapter3(imgThumbUrls, context));
            holder.picGrid.setOnItemClickListener(new ImageItemClickListener(this, imgUrls));
        } else {
            // Clearing the adapter and listener stops a recycled row from showing or opening the
            // previous comment's images.
            holder.picGrid.setAdapter(null);
            holder.picGrid.setOnItemClickListener(null);
        }
        // id -99999 marks the placeholder entry shown when there are no comments
        if(bean.getId() == -99999L){
            holder.emptyView.setVisibility(View.VISIBLE);
            holder.avatar.setVisibility(View.GONE);
            holder.messageLayout.setVisibility(View.GONE);
        } else {
            holder.emptyView.setVisibility(View.GONE);
            holder.avatar.setVisibility(View.VISIBLE);
            holder.messageLayout.setVisibility(View.VISIBLE);
        }
        // The avatar URL is set only when it is non-empty and passes UIUtil.isValidUrl;
        // otherwise the avatar is cleared.
        if(!StringUtil.isEmpty(bean.getUserThumb()) && UIUtil.isValidUrl(bean.getUserThumb())){
        	holder.avatar.setImageUrl(bean.getUserThumb(), imageLoader);
        } else {
        	holder.avatar.setImageUrl(null, imageLoader);
        }
        holder.titleView.setText(bean.getUsername());
        // Split the comment into plain text and 6-character emoji tags such as <f001>
        if(bean.getComment() != null && bean.getComment().contains("<f") && bean.getComment().contains(">")){
            holder.contentView.setText("");
            String comment = bean.getComment();
            List<Object> characters=new ArrayList<Object>();
            List<String> expressionTags=new ArrayList<String>();
            Pattern pat=Pattern.compile("<f[\\w]*>");
            Matcher mc=pat.matcher(bean.getComment());
            while(mc.find()) {
                expressionTags.add(mc.group());
            }
            // The loop runs once per regex match and slices by fixed 6-character tags:
            // "hi<f001>yo" yields "hi", then "<f001>", then "yo" on the last pass.
            for(int i=0; i<expressionTags.size(); i++){
                // A leading tag is cut off, then the text up to the next "<" is taken, or the
                // whole rest when no further tag follows.
                if(comment.startsWith("<f")){
                    characters.add(comment.substring(0,6));
                    comment = comment.substring(6,comment.length());
                    if(comment.length() > 0 && !comment.startsWith("<f")){
                        if(comment.contains("<f") && comment.contains(">")){
                            int end = comment.indexOf("<");
                            characters.add(comment.substring(0,end));
                            comment = comment.substring(end,comment.length());
                        } else {
                            characters.add(comment);
                        }
                    }
                } else {
                    // Otherwise the text before the next "<" is taken, then the tag itself;
                    // trailing text is added only on the last tag's pass.
                    int end = comment.indexOf("<");
                    characters.add(comment.substring(0,end));
                    comment = comment.substring(end, comment.length());
                    characters.add(comment.substring(0,6));
                    comment = comment.substring(6,comment.length());
                    if(i == expressionTags.size()-1 && comment.length() > 0){
                        characters.add(comment);
                    }
                }
            }
            // Runs parallel to characters: entries stay null for plain text and receive an emoji
            // image for each tag.
            List<Object> list = new ArrayList<Object>();
            for(int i=0; i<characters.size(); i++){
                list.add(null);
            }

            for(int i=0;i<characters.size();i++){
                if(characters.get(i).toString().startsWith("<f")){
                    String key = characters.get(i).toString();
                    key = key.replace("<","");
                    key = key.replace(">","");
                    // With "<" and ">" removed, "<f001>" becomes "f001" and substring(1,4) gives
                    // "001" as the key passed to emoji.getImg.
                    key = key.substring(1,4);
                    list.set(i, emoji.getImg(context,key));
                }
                LogUtil.showLog("mesitem", "-------->"+ characters.get(i).toString());
            }

            // Tags are replaced by their images, and then every piece is appended as a
            // CharSequence, so text and images keep their order.
            for(int i=0; i<list.size(); i++){
                if(list.get(i) != null){
                    characters.set(i,list.get(i));
                }
            }

            for(int i=0; i<characters.size(); i++){
                holder.contentView.append(((CharSequence) characters.get(i)));
            }
        } else {
            holder.contentView.setText(bean.getComment());
        }

        holder.praiseCountView.setText(""+bean.getLikeCount());
        // dt is turned into a string and parsed back to a long before DateUtil builds a Date,
        // formats it and reformats it for display.
        String timeStr = bean.getDt()+"";
        Date date = DateUtil.getDate(Long.parseLong(timeStr));
        timeStr = DateUtil.dateToString(date);
        holder.timeView.setText(DateUtil.getDynamicFormateDate(timeStr));
        holder.imageLayout.removeAllViews();
        // isLike 0 means not liked and shows the unliked drawable; any other value shows the liked
        // one.
        if(bean.getIsLike() == 0){
            holder.praiseView.setBackgroundResource(R.drawable.school_dynamic_praise_n);
        } else {
            holder.praiseView.setBackgroundResource(R.drawable.school_dynamic_praise_s);
        }
        holder.praiseView.setTag(""+position);
        // Each bind creates new listeners holding this row's position and bean, so a recycled view
        // acts on the comment it now shows.
        holder.praiseView.setOnClickListener(new LikeClickListener(this, position, bean));
        // Only the signed-in user's own comments get the delete text; other rows get an empty
        // string.
        holder.deleteView.setText(userId == bean.getUserId() ? "删除":"");
        holder.deleteView.setTag(""+position);
        holder.deleteView.setOnClickListener(new HomeworkCommentDeleteListener(this, bean));
        holder.commentCountView.setTag(""+position);
        holder.commentCountView.setOnClickListener(new CommentReplyClickListener(this, bean));
        return convertView;
    }
    /**
     * onGetResult removes this entry from the list for codes 10046 and 10067.
     */
    CommentHomeworkBean selectedBean;
    /**
     * Shows a cancelable progress dialog and asks HomeworkApi to delete the comment; the list
     * changes only when onGetResult handles the reply.
     */
    void deleteComment(CommentHomeworkBean bean) {
        DialogUtil.showProgressDialog(context, "正在删除评论，请稍候...");
        DialogUtil.setDialogCancelable(true);
        HomeworkApi.getInstance().deleteComment(context, homeworkId, bean.getId(), this);
    }
    /**
     * Index of the row whose like button was last tapped; onGetResult updates the comment at this
     * index, so it must still point at the same entry when the reply arrives.
     */
    int clickedIndex;
    /**
     * Sends like flag 1 for the comment, while unlikeComment sends flag 0; both leave the list
     * untouched until onGetResult runs.
     */
    final void likeComment(CommentHomeworkBean bean) {
        DialogUtil.showProgressDialog(context, "点赞中，请稍候...");
        DialogUtil.setDialogCancelable(true);
        HomeworkApi.getInstance().setCommentLike(context, homeworkId, bean.getId(), 1,this);
    }
    final void unlikeComment(CommentHomeworkBean bean) {
        DialogUtil.showProgressDialog(context, "取消点赞中，请稍候...");
        DialogUtil.setDialogCancelable(true);
        HomeworkApi.getInstance().setCommentLike(context, homeworkId, bean.getId(), 0, this);
    }
    private OnItemActionListener actionListener = null;
    /**
     * Caches one row's child views so getView does not look them up again on each bind.
     */
    public static class CommentViewHolder{
        ImageView emptyView;
        CircleImageView avatar;
        LinearLayout messageLayout;
        TextView titleView;
        TextView contentView;
        TextView timeView;
        TextView praiseCountView;
        ImageView praiseView;
        TextView commentCountView;
        ImageView commentView;
        LinearLayout imageLayout;
        TextView deleteView;
        NoScrollGridView picGrid;
        NoScrollListView replyList;
    }

    public void setActionListener(OnItemActionListener listener){
        this.actionListener = listener;
    }

    public static interface OnItemActionListener{
        void onItemAction(View actionView, int id);
    }

	/**
	 * Closes the progress dialog first. Any error flag or null json only shows a failure toast,
	 * and the list is left unchanged.
	 */
	@Override
	public void onGetResult(String url,String cmd, JSONObject json,int errorCode) {
		DialogUtil.closeProgressDialog();
		// Handling by code: 10046 removes selectedBean, 10045 and 10048 add or subtract one like
		// at clickedIndex and set isLike to 1 or 0, 10067 shows the server's msg and removes
		// selectedBean, and 10068 flips the like state at clickedIndex.
		if(errorCode==0&&json!=null){
		if(cmd.equals("10046")){
			comments.remove(selectedBean);
			notifyDataSetChanged();
			Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
		}else if(cmd.equals("10045")){
			comments.get(clickedIndex).setLikeCount(comments.get(clickedIndex).getLikeCount()+1);
			Toast.makeText(context, "已赞", Toast.LENGTH_SHORT).show();
			comments.get(clickedIndex).setIsLike(1);
			notifyDataSetChanged();
		}else if(cmd.equals("10048")){
			comments.get(clickedIndex).setLikeCount(comments.get(clickedIndex).getLikeCount()-1);
			Toast.makeText(context, "已取消赞", Toast.LENGTH_SHORT).show();
			comments.get(clickedIndex).setIsLike(0);
			notifyDataSetChanged();
		}else if(cmd.equals("10067")){
			try {
				Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			comments.remove(selectedBean);
			// When the last comment is removed, an entry with id -99999 is added so getView shows
			// the empty view, and its dt is set to 0 so the time line still has a value to format.
			if(comments.size()==0){
				CommentHomeworkBean emptyBean=new CommentHomeworkBean();
				emptyBean.setId(Long.valueOf("-99999"));
				emptyBean.setDt(Long.valueOf("0"));
				comments.add(emptyBean);
			}
			notifyDataSetChanged();
		}else if(cmd.equals("10068")){
			if(comments.get(clickedIndex).getIsLike()==0){
			comments.get(clickedIndex).setLikeCount(comments.get(clickedIndex).getLikeCount()+1);
			comments.get(clickedIndex).setIsLike(1);
			}else{
			comments.get(clickedIndex).setLikeCount(comments.get(clickedIndex).getLikeCount()-1);
			comments.get(clickedIndex).setIsLike(0);
			}
			notifyDataSetChanged();
		}
		}else{
			UIUtil.showToast(context, "请求失败!");
		}
	}
	/**
	 * Casts context to Activity, so the adapter must be built with an Activity context; the image
	 * pager receives the tapped index and every original URL.
	 */
	final void openImageViewer(int position, String[] imgUrls) {
        ActivityLauncher.startNewTaskActivity((Activity) context, ActivityNames.imagePagerActivity, "image_index", position,
                "image_urls", imgUrls);
    }
}
