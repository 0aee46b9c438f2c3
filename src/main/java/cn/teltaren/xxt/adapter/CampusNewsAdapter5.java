/*
 * Binds a list of posts to list rows: avatar and name, a formatted time, text whose emoji names
 * become images, a thumbnail grid, like and comment counts, and a delete label on the current
 * user's own posts. getView attaches one small listener object to each control, each holding this
 * adapter. Those listeners call back into openImageViewer, likeNews and unlikeNews, or set
 * deletingNews and likedPosition before a request. Like and delete requests go through CircleApi
 * with the one ApiResultCallback, which uses those two fields to find the affected bean, changes
 * or removes it and calls notifyDataSetChanged. With sortMode 1 the list is sorted newest first
 * once, at construction.
 */
package cn.teltaren.xxt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.image.ImagePagerActivity;
import cn.teltaren.xxt.ui.image.NetworkImageGridAdapter;
import cn.teltaren.xxt.ui.image.NoScrollGridView;
import cn.teltaren.xxt.view.CircleImageView;
import cn.teltaren.xxt.view.emoji;
import cn.teltaren.xxt.widget.DynamicCommentPopupWindow;
import cn.teltaren.xxt.util.EmotionConstants;
import cn.teltaren.xxt.api2.CircleApi;
import cn.teltaren.xxt.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class CampusNewsAdapter5 extends BaseAdapter {
    /**
     * Package-visible so the listener classes can reach it; several of them cast it to Activity,
     * and those casts throw ClassCastException unless the adapter was built with an Activity.
     */
    Context context;
    private LayoutInflater inflater;
    private List<CampusNews> newsList;
    private DisplayImageOptions displayOptions;
    String[] menuItems = {"复制"};
    private int sortMode = 1;
    /**
     * Read once when the adapter is built; getView compares it with each post's user id to decide
     * whether the delete label shows.
     */
    private int userId = BaseApplication.getCurrentRole().getUserId();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private OnItemViewClickListener itemClickListener = null;
    /**
     * One callback instance serves every like, unlike and delete request from this adapter, and it
     * tells them apart by the cmd it receives.
     */
    ApiResultCallback apiCallback;
    /**
     * Set by DeleteConfirmListener5 when a delete is confirmed; on success the callback removes
     * this exact bean from newsList.
     */
    CampusNews deletingNews;
    /**
     * Row index set by LikeClickListener4 before a like or unlike request; the callback uses it to
     * pick which bean's count and flag to change.
     */
    int likedPosition;
    DynamicCommentPopupWindow commentPopup;

    public CampusNewsAdapter5(Context context, List<CampusNews> newsList, int sortMode) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        if (newsList == null) {
            this.newsList = new ArrayList<CampusNews>();
        } else {
            this.newsList = newsList;
        }
        this.sortMode = sortMode;
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory()//緩存至内存
                .cacheOnDisc()//緩存至sdcard
                .showImageOnFail(R.drawable.person_face_img)//加載失败
                .showStubImage(R.drawable.person_face_img)//加載中
                .showImageForEmptyUri(R.drawable.person_face_img)//url為空
                .build();
        // Sorts the list that was passed in, in place, because newsList holds the caller's
        // reference rather than a copy; any other sortMode keeps the given order.
        if (sortMode == 1) {
            Collections.sort(this.newsList, new NewsDateComparator2(this));
        }
        apiCallback = new ApiResultCallback();
    }


    /**
     * Swaps in the caller's list as is, without the null check or sort the constructor applies;
     * rows redraw only when notifyDataSetChanged is called.
     */
    public void setNewsList(List<CampusNews> newsList) {
        this.newsList = null;
        this.newsList = newsList;
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    public CampusNews getNews(int position) {
        return newsList.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getNews(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        List<View> views = new ArrayList<View>();
        List<String> filenames = new ArrayList<String>();
        // Rows are recycled: a row is inflated and its views looked up only once, then the holder
        // rides on the view's tag, so each field below is reset on every call or a recycled row
        // would show the previous post's state.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.school_dynamic_item, null);
            viewHolder.picture = (CircleImageView) view.findViewById(R.id.school_dynamic_picture);
            viewHolder.title = (TextView) view.findViewById(R.id.school_dynamic_title);
            viewHolder.content = (TextView) view.findViewById(R.id.school_dynamic_content);
            viewHolder.contentAll = (TextView) view.findViewById(R.id.school_dynamic_content_all);
            viewHolder.time = (TextView) view.findViewById(R.id.school_dynamic_time);
            viewHolder.praiseNumber = (TextView) view.findViewById(R.id.school_dynamic_praise_number);
            viewHolder.praise = (ImageView) view.findViewById(R.id.school_dynamic_praise);
            viewHolder.commentNumber = (TextView) view.findViewById(R.id.school_dynamic_comment_number);
            viewHolder.comment = (ImageView) view.findViewById(R.id.school_dynamic_comment);
            viewHolder.imageLayout = (LinearLayout) view.findViewById(R.id.album_image_layout);
            viewHolder.delete = (TextView) view.findViewById(R.id.tv_delete);
            viewHolder.gridView = (NoScrollGridView) view.findViewById(R.id.gridView);
            viewHolder.persons = (ImageView) view.findViewById(R.id.iv_persons);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final CampusNews news = getNews(position);
        viewHolder.imageLayout.removeAllViews();
        Collection<Image> imageList = news.getImages();

        viewHolder.gridView.setClickable(false);
        viewHolder.gridView.setPressed(false);
        viewHolder.gridView.setTag(position + "");

        // Thumb and original URLs are gathered in the collection's iteration order, so index i in
        // both arrays refers to the same image and to grid position i.
        if (imageList != null && imageList.size() > 0) {
            Iterator<Image> iterImage = imageList.iterator();
            Image image = null;
            String[] imageUrls = new String[imageList.size()];
            String[] originalImageUrls = new String[imageList.size()];
            int i = 0;
            while (iterImage.hasNext()) {
                image = iterImage.next();
                imageUrls[i] = image.getThumb();
                originalImageUrls[i] = image.getOriginal();
                i++;
            }
            // 72 dp per column converted to pixels for this screen; for example 144 px at a
            // density of 2.0, so three columns take 432 px.
            int parm = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, context.getResources().getDisplayMetrics());
            // Three or more images use three columns that wrap into rows, so five images give two
            // rows; exactly two images use two 72 dp columns; a single image falls to the last
            // branch with wrap-content width and one column.
            if (imageList.size() > 2) {
                viewHolder.gridView.setLayoutParams(new LinearLayout.LayoutParams(
                        parm * 3, LinearLayout.LayoutParams.WRAP_CONTENT));
                viewHolder.gridView.setNumColumns(3);
            } else if (imageList.size() > 1 && imageList.size() < 3) {
                viewHolder.gridView.setLayoutParams(new LinearLayout.LayoutParams(
                        parm * imageUrls.length, LinearLayout.LayoutParams.WRAP_CONTENT));
                viewHolder.gridView.setNumColumns(imageUrls.length);
            } else {
                viewHolder.gridView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                viewHolder.gridView.setColumnWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
                viewHolder.gridView.setNumColumns(imageUrls.length);
            }
            viewHolder.gridView.setVisibility(View.VISIBLE);
            viewHolder.gridView.setAdapter(new NetworkImageGridAdapter(imageUrls, context));
            // The listener keeps the original-size URLs, so tapping a thumbnail opens the full
            // images at the same index.
            viewHolder.gridView.setOnItemClickListener(new ImageItemClickListener6(this, originalImageUrls));
            viewHolder.gridView.setOnTouchInvalidPositionListener(new TouchInvalidPositionListener(this));
        } else {

            viewHolder.gridView.setVisibility(View.GONE);
        }


        // An isLike of 0 shows the not-liked icon; any other value shows the liked one.
        if (news.getIsLike() == 0) {
            viewHolder.praise.setBackgroundResource(R.drawable.school_dynamic_praise_n);
        } else {
            viewHolder.praise.setBackgroundResource(R.drawable.school_dynamic_praise_s);
        }
        viewHolder.praise.setTag(position + "");
        viewHolder.praise.setOnClickListener(new LikeClickListener4(this, position, news));

        viewHolder.delete.setTag(position + "");
        // The label reads 删除 only when the post's user id matches the current user; on other posts
        // it is empty text.
        viewHolder.delete.setText(userId == news.getUserId() ? "删除" : "");
        viewHolder.delete.setOnClickListener(new DeleteClickListener10(this, news));

        viewHolder.picture.setTag(position + "");
        // The avatar loads asynchronously through the shared ImageLoader, which shows
        // person_face_img while loading, on failure or for an empty URL.
        imageLoader.displayImage(news.getUserThumb(), viewHolder.picture, displayOptions);

        if (news.getUserName() != null) {
            viewHolder.title.setText(news.getUserName());
        } else {
            viewHolder.title.setText("");
        }

        String time = news.getDt();
        // dt must hold a number that Long.parseLong accepts; a null or non-numeric value throws
        // NumberFormatException and this row fails to render.
        Date date = DateUtil.getDate(Long.parseLong(time));
        String sTime = DateUtil.getClassCircleDate(date);
        viewHolder.time.setText(sTime);

        if (!StringUtil.isEmpty(news.getContent())) {
            // Each emotion name written in brackets is replaced by a token made of "<f", the code
            // at the same index in emotionCodes, and ">".
            for (int i = 0; i < EmotionConstants.emotionNames.length; i++) {
                if (news.getContent().contains("[" + EmotionConstants.emotionNames[i] + "]")) {
                    String condition = news.getContent().replaceAll("\\[" + EmotionConstants.emotionNames[i] + "\\]", "<f" + EmotionConstants.emotionCodes[i] + ">");
                    // The rewritten text is written back into the bean through setContent, so the
                    // next pass over this post starts from tokens rather than bracketed names.
                    news.setContent(condition);
                }
            }

        }
        // Only text that holds a token after the replacement above takes the piecewise path;
        // everything else is set in one call.
        if (news.getContent() != null &&
                news.getContent().contains("<f") &&
                news.getContent().contains(">")) {
            viewHolder.content.setText("");

            String temp = news.getContent();
            List<Object> list = new ArrayList<Object>();
            List<String> list2 = new ArrayList<String>();
            // Matches "<f", any word characters and ">"; list2 receives the tokens in the order
            // they occur, duplicates included.
            Pattern p1 = Pattern.compile("<f[\\w]*>");

            Matcher m = p1.matcher(news.getContent());
            while (m.find()) {
                String mm = m.group();
                list2.add(mm);
            }

            // One pass per token found. Each pass takes that token (as "<f001>", of whatever length
            // it was found) plus the text before or after it.
            for (int i = 0; i < list2.size(); i++) {
                // Token at the front: it is split off, then the text after it is added up to the
                // first "<" when another token remains, or whole when none does.
                if (temp.startsWith(list2.get(i))) {
                    list.add(temp.substring(0, list2.get(i).length()));
                    temp = temp.substring(list2.get(i).length(), temp.length());
                    if (temp.length() > 0 && !temp.startsWith("<f")) {
                        if (temp.contains("<f") && temp.contains(">")) {
                            int pos = temp.indexOf("<");
                            list.add(temp.substring(0, pos));
                            temp = temp.substring(pos, temp.length());
                        } else {
                            list.add(temp);
                        }
                    }
                } else {
                    // Token further in: the text before it and then the token are added; trailing
                    // text is added only when no further token remains, because otherwise the next
                    // pass picks it up. For example "hi<fx>yo" yields "hi", "<fx>", "yo".
                    int pos = temp.indexOf(list2.get(i));
                    list.add(temp.substring(0, pos));
                    temp = temp.substring(pos, temp.length());
                    list.add(temp.substring(0, list2.get(i).length()));
                    temp = temp.substring(list2.get(i).length(), temp.length());
                    if (temp.length() > 0 && !(temp.contains("<f") && temp.contains(">"))) {
                        list.add(temp);
                    }
                }

            }
            // list3 runs parallel to list; a slot stays null where the piece is plain text.
            List<Object> list3 = new ArrayList<Object>();
            for (int i = 0; i < list.size(); i++) {
                list3.add(null);
            }
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).toString().startsWith("<f")) {
                    String fregment = list.get(i).toString().replace("<", "").replace(">", "");
                    // With the brackets removed the token reads "f" plus the code, so what
                    // follows the "f" is the code.
                    list3.set(i, emoji.getImg(context, fregment.substring(1)));
                }

            }
            // A token is replaced only where emoji.getImg returned non-null; otherwise its raw
            // text, such as "<fx>", stays in the output.
            for (int i = 0; i < list3.size(); i++) {
                if (list3.get(i) != null) {
                    list.set(i, list3.get(i));
                }
            }

            // Pieces are appended in order; each element must be a CharSequence, so a getImg
            // result of any other type would throw ClassCastException here.
            for (int i = 0; i < list.size(); i++) {
                viewHolder.content.append((CharSequence) list.get(i));
            }

        } else {
            viewHolder.content.setText(news.getContent());
        }
        viewHolder.praiseNumber.setText("" + news.getLikeCount());
        viewHolder.commentNumber.setText("" + news.getCommentCount());

        if (BaseApplication.getConfig().getPkName().equals("cn.teltaren.xxt.android.teacher")
                || BaseApplication.getConfig().getPkName().equals("cn.teltaren.xxt.zhejiang")) {
            viewHolder.persons.setVisibility(View.VISIBLE);
        } else {
            viewHolder.persons.setVisibility(View.GONE);
        }

        if (news != null && news.getTargetClasses() != null && news.getTargetClasses().size() > 0) {
            viewHolder.persons.setVisibility(View.VISIBLE);
        } else {
            viewHolder.persons.setVisibility(View.GONE);
        }

        // Tapping the text opens the comment screen, long-pressing it offers the copy menu, and
        // the persons icon opens ShowVisibleClassesActivity for this post.
        viewHolder.persons.setOnClickListener(new ShowClassesClickListener(this, news));
        viewHolder.content.setOnLongClickListener(new ContentLongClickListener(this, news));
        viewHolder.content.setOnClickListener(new CommentClickListener(this, news));
        return view;
    }

    public interface OnItemViewClickListener {
        public void onItemViewClick(View v, int position);
    }


    public static class ViewHolder {
        CircleImageView picture;
        TextView title;
        TextView delete;
        TextView content;
        TextView contentAll;
        TextView time;
        TextView praiseNumber;
        ImageView praise;
        TextView commentNumber;
        ImageView comment;
        ImageView persons;
        LinearLayout imageLayout;
        NoScrollGridView gridView;
    }


    public void setOnItemViewClickListener(OnItemViewClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void release() {
    }

    /**
     * Starts ImagePagerActivity with the whole URL array under "image_urls" and the tapped
     * position under "image_index".
     */
    final void openImageViewer(int index, String[] imageUrls) {
        release();
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", imageUrls);
        intent.putExtra("image_index", index);
        context.startActivity(intent);
    }

    /**
     * Shows a cancelable progress dialog, then sends the request with the post id and 1; when the
     * result comes back, ApiResultCallback closes the dialog and updates the bean at
     * likedPosition.
     */
    final void likeNews(int cid) {
        DialogUtil.showProgressDialog(context, "点赞中，请稍候...");
        DialogUtil.setDialogCancelable(true);
        CircleApi.getInstance().deleteTopic(context, cid, 1, apiCallback);
    }

    /**
     * Same sequence as likeNews, with its own dialog text and CircleApi call.
     */
    final void unlikeNews(int cid) {
        DialogUtil.showProgressDialog(context, "取消点赞中，请稍候...");
        DialogUtil.setDialogCancelable(true);
        CircleApi.getInstance().praiseTopic(context, cid, 1, apiCallback);
    }

    /**
     * A result counts as success only with errorCode 0 and a non-null json, and then cmd picks the
     * branch; a success with any other cmd only closes the dialog.
     */
    private class ApiResultCallback implements IApiCallBack {

        @Override
        public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {

            DialogUtil.closeProgressDialog();

            if (errorCode == 0 && json != null) {
                if (cmd.equals("10046")) {
                    // Removes the first element equal to deletingNews, then redraws so the row
                    // disappears.
                    newsList.remove(deletingNews);
                    notifyDataSetChanged();
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                } else if (cmd.equals("10045")) {
                    // 点赞成功
                    newsList.get(likedPosition).setLikeCount(newsList.get(likedPosition).getLikeCount() + 1);
                    Toast.makeText(context, "已赞", Toast.LENGTH_SHORT).show();
                    // The flag must change as well as the count: the next getView picks the icon
                    // from isLike, and LikeClickListener4 uses it to choose between like and
                    // unlike.
                    newsList.get(likedPosition).setIsLike(1);
                    notifyDataSetChanged();
                } else if (cmd.equals("10048")) {
                    // 取消点赞成功
                    newsList.get(likedPosition).setLikeCount(newsList.get(likedPosition).getLikeCount() - 1);
                    Toast.makeText(context, "已取消赞", Toast.LENGTH_SHORT).show();
                    // Mirror of the like branch: the count drops by one and the flag goes back to
                    // 0, so the next tap sends a like again.
                    newsList.get(likedPosition).setIsLike(0);
                    notifyDataSetChanged();
                }

            } else {

                // Any nonzero errorCode or null json lands here with a generic network message,
                // and the list is left unchanged.
                ToastUtil.showToast(context, "网络连接出错，请稍后重试...");

            }

        }

    }

}
