/*
 * Binds a list of CampusNews items to rows of the hot_square_item layout, showing the poster's
 * avatar, name and time, text with inline emoji tokens, a thumbnail grid, like and comment counts,
 * a delete label and a topic label. Row views are reused through ViewHolder tags. Clicks go to the
 * package's listener classes. Those listeners call back into openImagePager, likeNews and
 * unlikeNews, or set newsToDelete. The single LikeApiCallback then applies each server reply to
 * the list, the local HomeschoolDb copy and the view. The position and newsToDelete fields carry
 * the item in flight between the click and its reply, so only the most recent request's item is
 * tracked.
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
import cn.teltaren.xxt.api2.CircleApi;
import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.db.HomeschoolDb;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.image.ImagePagerActivity;
import cn.teltaren.xxt.ui.image.NetworkImageGridAdapter;
import cn.teltaren.xxt.ui.image.NoScrollGridView;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.CircleImageView;
import cn.teltaren.xxt.view.emoji;
import cn.teltaren.xxt.widget.DynamicCommentPopupWindow;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import cn.teltaren.xxt.R;

public class CampusNewsAdapter extends BaseAdapter {
    /**
     * Shared by every like, unlike and delete request, so all replies reach one handler, which
     * tells them apart by cmd.
     */
    LikeApiCallback apiCallback;
    @Override
    public Object getItem(int position) {
        return getNews(position);
    }


    public interface OnItemActionListener {
        void onItemAction(View item, int action);
    }

    /**
     * Backing list. The constructor replaces a null argument with an empty list, but setNews
     * stores whatever it is given.
     */
    private List<CampusNews> news;
    /**
     * Captured once, when the adapter is built. getView compares it with each item's user id to
     * decide whether the delete label shows text.
     */
    private int userId = BaseApplication.getCurrentRole().getUserId();
    Context context = null;
    private LayoutInflater inflater;

    private DisplayImageOptions imageOptions;
    /**
     * Set by ConfirmDeleteListener when a delete request is sent. The callback reads it to remove
     * that item from the list and the database.
     */
    CampusNews newsToDelete;


    public CampusNewsAdapter(Context context, List<CampusNews> news) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        if (news == null) {
            this.news = new ArrayList<CampusNews>();
        } else {
            this.news = news;
        }

        // Used for avatars. The person_face_img drawable shows while loading, on failure and for a
        // null or empty URL, and images are cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                // 设置图片在下载期间显示的图片
                .cacheInMemory().cacheOnDisc()
                .showImageOnFail(R.drawable.person_face_img).showStubImage(R.drawable.person_face_img).showImageForEmptyUri(R.drawable.person_face_img).build();
        // imageLoader is already assigned here, because field initializers run before the
        // constructor body. init configures the shared ImageLoader singleton with defaults for
        // this context.
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(context);
        imageLoader.init(config);

        apiCallback = new LikeApiCallback();

    }

    /**
     * Replaces the backing list without calling notifyDataSetChanged, so the caller must refresh
     * the view.
     */
    public void setNews(List<CampusNews> news) {
        this.news = null;
        this.news = news;
    }

    public void setJoinState(int joinState) {
        this.joinState = joinState;
    }

    /**
     * Read by the click listeners. A null role, or user id 112, sends the user to login instead of
     * acting.
     */
    Role currentUser = BaseApplication.getCurrentRole();

    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public int getCount() {
        return news.size();
    }

    public CampusNews getNews(int i) {
        return news.get(i);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so an id follows the slot, not the item, when the
        // list changes.
        return position;
    }

    /**
     * Refreshed from the application config at the start of every getView, and used to pick
     * per-package display rules.
     */
    private String pkName;

    /**
     * Fills the row for the item at position, reusing the ViewHolder of convertView when one is
     * passed. Every field is set on each call, including resets such as hiding the grid or the
     * read-all label, because a reused row still holds the previous item's values.
     */
    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {


        List<Image> imgs = new ArrayList<Image>();
        List<String> images_large = new ArrayList<String>();
        pkName = BaseApplication.getConfig().getPkName();
        ViewHolder viewHolder = null;
        // A new row is inflated and its child views are looked up once. The holder is stored as
        // the tag, so later reuse skips findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.hot_square_item, null);
            viewHolder = new ViewHolder();
            viewHolder.avatarView = (CircleImageView) convertView.findViewById(R.id.school_dynamic_picture);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.school_dynamic_title);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.school_dynamic_content);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.school_dynamic_time);
            viewHolder.likeCountView = (TextView) convertView.findViewById(R.id.school_dynamic_praise_number);
            viewHolder.likeIcon = (ImageView) convertView.findViewById(R.id.school_dynamic_praise);
            viewHolder.commentCountView = (TextView) convertView.findViewById(R.id.school_dynamic_comment_number);
            viewHolder.commentIcon = (ImageView) convertView.findViewById(R.id.school_dynamic_comment);
            viewHolder.imageLayout = (LinearLayout) convertView.findViewById(R.id.album_image_layout);
            viewHolder.deleteView = (TextView) convertView.findViewById(R.id.tv_delete);
            viewHolder.imageGrid = (NoScrollGridView) convertView.findViewById(R.id.gridView);
            viewHolder.topicView = (TextView) convertView.findViewById(R.id.tv_hot_lable);
            viewHolder.readAllView = (TextView) convertView.findViewById(R.id.tv_readAll);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CampusNews news = getNews(position);

        viewHolder.imageLayout.removeAllViews();
        Collection<Image> images = news.getImages();

        viewHolder.imageGrid.setClickable(false);
        viewHolder.imageGrid.setPressed(false);


        // The topic label is visible unless the configured package is one of these three. The
        // check near the end of getView can still hide it for cn.teltaren.xxt.
        if (!"cn.teltaren.xxt.zhejiang".equals(pkName) && !"cn.teltaren.xxt.android.teacher".equals(pkName) && !"teltaren.xxt.gz".equals(pkName)) {
            viewHolder.topicView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.topicView.setVisibility(View.INVISIBLE);
        }

        viewHolder.imageGrid.setTag(position + "");
        // Thumbs feed the grid and originals feed the pager, filled in the same iteration order,
        // so a tapped cell index selects the matching full image.
        if (images != null && images.size() > 0) {
            Iterator<Image> iterator = images.iterator();
            String[] thumbsUrls = new String[images.size()];
            String[] originalUrls = new String[images.size()];
            int i = 0;


            while (iterator.hasNext()) {
                Image image = iterator.next();
                thumbsUrls[i] = image.getThumb();
                originalUrls[i] = image.getOriginal();
                i++;

            }

            // Each cell is 72dp converted to pixels for this screen. With 5 images the grid has 3
            // columns and is 3 cells wide; with 2 images it has 2 columns and is 2 cells wide.
            int with = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72f, context.getResources().getDisplayMetrics());
            if (images.size() > 2) {
                viewHolder.imageGrid.setLayoutParams(new LinearLayout.LayoutParams(with * 3, LinearLayout.LayoutParams.WRAP_CONTENT));
                viewHolder.imageGrid.setNumColumns(3);
            } else {
                viewHolder.imageGrid.setLayoutParams(new LinearLayout.LayoutParams(with * thumbsUrls.length, LinearLayout.LayoutParams.WRAP_CONTENT));
                viewHolder.imageGrid.setNumColumns(thumbsUrls.length);
            }

            viewHolder.imageGrid.setVisibility(View.VISIBLE);
            viewHolder.imageGrid.setAdapter(new NetworkImageGridAdapter(thumbsUrls, context));
            // The listener keeps this row's original URLs, so a tap opens the pager on the
            // matching image.
            viewHolder.imageGrid.setOnItemClickListener(new ImageItemClickListener2(this, originalUrls));
        } else {
            viewHolder.imageGrid.setVisibility(View.GONE);

        }
        // An isLike of 0 shows the unliked drawable, and any other value shows the liked one.
        if (news.getIsLike() == 0) {
            viewHolder.likeIcon.setBackgroundResource(R.drawable.school_dynamic_praise_n);
        } else {
            viewHolder.likeIcon.setBackgroundResource(R.drawable.school_dynamic_praise_s);
        }
        viewHolder.likeIcon.setTag(position + "");
        // The listener captures this position and item, so the icon of a reused row acts on the
        // item bound last.
        viewHolder.likeIcon.setOnClickListener(new ToggleLikeClickListener(this, position, news));


        // Only the poster sees the label text. For anyone else it is empty, but the click listener
        // is still attached.
        viewHolder.deleteView.setText(userId == news.getUserId() ? "删除" : "");
        viewHolder.deleteView.setTag(position + "");
        viewHolder.deleteView.setOnClickListener(new DeleteClickListener5(this, news));


        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory()
                .cacheOnDisc().build();

        // The avatar is requested only for a non-empty string that UIUtil accepts as a URL; else a
        // reused row is reset to the empty-URI face.
        if (!StringUtil.isEmpty(news.getUserThumb()) && UIUtil.isValidUrl(news.getUserThumb())) {
            imageLoader.displayImage(news.getUserThumb(), viewHolder.avatarView, imageOptions);
        } else {
            imageLoader.displayImage(null, viewHolder.avatarView, imageOptions);
        }
        viewHolder.titleView.setText(news.getUserName());
        String dt = news.getDt();
        // dt is a numeric string parsed as a long; a null or non-numeric dt throws
        // NumberFormatException while the row binds.
        viewHolder.timeView.setText(DateUtil.getModularizationDate(DateUtil.getDate(Long.parseLong(dt))));
        viewHolder.readAllView.setVisibility(View.GONE);


        /**
         * 处理表情
         */

        if (news.getContent() != null && news.getContent().contains("<f") && news.getContent().contains(">")) {
            // Cleared first because the pieces below are appended, not set.
            viewHolder.contentView.setText("");
            String content = news.getContent();
            List<Object> content_list = new ArrayList<Object>();
            List<String> imgs_exists = new ArrayList<String>();

            // A token is "<f" plus word characters plus ">". The matches, in order, are the
            // tokens that the loop cuts out, one token consumed per pass.
            Pattern r = Pattern.compile("<f[\\w]*>");
            String contentT = news.getContent();
            Matcher m = r.matcher(contentT);
            //imgs_exists内放的原始数据，如：<f001> <f002> <f003>
            while (m.find()) {
                imgs_exists.add(m.group());
            }
            //content_list 内放的是<fxxx>以及穿插在<fxxx>之间的普通的文字的值
            for (int i = 0; i < imgs_exists.size(); i++) {
                // Every token is cut as it was matched. For example, "<f001>yo" yields
                // "<f001>", and then "yo", because no further "<f" follows.
                if (content.startsWith(imgs_exists.get(i))) {
                    content_list.add(content.substring(0, imgs_exists.get(i).length()));
                    content = content.substring(imgs_exists.get(i).length(), content.length());
                    if (content.length() > 0 && !content.startsWith("<f")) {
                        if (content.contains("<f") && content.contains(">")) {
                            // Text up to the next "<" is taken as plain text. For "<f001>hi<f002>"
                            // this yields "hi" and leaves "<f002>" for the next pass.
                            int next = content.indexOf("<");
                            content_list.add(content.substring(0, next));
                            content = content.substring(next, content.length());

                        } else {
                            content_list.add(content);
                        }
                    }

                } else {
                    // Text before a token is added first, then the token, and the rest
                    // continues to the next pass, or is added as the trailing text when no token
                    // follows.
                    int next = content.indexOf(imgs_exists.get(i));
                    content_list.add(content.substring(0, next));

                    String s = content.substring(next, content.length());
                    content_list.add(s.substring(0, imgs_exists.get(i).length()));
                    content = s.substring(imgs_exists.get(i).length(), s.length());
                    // Trailing text is added here only when no further token remains; otherwise
                    // the next pass picks it up.
                    if (content.length() > 0 && !(content.contains("<f") && content.contains(">"))) {
                        content_list.add(content);
                    }

                }

            }
            // A parallel list of the same size, with null everywhere except at token slots, which
            // the next loop fills.
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < content_list.size(); i++) {
                list.add(null);
            }

            //把list内加入需要替换的图片
            for (int i = 0; i < content_list.size(); i++) {
                if (content_list.get(i).toString().startsWith("<f")) {
                    String _s = content_list.get(i).toString();
                    String __s = _s.replace("<", "").replace(">", "");
                    // Takes what follows "f": "<f001>" becomes "f001", which becomes
                    // "001".
                    String id = __s.substring(1);
                    list.set(i, emoji.getImg(context, id));//把替换的图片drawable放进去
                }
            }

            //把list内的图片赋值给content_list
            for (int i = 0; i < list.size(); i++) {
                // A null result from emoji.getImg leaves the raw token text in that slot.
                if (list.get(i) != null) {
                    content_list.set(i, list.get(i));
                }
            }
            for (int i = 0; i < content_list.size(); i++) {
                // Each piece, whether text or a value from emoji.getImg, must be a CharSequence,
                // or the cast throws.
                viewHolder.contentView.append((CharSequence) content_list.get(i));
            }

        } else {
            // Plain content is truncated only for the teacher package. Text over 100 characters
            // shows its first 100 plus "..." and reveals the read-all label.
            if ("cn.teltaren.xxt.android.teacher".equals(pkName)) {
                if (news.getContent().length() > 100) {
                    viewHolder.contentView.setText(news.getContent().substring(0, 100) + "...");
                    viewHolder.readAllView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.contentView.setText(news.getContent());
                }
            } else {
                viewHolder.contentView.setText(news.getContent());
            }

        }

        viewHolder.likeCountView.setText(news.getLikeCount() + "");
        viewHolder.commentCountView.setText(news.getCommentCount() + "");

        // This test uses the running app's package name, not pkName. For cn.teltaren.xxt the label
        // is hidden whatever the earlier check set; otherwise its text is set only when a topic
        // circle is present.
        if ("cn.teltaren.xxt".equals(context.getPackageName())) {
            viewHolder.topicView.setVisibility(View.GONE);
        } else {
            if (news.getTopicCircle() != null) {
                viewHolder.topicView.setText(news.getTopicCircle().getName());
            }
        }

        return convertView;
    }

    /**
     * Starts ImagePagerActivity with all original URLs and the tapped index, under the extras
     * image_urls and image_index.
     */
    final void openImagePager(int position, String[] urls) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

    /**
     * Set by ToggleLikeClickListener before a like or unlike request. The callback updates the
     * item at this index.
     */
    int position;

    /**
     * Shows a cancelable progress dialog, then sends a CircleApi request with the item id and the
     * value 4. The reply arrives in apiCallback, which closes the dialog.
     */
    final void likeNews(int id) {

        DialogUtil.showProgressDialog(context, "点赞中，请稍候...");
        DialogUtil.setDialogCancelable(true);
        CircleApi.getInstance().deleteTopic(context, id, 4, apiCallback);
    }

    /**
     * Same flow as likeNews, with its own progress message and a different CircleApi request.
     */
    final void unlikeNews(int id) {
        DialogUtil.showProgressDialog(context, "取消点赞中，请稍候...");
        DialogUtil.setDialogCancelable(true);
        CircleApi.getInstance().praiseTopic(context, id, 4, apiCallback);

    }

    private OnItemActionListener itemActionListener = null;

    /**
     * Stores the listener that receives a row view and an action code.
     */
    public void setItemActionListener(
            OnItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    DynamicCommentPopupWindow commentPopup;

    /**
     * Starts at 1. Like and delete are refused while it holds any other value, except that like is
     * allowed for cn.teltaren.xxt.
     */
    int joinState = 1;

    /**
     * Handles every reply for this adapter. The progress dialog is closed first in every case. A
     * reply counts only when errorCode is not 1 and json is present; cmd then selects delete, like
     * or unlike handling, and any other outcome shows a network error toast.
     */
    class LikeApiCallback implements IApiCallBack {
        private LikeApiCallback() {
        }

        @Override
        public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
            DialogUtil.closeProgressDialog();
            if (errorCode != 1 && json != null) {
                // Removes the item chosen in ConfirmDeleteListener from the list and from the
                // local database, then refreshes the rows.
                if (cmd.equals("10046")) {//删除
                    news.remove(newsToDelete);
                    notifyDataSetChanged();
                    HomeschoolDb db = null;
                    try {
                        db = HomeschoolDb.getInstance(context);

                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    db.deleteNews(newsToDelete.getId());
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                } else if (cmd.equals("10045")) {//赞
                    // Only errorCode 0 is handled here. Other codes that are not 1 fall through
                    // silently.
                    if (errorCode == 0 && json != null) {
                        try {
                            // A state of 1 means the like was applied: the count rises by one,
                            // isLike becomes 1, the database row is updated and the rows redraw.
                            // Any other state shows msg from the reply, or a generic network
                            // message when msg is absent or null.
                            int result = json.getInt("state");
                            if (result == 1) {
                                news.get(position).setLikeCount(news.get(position).getLikeCount() + 1);
                                Toast.makeText(context, "已赞", Toast.LENGTH_SHORT).show();
                                HomeschoolDb db = null;
                                try {
                                    db = HomeschoolDb.getInstance(context);
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                                news.get(position).setIsLike(1);
                                if (news != null)
                                    db.updateNews(news.get(position));
                                notifyDataSetChanged();
                            } else {
                                if (!json.isNull("msg")) {
                                    ToastUtil.showToast(context, json.getString("msg"));
                                } else {
                                    ToastUtil.showToast(context, "网络连接出错，请重试...");
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                } else if (cmd.equals("10048")) {//取消赞
                    if (errorCode == 0 && json != null) {
                        try {
                            // Mirrors the like branch: the count drops by one and isLike becomes
                            // 0. A state other than 1 shows nothing.
                            int result = json.getInt("state");
                            if (result == 1) {
                                news.get(position).setLikeCount(news.get(position).getLikeCount() - 1);
                                Toast.makeText(context, "已取消赞", Toast.LENGTH_SHORT).show();
                                HomeschoolDb db = null;
                                try {
                                    db = HomeschoolDb.getInstance(context);
                                } catch (SQLException e) {

                                    e.printStackTrace();
                                }
                                news.get(position).setIsLike(0);
                                db.updateNews(news.get(position));
                                notifyDataSetChanged();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            } else {
                ToastUtil.showToast(context, "网络连接出错，请检查网络连接...");
            }
        }

    }


    /**
     * Caches a row's child views and is stored as the row's tag in getView. imageLayout is emptied
     * on every bind.
     */
    public static class ViewHolder {
        CircleImageView avatarView;
        TextView titleView;
        TextView contentView;
        TextView timeView;
        TextView likeCountView;
        ImageView likeIcon;
        TextView commentCountView;
        ImageView commentIcon;
        LinearLayout imageLayout;
        TextView deleteView;
        NoScrollGridView imageGrid;
        TextView topicView;
        TextView readAllView;
    }
}
