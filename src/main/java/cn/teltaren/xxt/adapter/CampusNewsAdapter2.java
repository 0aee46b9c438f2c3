/*
 * Binds a list of CampusNews items to list rows: author avatar and name, formatted time, text with
 * emotion tags rendered through emoji.getImg, a grid of image thumbnails, like and comment counts,
 * and delete and report controls. getView recycles rows through ViewHolder and gives each row
 * fresh listener objects that call back into the adapter. Like, unlike and delete requests go
 * through CircleApi with one shared ResultCallback, which edits newsList and calls
 * notifyDataSetChanged. The listeners pass the target through adapter fields: clickedPosition is
 * set by a like click and pendingNews by a delete confirmation, and the callback reads both.
 */
package cn.teltaren.xxt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.api2.CircleApi;
import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.image.ImagePagerActivity;
import cn.teltaren.xxt.ui.image.NetworkImageGridAdapter;
import cn.teltaren.xxt.ui.image.NoScrollGridView;
import cn.teltaren.xxt.util.EmotionConstants;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.CircleImageView;
import cn.teltaren.xxt.view.emoji;
import cn.teltaren.xxt.widget.DynamicCommentPopupWindow;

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

import cn.teltaren.xxt.R;

/**
 * 校园动态适配器
 */
@SuppressLint("NewApi")
public class CampusNewsAdapter2 extends BaseAdapter {
    /**
     * Backing list for every position lookup; the constructor may sort it in place, and
     * ResultCallback edits its entries and removes deleted ones.
     */
    private List<CampusNews> newsList;


    private int sortMode = 1;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * Built once in the constructor and reused for each avatar load in getView.
     */
    private DisplayImageOptions displayOptions;
    private OnItemActionListener itemActionListener = null;
    Context context;
    /**
     * Row index of the latest like or unlike click, set by LikeClickListener2 before its request;
     * ResultCallback changes the item at this index when the response arrives.
     */
    int clickedPosition;
    /**
     * One instance serves like, unlike and delete requests; the cmd string of each response picks
     * what it changes.
     */
    ResultCallback resultCallback;

    /**
     * Captured once at construction; rows whose author id equals it show the delete label.
     */
    private int currentUserId;


    public CampusNewsAdapter2(Context context, List<CampusNews> list, int sortMode) {
        // getCurrentRole() must return a role here, or construction throws NullPointerException.
        this.currentUserId = BaseApplication.getCurrentRole().getUserId();
        this.imageLoader = ImageLoader.getInstance();
        this.context = context;
        BaseApplication.getCurrentRole();
        this.inflater = LayoutInflater.from(context);
        // In the constructor only, a null list becomes an empty one, so getCount returns 0 rather
        // than throwing.
        if (list == null) {
            list = new ArrayList<CampusNews>();
        }
        this.newsList = list;

        this.sortMode = sortMode;
        //初始化异步加载图片的默认显示图片
        this.displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory().cacheOnDisc()
                .showImageOnFail(R.drawable.person_face_img)
                .showStubImage(R.drawable.person_face_img)
                .showImageForEmptyUri(R.drawable.person_face_img).build();

        //对动态按照时间倒序排列
        if (sortMode == 1) {
            // Collections.sort reorders the caller's list in place, newest dt first; lists given
            // later to setNewsList keep whatever order they have.
            Collections.sort(this.newsList, new CampusNewsComparator(this));
        }

        resultCallback = new ResultCallback();

    }

    /**
     * Replaces the list without sorting and without notifyDataSetChanged, so the caller refreshes
     * the view; a null list is stored as is.
     */
    public void setNewsList(List<CampusNews> list) {
        newsList = null;
        newsList = list;
    }

    public int getCount() {
        return newsList.size();
    }

    public CampusNews getNews(int position) {
        return newsList.get(position);
    }

    public Object getItem(int position) {
        return this.getNews(position);
    }

    /**
     * Ids are positions, so an item's id changes when an earlier item is removed.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rebinds every widget and replaces every listener on each call, because a recycled row still
     * holds the previous item's text, visibility and listeners.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
        ArrayList<String> str = new ArrayList<String>();
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.jx_school_dynamic_item,
                    null);
            holder = new ViewHolder();
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.school_dynamic_picture);
            holder.titleView = (TextView) convertView.findViewById(R.id.school_dynamic_title);
            holder.contentView = (TextView) convertView.findViewById(R.id.school_dynamic_content);
            holder.timeView = (TextView) convertView.findViewById(R.id.school_dynamic_time);
            holder.praiseCountView = (TextView) convertView.findViewById(R.id.school_dynamic_praise_number);
            holder.praiseIcon = (ImageView) convertView.findViewById(R.id.school_dynamic_praise);
            holder.commentCountView = (TextView) convertView.findViewById(R.id.school_dynamic_comment_number);
            holder.commentIcon = (ImageView) convertView.findViewById(R.id.school_dynamic_comment);
            holder.imageLayout = (LinearLayout) convertView.findViewById(R.id.album_image_layout);
            holder.deleteView = (TextView) convertView.findViewById(R.id.tv_delete);

            holder.imageGrid = (NoScrollGridView) convertView.findViewById(R.id.gridView);
            holder.reportButton = (Button) convertView.findViewById(R.id.homework_report_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CampusNews news = getNews(position);

        // Only type 4 items show the report button; others hide it explicitly so a recycled row
        // cannot keep it visible.
        if(news.getType()==4){
            holder.reportButton.setVisibility(View.VISIBLE);
        }else {
            holder.reportButton.setVisibility(View.GONE);
        }
        holder.reportButton.setTag(position + "");
        holder.reportButton.setOnClickListener(new ReportClickListener(this, news));

        //初始化图片列表布局
        holder.imageLayout.removeAllViews();
        Collection<Image> images = news.getImages();

        holder.imageGrid.setClickable(false);
        holder.imageGrid.setPressed(false);
        holder.imageGrid.setTag(position + "");
        if (images != null && images.size() > 0) {

            Iterator<Image> iterator = images.iterator();
            String[] imageUrls = new String[images.size()];
            String[] originalImageUrls = new String[images.size()];
            int index = 0;

            // Thumbnail and original URLs are stored at matching indexes, so a tap on grid cell i
            // opens original i in the pager.
            while (iterator.hasNext()) {
                Image image = iterator.next();
                imageUrls[index] = image.getThumb();
                originalImageUrls[index] = image.getOriginal();
                index++;
            }
            // One column is 72dp converted to pixels for the screen density; at density 2.0 that
            // is 144 px.
            int gridWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, context.getResources().getDisplayMetrics());
            // Three or more images use three columns three widths wide, two images use two columns
            // two widths wide (144dp), and a single image wraps its content; for example 5 images
            // give a 3-column grid 216dp wide.
            if (images.size() > 2) {
                holder.imageGrid.setLayoutParams(new LinearLayout.LayoutParams(gridWidth * 3, LinearLayout.LayoutParams.WRAP_CONTENT));
                holder.imageGrid.setNumColumns(3);

            } else if (images.size() > 1 && images.size() < 3) {
                holder.imageGrid.setLayoutParams(new LinearLayout.LayoutParams(gridWidth * imageUrls.length, LinearLayout.LayoutParams.WRAP_CONTENT));
                holder.imageGrid.setNumColumns(imageUrls.length);

            } else {
                holder.imageGrid.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                holder.imageGrid.setColumnWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
                holder.imageGrid.setNumColumns(imageUrls.length);
            }
            holder.imageGrid.setVisibility(View.VISIBLE);
            // A new NetworkImageGridAdapter per bind holds this item's thumbnail URLs, while the
            // click listener holds the originals.
            holder.imageGrid.setAdapter(new NetworkImageGridAdapter(imageUrls, context));
            holder.imageGrid.setOnItemClickListener(new ImageItemClickListener3(this, originalImageUrls));
            holder.imageGrid.setOnTouchInvalidPositionListener(new InvalidPositionTouchListener(this));
        }else {
            // Null or empty image collections hide the grid, so a recycled row never shows another
            // item's images.
            holder.imageGrid.setVisibility(View.GONE);
        }


        //点赞按钮设置以及点击监听
        if (news.getIsLike() == 0) {
            // isLike 0 shows the unselected icon; any other value shows the selected one.
            holder.praiseIcon.setBackgroundResource(R.drawable.school_dynamic_praise_n);
        } else {
            holder.praiseIcon.setBackgroundResource(R.drawable.school_dynamic_praise_s);
        }

        holder.praiseIcon.setTag(position + "");
        // On click the listener stores this position in clickedPosition and chooses like or unlike
        // from the item's isLike.
        holder.praiseIcon.setOnClickListener(new LikeClickListener2(this, position, news));


        //删除按钮状态设置
        holder.deleteView.setTag(position + "");

        // Other authors' rows get empty text but still carry the click listener.
        holder.deleteView.setText(currentUserId == news.getUserId() ? "删除" : "");
        holder.deleteView.setOnClickListener(new DeleteClickListener6(this, news));

        //头像设置

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc().build();
        // The avatar is loaded only for a non-empty, valid URL; otherwise the row is reset to the
        // person_face_img drawable, which serves as stub, failure and empty-URI image.
        if (!StringUtil.isEmpty(news.getUserThumb())&&UIUtil.isValidUrl(news.getUserThumb())) {
            holder.avatarView.setTag(position + "");
            imageLoader.displayImage(news.getUserThumb(),
                    holder.avatarView,  displayOptions);
        } else {
            imageLoader.displayImage(null, holder.avatarView, displayOptions);
        }

        //内容
        holder.titleView.setText(news.getUserName());

        // Long.parseLong throws NumberFormatException when dt is null or not a decimal number.
        String seconds = news.getDt();

        Date time = DateUtil.getDate(Long
                .parseLong(seconds));

        String dateString = DateUtil.getModularizationDate(time);
        holder.timeView.setText(dateString);
        //将[表情名称]替换为<f表情编码>
        if (!StringUtil.isEmpty(news.getContent())) {
            // emotionNames and emotionCodes are parallel arrays: "[" + name i + "]" becomes "<f" +
            // code i + ">". The item's own content is rewritten, so later binds of the same item
            // find no bracketed names left.
            for (int i = 0; i < EmotionConstants.emotionNames.length; i++) {
                if (news.getContent().contains("[" + EmotionConstants.emotionNames[i] + "]")) {
                    news.setContent(news.getContent().replaceAll("\\[" + EmotionConstants.emotionNames[i] + "\\]", "<f" + EmotionConstants.emotionCodes[i] + ">"));
                }
            }
        }
        // Type 4 content is rendered as HTML and skips the emotion splitting below.
        if (news.getType()==4){
            Spanned s = Html.fromHtml(news.getContent());
            holder.contentView.setText(s);
        }else if (news.getContent() != null && news.getContent().contains("<f")  && news.getContent().contains(">")) {
            // Cleared first because the pieces are added with append.
            holder.contentView.setText("");
            String content = news.getContent();
            // strList receives the content cut into plain text runs and tags, in their original
            // order.
            List<Object> strList = new ArrayList<Object>();
            List<String> listString = new ArrayList<String>();
            // The matches, in order, are the tags that the splitting below cuts out.
            Pattern p = Pattern.compile("<f[\\w]*>");
            Matcher m = p.matcher(news.getContent());
            while (m.find()) {
                listString.add(m.group());
            }
            //提取非表情与表情
            for (int i = 0; i < listString.size(); i++) {
                // Each tag is cut by its own match, for example "<f001>".
                if (content.startsWith(listString.get(i))) {
                    strList.add(content.substring(0, listString.get(i).length()));
                    content = content.substring(listString.get(i).length(), content.length());
                    // After a leading tag, text up to the next '<' becomes its own run when
                    // another tag follows. For "<f001>ab<f002>" the loop yields "<f001>", "ab",
                    // "<f002>".
                    if (content.length() > 0 && !content.startsWith("<f")) {
                        if(content.contains("<f")&&content.contains(">")){
                            int pos = content.indexOf("<");
                            strList.add(content.substring(0, pos));
                            content = content.substring(pos, content.length());
                        }else {
                            strList.add(content);
                        }
                    }
                } else {
                    // Keeps the text before the next tag as one run, followed by the tag itself.
                    int position1 = content.indexOf(listString.get(i));
                    strList.add(content.substring(0, position1));
                    String prefix = content.substring(position1, content.length());
                    strList.add(prefix.substring(0, listString.get(i).length()));
                    content = prefix.substring(listString.get(i).length(), prefix.length());
                    // Trailing text is added only when no tag follows; otherwise the next pass
                    // cuts it as the text before its tag. "a<f001>b<f002>c" yields a, <f001>, b,
                    // <f002>, c.
                    if (content.length() > 0 && !(content.contains("<f") && content.contains(">"))) {
                        strList.add(content);
                    }
                }
            }
            //将表情转化为图片
            ArrayList<Object> list = new ArrayList<Object>();
            for (int i = 0; i < strList.size(); i++) {

                list.add(null);
            }
            for (int i = 0; i < strList.size(); i++) {
                if (strList.get(i).toString().startsWith("<f")) {
                    // "<f001>" loses its brackets to become "f001", and substring(1) keeps
                    // "001" as the code.
                    String code = strList.get(i).toString().replace("<", "").replace(">", "").substring(1);

                    list.set(i, emoji.getImg(context, code));
                }
            }


            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    // A tag whose getImg result is null keeps its tag text.
                    strList.set(i, list.get(i));
                }

            }

            for (int i = 0; i < strList.size(); i++) {

                // Each piece is cast to CharSequence, so getImg's results must be CharSequence
                // values or the cast throws ClassCastException.
                holder.contentView.append((CharSequence) strList.get(i));

            }
        }else {
            holder.contentView.setText(news.getContent());

        }
        // Adding "" makes the count a String, so setText does not treat the int as a string
        // resource id.
        holder.praiseCountView.setText(news.getLikeCount() + "");
        holder.commentCountView.setText(news.getCommentCount() + "");

        return convertView;
    }

    /**
     * Child views looked up once per inflated row and kept in the row's tag.
     */
    public static class ViewHolder {
        CircleImageView avatarView;
        TextView titleView;
        TextView contentView;
        TextView timeView;
        TextView praiseCountView;
        ImageView praiseIcon;
        TextView commentCountView;
        ImageView commentIcon;
        LinearLayout imageLayout;
        TextView deleteView;
        NoScrollGridView imageGrid;
        Button reportButton;
    }

    /**
     * 显示图片
     *
     * @param position
     * @param images
     */
    final void showImages(int position, String[] images) {
        // Starts ImagePagerActivity from the adapter's context with the full URL array and the
        // tapped index as extras.
        Intent intent = new Intent(context,
                ImagePagerActivity.class);
        intent.putExtra("image_urls", images);

        intent.putExtra("image_index", position);

        context.startActivity(intent);


    }


    /**
     * Used when isLike is 0. The dialog is cancelable; ResultCallback closes it on any response
     * before reading the result.
     */
    final void likeNews(int newsId) {
        DialogUtil.showProgressDialog(context, "点赞中，请稍候...");
        DialogUtil.setDialogCancelable(true);
        CircleApi.getInstance().deleteTopic(context, newsId, 1, resultCallback);
    }

    /**
     * Used when isLike is not 0, with the same cancelable dialog and shared callback as likeNews.
     */
    final void unlikeNews(int newsId) {
        DialogUtil.showProgressDialog(context, "取消点赞中，请稍候...");
        DialogUtil.setDialogCancelable(true);
        CircleApi.getInstance().praiseTopic(context, newsId, 1, resultCallback);
    }

    public void setItemActionListener(OnItemActionListener cmntListener) {

        this.itemActionListener = cmntListener;

    }

    public static interface OnItemActionListener {

        public void onItemAction(View view, int position);

    }

    /**
     * Holds no state of its own; it reads pendingNews and clickedPosition from the adapter when a
     * response arrives, so those fields decide which item changes.
     */
    class ResultCallback implements IApiCallBack {

        private ResultCallback() {
        }

        /**
         * An errorCode of 1 or null json counts as a network error. Otherwise cmd decides
         * whether to remove pendingNews or to adjust the like count and flag at clickedPosition.
         */
        public void onGetResult(String url, String cmd,
                                JSONObject json, int errorCode) {

            // Closed first so the dialog does not stay open after a failed request.
            DialogUtil.closeProgressDialog();
            if (errorCode == 1 || json == null) {
                ToastUtil.showToast(context, "网络连接出错，请检查网络连接...");
            } else {

                if (cmd.equals("10046")) {//删除动态
                    // List.remove(Object) leaves newsList unchanged when pendingNews is not in it.
                    newsList.remove(pendingNews);
                    notifyDataSetChanged();
                    Toast.makeText(context, "删除成功",
                            Toast.LENGTH_SHORT).show();
                } else if (cmd.equals("10045")) {//点赞

                    // Count and flag change locally by one; json is not read for them.
                    newsList.get(clickedPosition).setLikeCount(newsList.get(clickedPosition).getLikeCount() + 1);
                    Toast.makeText(context, "已赞",
                            Toast.LENGTH_SHORT).show();
                    newsList.get(clickedPosition).setIsLike(1);
                    notifyDataSetChanged();
                } else if (cmd.equals("10048")) {//取消点赞

                    newsList.get(clickedPosition).setLikeCount(newsList.get(clickedPosition).getLikeCount() - 1);
                    Toast.makeText(context, "已取消赞",
                            Toast.LENGTH_SHORT).show();

                    newsList.get(clickedPosition).setIsLike(0);
                    notifyDataSetChanged();


                }

            }


        }
    }

    /**
     * Item of the latest confirmed delete, set by ConfirmDeleteListener2 and removed by the 10046
     * branch.
     */
    CampusNews pendingNews;
    DynamicCommentPopupWindow commentPopup;

}
