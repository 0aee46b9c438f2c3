/*
 * Shows one campus post (read from the "CampusNews" intent extra) as a header above a
 * pull-to-refresh list of its comments, and lets the user like or unlike it, comment on it, delete
 * it, share it or open a homework report. onCreate builds the views, share menu and listeners in
 * order, then populateViews fills the header and starts the first comment load. Every server call
 * goes through CircleApi with this activity as the IApiCallBack, and onGetResult branches on the
 * returned cmd string to update the views, campusNews and the shared comments list. loadMode
 * decides both how loadComments queries and how a result is merged. Leaving through the back
 * button or the back key hands the post and a comment count back to the caller with setResult.
 */
package cn.teltaren.xxt.ui.dynamic.jx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.KeyboardUtility;
import cn.teltaren.ssp.util.PopupWindowUtil;
import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.CampusNewsCommentAdapter;
import cn.teltaren.xxt.api2.CircleApi;
import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.bean.CampusNewsComment;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.homework.HomeworkListBean;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.SharePopup;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.image.ImagePagerActivity;
import cn.teltaren.xxt.ui.image.NetworkImageGridAdapter;
import cn.teltaren.xxt.ui.image.NoScrollGridView;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.EmotionConstants;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.CircleImageView;
import cn.teltaren.xxt.view.emoji;
import cn.teltaren.xxt.widget.CommentPopupWindow;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class JxCommentDetailActivity extends XXTBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, IApiCallBack {
    private ImageView backButton;
    private Button reportButton;
    private ImageView praiseIcon;
    private ImageView shareButton;
    private CircleImageView userAvatar;
    private TextView userNameText;
    TextView contentText;
    private TextView praiseCountText;
    public TextView commentCountText;
    public TextView commentCountLabel;
    private TextView timeText;
    private TextView deleteButton;
    private LinearLayout praiseLayout;
    private LinearLayout commentLayout;
    private TextView sendButton;
    private EditText commentInput;

    private PullToRefreshListView pullToRefreshList = null;
    private ListView commentListView;
    LinkedList<CampusNewsComment> comments = new LinkedList<>();

    NoScrollGridView imageGrid;
    LinearLayout albumImageLayout;

    CampusNews campusNews;
    CampusNews campusNewsCopy;
    CampusNewsCommentAdapter commentAdapter = null;
    CommentPopupWindow commentPopupWindow;
    private List<String> shareMenuItems;
    PopupWindow sharePopupWindow;
    /**
     * Read once, when the activity object is built, from the current role; initViews compares it
     * with the post's author id to decide whether the delete label gets any text.
     */
    private int currentUserId = BaseApplication.getCurrentRole().getUserId();
    /**
     * Page size sent with every comment query in loadComments.
     */
    int pageSize = 15;

    /**
     * -1 means the first load (cursor "0"), 0 means fetch comments on the newer side of the list
     * head, and 1 means fetch older comments after the list tail; onGetResult uses the same value
     * to pick its merge strategy.
     */
    public int loadMode = -1;
    /**
     * Comment count the post carried when the activity opened; the back button reports the larger
     * of this and the label value when it is non-zero.
     */
    private int initialCommentCount = 0;
    /**
     * Set when the first load returns nothing and a placeholder comment with id -1 is put in the
     * list; later merges that bring real comments clear the list first and reset this flag, and
     * loadMode 1 shows "0" while it stays set.
     */
    private boolean emptyPlaceholderShown = false;
    /**
     * Handed to the comment adapter together with this activity.
     */
    private Handler handler = new CommentCountHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: initViews creates shareMenuItems and finds shareButton, which
        // updateShareMenuItems then fills and restyles; the popup is built from that list;
        // listeners are attached once the views exist; and populateViews comes last because it
        // ends by starting the first comment load.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_detail_activity);
        campusNews = (CampusNews) getIntent().getSerializableExtra("CampusNews");
        if(campusNews!=null){
            initialCommentCount = campusNews.getCommentCount();
        }
        initViews();
        updateShareMenuItems();
        createSharePopup();
        setClickListeners();
        populateViews();
    }

    private void setClickListeners() {
        backButton.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);

    }

    private void initViews() {
        // The header is inflated without a parent and added to the list as a non-selectable header
        // view, so it scrolls together with the comments.
        View detailHead = getLayoutInflater().inflate(R.layout.jx_dynamic_comment_detail_head, null);
        backButton = (ImageView) findViewById(R.id.btn_back);
        reportButton = (Button) detailHead.findViewById(R.id.homework_report_btn);
        praiseIcon = (ImageView) detailHead.findViewById(R.id.school_dynamic_praise);
        // isLike 0 shows the outline praise icon; any other value shows the selected one, matching
        // the branch onClick uses to choose between likeNews and cancelLikeNews.
        if (campusNews.getIsLike() == 0) {
            praiseIcon.setBackgroundResource(R.drawable.school_dynamic_praise_n);
        } else {
            praiseIcon.setBackgroundResource(R.drawable.school_dynamic_praise_s);
        }
        userAvatar = (CircleImageView) detailHead.findViewById(R.id.school_dynamic_picture);
        userNameText = (TextView) detailHead.findViewById(R.id.school_dynamic_title);
        contentText = (TextView) detailHead.findViewById(R.id.school_dynamic_content);
        praiseCountText = (TextView) detailHead.findViewById(R.id.school_dynamic_praise_number);
        commentCountText = (TextView) detailHead.findViewById(R.id.school_dynamic_comment_number);
        commentCountLabel = (TextView) detailHead.findViewById(R.id.tv_comment_count);
        timeText = (TextView) detailHead.findViewById(R.id.school_dynamic_time);
        imageGrid = (NoScrollGridView) detailHead.findViewById(R.id.gridView);
        deleteButton = (TextView) detailHead.findViewById(R.id.tv_delete);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        // Only the author of the post gets the delete text; for other users the label is empty.
        deleteButton.setText(currentUserId == campusNews.getUserId() ? "删除" : "");
        praiseLayout = (LinearLayout) detailHead.findViewById(R.id.ll_school_dynamic_praise);
        commentLayout = (LinearLayout) detailHead.findViewById(R.id.ll_school_dynamic_comment);
        albumImageLayout = (LinearLayout) detailHead.findViewById(R.id.album_image_layout);

        pullToRefreshList = (PullToRefreshListView) findViewById(R.id.lv_comment);
        sendButton = (TextView) findViewById(R.id.tv_send);
        commentInput = (EditText) findViewById(R.id.et_comment);
        commentListView = pullToRefreshList.getRefreshableView();
        commentListView.setAdapter(null);
        // Only pulling from the end of the list triggers a refresh, which CommentRefreshListener
        // turns into a loadComments call.
        pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        commentListView.setOnItemClickListener(this);
        commentListView.addHeaderView(detailHead, null, false);
        // The adapter and the activity share the same comments list, so every merge in onGetResult
        // is followed by setComments and notifyDataSetChanged.
        commentAdapter = new CampusNewsCommentAdapter(this, campusNews.getUserId(), comments,handler);
        commentListView.setAdapter(commentAdapter);

        shareMenuItems = new ArrayList<>();
        // For these package names the share icon is hidden entirely.
        if("cn.teltaren.xxt.zhejiang".equals(pkName)||"teltaren.xxt.gz".equals(pkName)||"cn.teltaren.xxt.android.teacher".equals(pkName)){
            shareButton.setVisibility(View.GONE);
        }
    }

    private void populateViews() {
        ImageLoader imageLoader = RequestManager.getImageLoader();
        // The avatar is loaded only when the thumb URL is non-empty and passes UIUtil.isValidUrl.
        if (!StringUtil.isEmpty(campusNews.getUserThumb()) && UIUtil.isValidUrl(campusNews.getUserThumb())) {
            userAvatar.setImageUrl(campusNews.getUserThumb(), imageLoader);
        }
        userNameText.setText(campusNews.getUserName());
        /**
         * 中文转化
         */
        if (!StringUtil.isEmpty(campusNews.getContent())) {
            // Rewrites each "[name]" emotion in the content to "<f" + code + ">" using the
            // parallel emotionNames and emotionCodes arrays, and stores the result back into
            // campusNews so later steps and the share intent see the tag form.
            for (int i = 0; i < EmotionConstants.emotionNames.length; i++) {
                if (campusNews.getContent().contains("[" + EmotionConstants.emotionNames[i] + "]")) {
                    String content = campusNews.getContent().replaceAll("\\[" + EmotionConstants.emotionNames[i] + "\\]", "<f" + EmotionConstants.emotionCodes[i] + ">");
                    campusNews.setContent(content);
                }
            }
        }
        // Type 4 content is rendered as HTML; otherwise content containing both "<f" and ">" is
        // split into text and emotion-tag pieces, and anything else is shown as plain text.
        if (campusNews.getType() == 4) {
            Spanned span = Html.fromHtml(campusNews.getContent());
            contentText.setText(span);
        } else if (campusNews.getContent() != null && campusNews.getContent().contains("<f") && campusNews.getContent().contains(">")) {
            contentText.setText("");
            String emotionName = campusNews.getContent();
            List<CharSequence> emotions = new ArrayList<>();
            List<String> X = new ArrayList<>();
            // Collects every tag in order of appearance; the splitting loop below relies on this
            // order to consume the content front to back.
            Pattern p = Pattern.compile("<f[\\w]*>");
            Matcher m = p.matcher(campusNews.getContent());
            while (m.find()) {
                X.add(m.group());
            }
            // Each pass consumes one matched tag plus the plain text up to the next tag, so the
            // loop runs once per tag. A tag is taken as it was matched: "<f", its code and ">".
            // For "<f001>yo" the pieces are "<f001>" and "yo".
            for (int i = 0; i < X.size(); i++) {
                if (emotionName.startsWith(X.get(i))) {
                    emotions.add(emotionName.substring(0, X.get(i).length()));
                    emotionName = emotionName.substring(X.get(i).length(), emotionName.length());
                    if (emotionName.length() > 0) {
                        if (emotionName.startsWith("<f")) {
                            continue;
                        } else {
                            if (emotionName.contains("<f") && emotionName.contains(">")) {
                                int start = emotionName.indexOf("<");
                                emotions.add(emotionName.substring(0, start));
                                emotionName = emotionName.substring(start, emotionName.length());
                            } else {
                                emotions.add(emotionName);
                            }
                        }
                    }

                } else {
                    // The content does not start with this tag, so the text before it becomes its
                    // own piece first. For "hi<f001>yo" this adds "hi", then "<f001>", and since
                    // the remainder "yo" holds no further tag it is added as the last piece,
                    // giving ["hi", "<f001>", "yo"].
                    int start = emotionName.indexOf(X.get(i));
                    emotions.add(emotionName.substring(0, start));
                    emotionName = emotionName.substring(start, emotionName.length());
                    emotions.add(emotionName.substring(0, X.get(i).length()));
                    emotionName = emotionName.substring(X.get(i).length(), emotionName.length());
                    if (emotionName.length() > 0 && !(emotionName.contains("<f") && emotionName.contains(">"))) {
                        emotions.add(emotionName);
                    }
                }
            }
            // emojiImages is kept the same length as emotions. A null slot means that piece is
            // plain text and stays as it is; a non-null slot holds the image that replaces a tag.
            ArrayList<CharSequence> emojiImages = new ArrayList<>();
            for (int j = 0; j < emotions.size(); j++) {
                emojiImages.add(null);
            }
            for (int i = 0; i < emotions.size(); i++) {
                if (emotions.get(i).toString().startsWith("<f")) {
                    // Stripping the angle brackets leaves "f" plus the code, so substring(1)
                    // yields the code: "<f001>" gives "001".
                    String temp = emotions.get(i).toString().replace("<", "").replace(">", "").substring(1);
                    emojiImages.set(i, emoji.getImg(this, temp));
                }

            }
            // Swaps each tag piece for its image; plain-text pieces stay unchanged, and appending
            // all pieces in order rebuilds the content.
            for (int j = 0; j < emojiImages.size(); j++) {
                if (emojiImages.get(j) != null) {
                    emotions.set(j, emojiImages.get(j));
                }
            }
            for (int k = 0; k < emotions.size(); k++) {
                contentText.append(emotions.get(k));
            }

        } else {
            contentText.setText(campusNews.getContent());
        }
        // Counts are written as strings; the praise handlers and the back button later parse these
        // labels back into numbers.
        praiseCountText.setText("" + campusNews.getLikeCount());
        commentCountText.setText("" + campusNews.getCommentCount());
        commentCountLabel.setText("" + campusNews.getCommentCount());
        String dt = campusNews.getDt();
        // dt is parsed as a long and passed through DateUtil before being formatted for display.
        timeText.setText(DateUtil.getDynamicFormateDate(DateUtil
                .dateToString(DateUtil.getDate(Long.parseLong(dt)))));
        Collection<Image> images = campusNews.getImages();
        // With no images the grid is hidden; otherwise thumbnail and original URLs are gathered
        // into parallel arrays so a tapped thumbnail index also selects its original.
        if (images == null || images.size() <= 0) {
            imageGrid.setVisibility(View.GONE);
        } else {
            Iterator itr = images.iterator();
            String[] thumbs = new String[images.size()];
            String[] bigImgs = new String[images.size()];
            int i = 0;
            while (itr.hasNext()) {
                Image image = (Image) itr.next();
                thumbs[i] = image.getThumb();
                bigImgs[i++] = image.getOriginal();
            }
            // A single image gets a wrap-content grid with one column; two or more images get a
            // full-width grid with four columns.
            if (images.size() == 1) {
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                imageGrid.setLayoutParams(param);
                imageGrid.setColumnWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
                imageGrid.setNumColumns(thumbs.length);
            } else {
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                imageGrid.setLayoutParams(param);
                imageGrid.setNumColumns(4);
            }
            imageGrid.setVisibility(View.VISIBLE);
            NetworkImageGridAdapter adapter = new NetworkImageGridAdapter(
                    thumbs, this);
            imageGrid.setAdapter(adapter);
            imageGrid
                    .setOnItemClickListener(new CommentOptionClickListener(this, bigImgs));
        }
        pullToRefreshList.setOnRefreshListener(new CommentRefreshListener(this));
        // loadMode is still -1 here, so this is the first load, queried with cursor "0".
        loadComments();
    }

    void showImages(int index, String[] imageUrls) {
        // Opens the image pager at the given index over the supplied URLs.
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", imageUrls);
        intent.putExtra("image_index", index);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            Intent data = new Intent();
            data.putExtra("flag", "praise");
            data.putExtra("campusNews", campusNews);
            try {
                // When the post opened with a non-zero count, the larger of that and the label is
                // returned: opening count 5 with label 3 returns 5, with label 7 returns 7. With
                // an opening count of 0 the label is used directly, and a label that is not a
                // number falls back to campusNews.getCommentCount().
                if(initialCommentCount != 0){
                    if(initialCommentCount>=Integer.valueOf(commentCountLabel.getText().toString())){
                        data.putExtra("count", initialCommentCount);
                    }else{
                        data.putExtra("count", Integer.valueOf(commentCountLabel.getText().toString()));
                    }
                }else{
                    data.putExtra("count", Integer.valueOf(commentCountLabel.getText().toString()));
                }
            } catch (NumberFormatException e) {
                data.putExtra("count", campusNews.getCommentCount());
                e.printStackTrace();
            }
            setResult(Activity.RESULT_OK, data);
            finish();
        } else if (id == R.id.ll_school_dynamic_praise) {
            // The current isLike value picks the request; the icon, counter and isLike change only
            // when onGetResult handles the reply.
            if (campusNews.getIsLike() == 0) {
                likeNews();
            } else {
                cancelLikeNews();
            }

        } else if (id == R.id.ll_school_dynamic_comment) {
            // Opens a comment popup for this post; the field keeps the latest instance.
            commentPopupWindow = new CommentPopupWindow(this, campusNews);

        } else if (id == R.id.tv_delete) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);// 创建AlertDialog构造器
            builder.setTitle("操作提示");
            builder.setMessage("是否删除此动态？");
            builder.setPositiveButton("确定", new DeleteConfirmListener(this));
            builder.setNegativeButton("取消", new CancelClickListener(this));
            builder.show();

        } else if (id == R.id.tv_send) {
            KeyboardUtility.closeKeyboard(this);
            // The sensitive-word check runs for every package except one and stops the send when
            // it returns true.
            if(!"com.kuaike.app".equals(pkName)&&((BaseApplication)getApplication()).checkSensitiveWords(backButton, commentInput.getText().toString().trim())){
                return;
            }
            // Empty input shows a toast; otherwise a cancelable progress dialog is shown and the
            // text is sent for this post, and the reply arrives in onGetResult as cmd "10043".
            if (commentInput.getText().toString() != null && commentInput.getText().toString().length() > 0) {
                DialogUtil.showProgressDialog(this, "正在评论，请稍候...");
                DialogUtil.setDialogCancelable(true);
                CircleApi.getInstance().updateContent(this, campusNews.getId(), 1, commentInput.getText().toString(), this);
            } else {
                Toast.makeText(JxCommentDetailActivity.this.mContext, "评论不能为空!", Toast.LENGTH_SHORT).show();
            }

        } else if (id == R.id.iv_share) {
            // Only the cn.teltaren.xxt package opens SharePopup, passing just the first image's
            // original URL; other packages toggle the drop-down menu.
            if ("cn.teltaren.xxt".equals(getPackageName())) {
                Intent intent = new Intent(this, SharePopup.class);
                Bundle bundle = new Bundle();
                bundle.putInt("fromType", 1);
                bundle.putString("content", campusNews.getContent());
                if (null != campusNews.getImages() && campusNews.getImages().size() > 0) {
                    bundle.putString("imageUrl", campusNews.getImages().get(0).getOriginal());
                }
                bundle.putString("title", campusNews.getTitle());
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                // 显示分享弹出菜单
                if (sharePopupWindow.isShowing()) {
                    sharePopupWindow.dismiss();
                } else {
                    sharePopupWindow.showAsDropDown(findViewById(R.id.ll_view_share), -160, 8);
                }
            }

        } else if (id == R.id.homework_report_btn) {
            HomeworkListBean bean = new HomeworkListBean();
            bean.setId(campusNews.getHomeworkId());
            String activity;
            // User type 1 opens one report activity and every other type opens the parent variant;
            // the bean carries only the homework id of the post.
            if (BaseApplication.getCurrentRole().getUserType() == 1) {
                activity = ActivityNames.homeworkReportActivity;
            } else {
                activity = ActivityNames.homeworkReportParentActivity;
            }
            ActivityLauncher.startActivityWithSerializable((Activity) mContext, activity, "bean", bean);

        }
    }

    private void updateShareMenuItems() {
        // Rebuilds the menu from scratch so repeated calls (it runs again after a favorite toggle)
        // do not duplicate entries.
        shareMenuItems.clear();
        shareMenuItems.add("分享动态");
        // The second entry and the alternate share icon are added only for these package names and
        // only when the current user type is 2 or 3.
        if (("cn.teltaren.xxt.guangdong".equals(getPackageName()) || "com.kuaike.app".equals(getPackageName())
                || "cn.teltaren.xxt.hebei".equals(getPackageName()) || "cn.qtong.xxt.shandong".equals(getPackageName()))
                && (BaseApplication.getCurrentRole().getUserType() == 2 || BaseApplication.getCurrentRole().getUserType() == 3)) {
            shareButton.setBackgroundResource(R.drawable.home_ring_more);
            shareMenuItems.add("收藏到成长树");
        }
    }

    private void createSharePopup() {
        // The popup is created once from the shareMenuItems list and routes item taps to
        // ShareMenuClickListener.
        sharePopupWindow = PopupWindowUtil.createPopupView(mContext, pkName, shareMenuItems, new ShareMenuClickListener(this));
    }

    /**
     * Requested through CircleApi.deleteTopic with the post id; the cmd "10045" branch of
     * onGetResult raises the counter and selects the icon.
     */
    private void likeNews() {
        DialogUtil.showProgressDialog(this, "点赞中，请稍候...");
        DialogUtil.setDialogCancelable(true);
        CircleApi.getInstance().deleteTopic(this, campusNews.getId(), 1, this);
    }

    /**
     * Requested through CircleApi.praiseTopic with the post id; the cmd "10048" branch of
     * onGetResult lowers the counter and clears the icon.
     */
    private void cancelLikeNews() {
        DialogUtil.showProgressDialog(this, "取消点赞中，请稍候...");
        DialogUtil.setDialogCancelable(true);
        CircleApi.getInstance().praiseTopic(this, campusNews.getId(), 1, this);
    }

    private void operateComment(int interactId, int mode) {
        DialogUtil.showProgressDialog(this, "正在执行操作，请稍候...");
        DialogUtil.setDialogCancelable(true);
        CircleApi.getInstance().setFavorite(this, 0, interactId, mode, this);
    }

    /**
     * Chooses the query by loadMode: -1 always uses cursor "0"; 0 uses the dt of the first
     * comment, or "0" if the list is empty; 1 passes 2 instead of 1 as the third argument with the
     * dt of the last comment. Each reply comes back as cmd "10049".
     */
    public void loadComments() {
        if (loadMode == -1) {
            CircleApi.getInstance().loadComments(this, campusNews.getId(), 1,
                    pageSize, "0", 1, this);
        } else if (loadMode == 0) {
            if (comments.size() > 0) {
                CircleApi.getInstance().loadComments(this, campusNews.getId(), 1,
                        pageSize, comments.get(0).getDt(), 1, this);
            } else {
                CircleApi.getInstance().loadComments(this, campusNews.getId(), 1,
                        pageSize, "0", 1, this);
            }
        } else if (loadMode == 1) {
            if (comments.size() > 0) {
                CircleApi.getInstance().loadComments(this, campusNews.getId(), 2,
                        pageSize, comments.get(comments.size() - 1).getDt(), 1, this);
            } else {
                // Loading older comments needs a tail comment for its cursor, so an empty list
                // only shows a toast and ends the pull instead of sending a request.
                Toast.makeText(this, "没有评论", Toast.LENGTH_SHORT).show();
                pullToRefreshList.onRefreshComplete();
            }
        }
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
        // The progress dialog is closed for every reply, success or failure, before branching.
        DialogUtil.closeProgressDialog();
        if (errorCode == 1) {
            Toast.makeText(this, "未知错误", Toast.LENGTH_SHORT).show();
            // a failed comment load ends its pull as well
            pullToRefreshList.onRefreshComplete();
        } else {
            // Parses "items" into comments, drops those with status "2" and sorts the rest with
            // CommentTimeComparator; if parsing throws, tComments can stay null, which every
            // branch below checks.
            if (cmd.equals("10049")) {// 圈的评论列表
                LinkedList<CampusNewsComment> tComments = null;
                Type type = new CommentListTypeToken(this).getType();
                try {
                    tComments = new Gson().fromJson(json.get("items")
                            .toString(), type);
                    LinkedList<CampusNewsComment> tempComments = new LinkedList<>();
                    for (int i = 0; i < tComments.size(); i++) {
                        if (!tComments.get(i).getStatus().equals("2")) {
                            tempComments.add(tComments.get(i));
                        }
                    }
                    tComments=tempComments;
                    Collections.sort(tComments, new CommentTimeComparator(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // First load: real comments are appended and commentCountText shows the list size;
                // with none, the label shows "0" and a single comment with id -1 is added as a
                // placeholder, marked by emptyPlaceholderShown.
                if (loadMode == -1) {
                    if (tComments != null && tComments.size() > 0) {
                        comments.addAll(tComments);
                        commentCountText.setText("" + comments.size());
                        commentAdapter.setComments(comments);
                        commentAdapter.notifyDataSetChanged();
                    } else {
                        commentCountLabel.setText("0");
                        emptyPlaceholderShown = true;
                        CampusNewsComment comment = new CampusNewsComment();
                        comment.setId(-1);
                        comments.add(comment);
                        commentAdapter.setComments(comments);
                        commentAdapter.notifyDataSetChanged();
                    }
                } else if (loadMode == 0) {
                    // For this package a non-empty result replaces the whole list, placeholder
                    // included, and resets the count label to the new size.
                    if (pkName.equals("teltaren.xxt.gz")){
                        if (tComments != null && tComments.size() > 0) {
                            if (emptyPlaceholderShown) {
                                emptyPlaceholderShown = false;
                                comments.clear();
                            }
                            comments.clear();
                            comments.addAll(tComments);
                            commentCountText.setText("" + comments.size());
                            commentAdapter.setComments(comments);
                            commentAdapter.notifyDataSetChanged();
                        }
                        commentAdapter.notifyDataSetChanged();
                    }else {
                        if (tComments != null && tComments.size() > 0) {
                            if (emptyPlaceholderShown) {
                                emptyPlaceholderShown = false;
                                comments.clear();
                            }
                            // Other packages prepend the new comments, walking backwards so their
                            // order is kept: new [a, b] over existing [c] gives [a, b, c]. The
                            // placeholder is removed first when it was shown.
                            for (int i = tComments.size() - 1; i >= 0; i--) {
                                comments.addFirst(tComments.get(i));
                            }
                        }
                        commentAdapter.setComments(comments);
                        commentAdapter.notifyDataSetChanged();
                    }

                } else if (loadMode == 1) {
                    // Older comments are appended; the placeholder is cleared only when real
                    // comments actually arrived, so with an empty reply the count stays "0".
                    if (emptyPlaceholderShown && tComments != null && tComments.size() > 0) {
                        emptyPlaceholderShown = false;
                        comments.clear();
                    }
                    if (tComments != null) {
                        comments.addAll(tComments);
                    }
                    commentCountText.setText(emptyPlaceholderShown ? "0" : "" + comments.size());
                    commentAdapter.setComments(comments);
                    commentAdapter.notifyDataSetChanged();
                }
                // Ends the pull-to-refresh for every comment load, including an empty one.
                pullToRefreshList.onRefreshComplete();
            } else if (cmd.equals("10045")) {// 点赞
                // The new like count is taken from the label plus one, then written back into
                // campusNews so the post returned to the caller matches the screen.
                praiseCountText.setText(""
                        + (Integer.parseInt(praiseCountText.getText().toString()
                        .trim()) + 1));
                campusNews.setLikeCount(Integer
                        .parseInt(praiseCountText.getText().toString().trim()));
                campusNews.setIsLike(1);
                praiseIcon.setBackgroundResource(R.drawable.school_dynamic_praise_s);

            } else if (cmd.equals("10048")) {// 取消点赞
                // Mirror of the like branch: the label minus one becomes the new like count and
                // isLike goes back to 0.
                praiseCountText.setText(""
                        + (Integer.parseInt(praiseCountText.getText().toString()
                        .trim()) - 1));
                campusNews.setLikeCount(Integer
                        .parseInt(praiseCountText.getText().toString().trim()));
                campusNews.setIsLike(0);
                praiseIcon.setBackgroundResource(R.drawable.school_dynamic_praise_n);

            } else if (cmd.equals("10046")) {// 删除
                // A deleted post closes the screen with flag "delete" and the comment count stored
                // in campusNews.
                Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                Intent data = new Intent();
                data.putExtra("flag", "delete");
                data.putExtra("count", campusNews.getCommentCount());
                setResult(Activity.RESULT_OK, data);
                finish();
            } else if (cmd.equals("10043")) {// 回复
                try {
                    int state = json.getInt("state");
                    // State 1 and every other state, apart from 102 for one package, count the
                    // comment as added: both counts go up by one, loadMode switches to 0 so
                    // loadComments fetches the newer side of the list, and the input is cleared.
                    // State 102 for that package only shows the server message.
                    if (state == 1) {
                        Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        loadMode = 0;
                        campusNews.setCommentCount(campusNews.getCommentCount()+1);
                        commentCountLabel.setText(""+(Integer.parseInt(commentCountLabel.getText().toString())+1));
                        loadComments();
                        commentInput.setText(null);
                        KeyboardUtility.closeKeyboard(JxCommentDetailActivity.this);
                    } else if (state == 102 && "com.kuaike.app".equals(pkName)) {
                        ToastUtil.showToast(JxCommentDetailActivity.this.mContext, json.getString("msg"));
                    } else {
                        Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        loadMode = 0;
                        campusNews.setCommentCount(campusNews.getCommentCount()+1);
                        commentCountLabel.setText(""+(Integer.parseInt(commentCountLabel.getText().toString())+1));
                        loadComments();
                        commentInput.setText(null);
                        KeyboardUtility.closeKeyboard(JxCommentDetailActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (cmd.equals("100411")) {// 加入成长树
                try {
                    // The reply's own "cmd" field must equal 100411 before isFavorite is flipped
                    // between 0 and 1, after which the share menu is rebuilt.
                    int state = json.getInt("cmd");
                    if (state == 100411) {
                        if (campusNews.getIsFavorite() == 0) {
                            campusNews.setIsFavorite(1);
                            Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
                        } else {
                            campusNews.setIsFavorite(0);
                            Toast.makeText(this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                        }
                        updateShareMenuItems();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "操作失败，请重试...", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Fetches the comment at the tapped position, offset by two from the list position.
        CampusNewsComment comment =comments.get(i-2);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        // Unlike the back button, the back key always reports the label's count, falling back to
        // campusNews.getCommentCount() only when the label is not a number.
        Intent data = new Intent();
        data.putExtra("flag", "praise");
        data.putExtra("campusNews", campusNews);
        try {
            data.putExtra("count", Integer.valueOf(commentCountLabel.getText().toString()));
        } catch (NumberFormatException e) {
            data.putExtra("count", campusNews.getCommentCount());
            e.printStackTrace();
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
