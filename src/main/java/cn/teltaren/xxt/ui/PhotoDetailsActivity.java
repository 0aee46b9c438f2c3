/*
 * Shows a set of photos as a thumbnail gallery strip above a swipeable large view, with the
 * current photo's description, uploader, like count and comment count below. onCreate must read
 * the intent extras, then bind the views, then load the photos, in that order: the title needs the
 * extras, and loading fills adapters that are created while binding. Every PhotoApi request
 * reports back to onGetResult, which tells replies apart by their cmd value (or, for one reply, by
 * url). Replies fill the shared photos list, rebuild both adapters and request the detail of one
 * photo. Clicks start like, comment, share, edit, delete and favorite actions; the edit screen
 * reports back through onActivityResult.
 */
package cn.teltaren.xxt.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.adapter.ImageGridAdapter4;
import cn.teltaren.xxt.adapter.PhotoViewPagerAdapter;
import cn.teltaren.xxt.api.moment.PhotoApi;
import cn.teltaren.xxt.bean.MorePhoto;
import cn.teltaren.xxt.bean.MorePhotoList;
import cn.teltaren.xxt.bean.PhotosItem;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.db.bean.PictureBean;
import cn.teltaren.xxt.util.ActivityNavigator;
import cn.teltaren.xxt.util.RoleAccessChecker;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.emoji;
import cn.teltaren.xxt.widget.MyGallery;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and as the IApiCallBack for every PhotoApi request it sends, so
 * all server replies arrive in onGetResult on this instance.
 */
public class PhotoDetailsActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack {
    /**
     * Request code for the edit screen; onActivityResult only acts when this code comes back with
     * RESULT_OK.
     */
    private static final int REQUEST_EDIT = 1;

    /**
     * Filled with the default display's metrics in initViews, before centerGallery reads its
     * width.
     */
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    private DisplayMetrics screenMetrics = new DisplayMetrics();
    /**
     * 当前展示照片id
     */
    private Long photoId;
    /**
     * Id used by the like, comment and favorite actions and by the detail request in single-thumb
     * mode; it is set from the same "id" extra as photoId.
     */
    Long currentPhotoId = 0L;
    /**
     * 当前位置
     */
    int position = 0;
    /**
     * 当前图片的url
     */
    String currentImageUrl = "";

    /**
     * Photos in display order, sorted by descending id. loadPhotos clears this list and list
     * replies append to it. The same list object is handed to each new PhotoViewPagerAdapter, so
     * it must not be replaced, only refilled.
     */
    final List<MorePhoto> photos = new ArrayList<MorePhoto>();
    ArrayList<PictureBean> pictureList;
    MorePhoto selectedPhoto;
    private int myUserId = 0;
    /**
     * Sent as the list type of every list request; the value 1 also makes the title show a date
     * instead of a name.
     */
    private int listType = 2;
    private PhotosItem photoItem = null;

    private long classId = 0;
    private int viewUserType = -1;
    /**
     * Sent as the size argument of list requests when a photoItem extra was given; it stays -1 if
     * the "count" extra is absent.
     */
    private int totalCount = -1;
    /**
     * The value 2 makes loadPhotos build its list request from the current user's own id and type
     * instead of classId and viewUserType.
     */
    private int selectType = -1;
    private int ownerUserId = 0;
    private int userType = 0;
    // 照片的标题，用于设置activity title
    private String ownerName;
    private Role currentRole;
    // 照片上传者
    private String uploaderName;
    // 照片描述
    private String photoDesc;
    //赞状态
    private int likeState;
    // 评论数
    private int commentCount;
    // 点赞数
    private int likeCount;
    /**
     * The "dt" extra as decimal text, sent as the date argument of list requests when a photoItem
     * extra was given.
     */
    private String dateText;

    Activity activity;
    //顶部返回
    private ImageView backButton;
    //顶部标题
    private TextView titleView;
    //图片描述
    private TextView contentView;
    //来自于哪里XXX分享
    private TextView fromView;
    //赞图标
    private ImageView praiseButton;
    //赞数量
    private TextView praiseCountView;
    //评论图标
    private ImageView commentButton;
    //评论数量
    private TextView commentCountView;
    //收藏界面
    private TextView favoriteButton;
    //分享布局
    private RelativeLayout shareLayout;
    //分享图标
    private ImageView shareButton;
    //编辑布局
    private RelativeLayout editLayout;
    //编辑图标
    private ImageView editButton;
    //删除布局
    private RelativeLayout deleteLayout;
    //删除图标
    private ImageView deleteButton;
    //图片列表
    MyGallery gallery;
    //大图预览
    ViewPager viewPager;
    private ImageGridAdapter4 galleryAdapter;
    private PhotoViewPagerAdapter pagerAdapter;
    private ArrayList<ImageView> imageViews;
    //位置
    TextView positionView;
    private Bundle extras;
    private String packageName;
    /**
     * The value 3 selects single-photo mode: loadPhotos shows only the thumb URL from the intent
     * and skips the list request.
     */
    private int photoKind = 0;
    private MorePhoto thumbPhoto = null;
    private String thumbUrl;
    /**
     * Set by the delete reply. The next list reply then selects the first photo instead of
     * searching for photoId, and clears the flag.
     */
    private boolean pendingRefresh = false;
    /**
     * Handed to every PhotoViewPagerAdapter and sent message 2 after each list reply; handler is a
     * second instance of the same handler type.
     */
    Handler pagerHandler = new PhotoDetailsHandler(this);
    String imagePath;
    Handler handler = new PhotoDetailsHandler(this);

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature can only be requested before content is set, so this call has to
        // precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.photo_details);
        // Runs first because initViews builds the title from ownerName, which is read from the
        // extras here.
        initExtras();
        initViews();
        // Needs galleryAdapter, viewPager and activity, which initViews has just set up.
        loadPhotos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the shared UIUtil.pendingState, which the detail reply sets to the comment count
        // and which is passed to the comment screen, so the count shown is refreshed each time
        // this screen comes back to the front.
        commentCountView.setText(String.valueOf(UIUtil.pendingState));
    }

    //get parameters
    @SuppressLint("NewApi")
    private void initExtras() {
        // Each key is read only when it is present, so any absent key leaves its field at the
        // default declared above.
        extras = getIntent().getExtras();
        if (extras.containsKey("position")) {
            position = extras.getInt("position");
        }
        if (extras.containsKey("id")) {
            photoId = extras.getLong("id");
            currentPhotoId = photoId;
        }
        if (extras.containsKey("selecttype")) {
            selectType = extras.getInt("selecttype");
        }
        if (extras.containsKey("classid")) {
            // "classid" arrives as a string and is parsed; a value that is not a decimal number
            // throws NumberFormatException and aborts onCreate.
            classId = Long.parseLong(extras.getString("classid"));
        }
        if (extras.containsKey("viewusertype")) {
            // The "2" default only applies when the key is present but maps to null, since the
            // key's presence was just checked.
            viewUserType = Integer.parseInt(extras.getString("viewusertype", "2"));
        }
        if (extras.containsKey("type")) {
            listType = extras.getInt("type");
        }
        if (extras.containsKey("dt")) {
            dateText = String.valueOf(extras.getLong("dt"));
        }
        if (extras.containsKey("photoitem")) {
            photoItem = (PhotosItem) extras.get("photoitem");
        }
        if (extras.containsKey("count")) {
            totalCount = extras.getInt("count");
        }

        // For list type 1 the title is the "dt" time formatted as a date, and "dt" is read again
        // here; if it is absent, getLong gives 0. Any other type uses the "stu_tea_name" extra,
        // leaving ownerName null when that is missing.
        if (listType == 1) {
            ownerName = formatDate(Long.valueOf(extras.getLong("dt")));
        } else {
            if (extras.containsKey("stu_tea_name")) {
                ownerName = extras.getString("stu_tea_name");
            }
        }

        if (extras.containsKey("photo_type")) {
            photoKind = extras.getInt("photo_type");
        }
        if (extras.containsKey("thumb")) {
            thumbUrl = extras.getString("thumb");
        }
    }

    private String formatDate(Long timeInMs){
        // Formats with the device's default time zone and locale, as year/month/day separated by
        // slashes.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

        return sdf.format(new Date(timeInMs));
    }


    private void loadPhotos(){
        // The role is read again on every load, so a reload after a delete uses whatever role is
        // current at that moment.
        myUserId = BaseApplication.getCurrentRole().getUserId();
        userType = BaseApplication.getCurrentRole().getUserType();
        photos.clear();
        // Resets the index used by share, edit and delete to the first photo until the gallery or
        // pager moves it.
        position = 0;
        // Single-photo mode: one MorePhoto is built from the intent, using the thumb URL for both
        // thumb and original. Nothing is requested or shown if that URL is empty.
        if (photoKind == 3) {
            if (!TextUtils.isEmpty(thumbUrl)) {
                thumbPhoto = new MorePhoto();
                thumbPhoto.setId(photoId);
                thumbPhoto.setThumb(thumbUrl);
                thumbPhoto.setOriginal(thumbUrl);
                photos.clear();
                photos.add(thumbPhoto);
                Collections.sort(photos, new PhotoIdComparator());
                galleryAdapter.clear();
                galleryAdapter.addAll(photos);
                galleryAdapter.notifyDataSetChanged();
                // A new pager adapter is built on each load rather than refreshed, so the pager
                // drops any pages it created from the old data.
                pagerAdapter = new PhotoViewPagerAdapter(activity, photos, pagerHandler);
                viewPager.setAdapter(pagerAdapter);
                pagerAdapter.notifyDataSetChanged();
                gallery.setSelection(0, true);
                viewPager.setCurrentItem(0);
                currentImageUrl = photos.get(0).getOriginal();
                // Detail of the one photo is requested by currentPhotoId; the reply sets the
                // description, counts and owner-only buttons.
                loadPhotoInfo(currentPhotoId);
            }
        } else {
            if (photoItem == null) {
                // Without a photoItem extra the request uses classId and viewUserType with "0", 1
                // and 200 in the positions where the other two requests pass dateText, 1 and
                // totalCount.
                PhotoApi.getInstance().requestPhotoView(this, FramgentActivity.classId.longValue(), listType, classId, viewUserType, userType,
                        "0", 1, 200, this);
            } else {
                if (selectType == 2) {
                    // Select type 2 sends the current user's id in place of classId and userType
                    // in place of viewUserType.
                    PhotoApi.getInstance().requestPhotoView(this, FramgentActivity.classId.longValue(), listType, myUserId, userType,
                            userType, dateText, 1, totalCount, this);
                } else {
                    PhotoApi.getInstance().requestPhotoView(this, FramgentActivity.classId.longValue(), listType, classId, viewUserType, userType,
                            dateText, 1, totalCount, this);
                }
            }
        }
    }

    private void initViews() {
        activity = this;
        currentRole = BaseApplication.getCurrentRole();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        //图片列表
        gallery = (MyGallery) findViewById(R.id.gallery);
        packageName = getPackageName();

        // The progress dialog opened here is closed by closeDialog in the finally block of
        // onGetResult, once the first reply arrives.
        DialogUtil.showProgressDialog(activity, "数据加载中……");
        titleView = (TextView) findViewById(R.id.title);
        // Uses the formatted title string only when ownerName has text besides whitespace;
        // otherwise the fixed text "照片" is shown.
        if(ownerName!=null && !"".equals(ownerName.trim())){
            titleView.setText(String.format(getResources().getString(R.string.picture_details_title_string), ownerName));
        }else{
            titleView.setText("照片");
        }
        backButton = (ImageView) findViewById(R.id.btn_back);
        //位置
        positionView = (TextView) findViewById(R.id.photo_detail_position);
        //大图预览
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        //照片描述
        contentView = (TextView) findViewById(R.id.photo_content);
        //加载自、来自
        fromView = (TextView) findViewById(R.id.photo_from);
        //点赞按钮
        praiseButton = (ImageView) findViewById(R.id.photo_praise);
        //点赞计数
        praiseCountView = (TextView) findViewById(R.id.photo_praise_number);
        //评论按钮
        commentButton = (ImageView) findViewById(R.id.photo_comment);
        //评论计数
        commentCountView = (TextView) findViewById(R.id.photo_comment_number);
        shareLayout = (RelativeLayout) findViewById(R.id.photo_share_layout);
        shareButton = (ImageView) findViewById(R.id.photo_share);
        editLayout = (RelativeLayout) findViewById(R.id.photo_edit_layout);
        editButton = (ImageView) findViewById(R.id.photo_edit);
        deleteLayout = (RelativeLayout) findViewById(R.id.photo_delete_layout);
        deleteButton = (ImageView) findViewById(R.id.photo_delete);
        favoriteButton = (TextView) findViewById(R.id.photo_detail_favorite_id);
        backButton.setOnClickListener(this);
        praiseButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        // The favorite button is shown only for one of four package names and only when the
        // current user type is 2 or 3; otherwise it keeps its layout visibility.
        if(("cn.teltaren.xxt.guangdong".equals(packageName) || "com.kuaike.app".equals(packageName) || "cn.teltaren.xxt.hebei".equals(packageName) || "cn.qtong.xxt.shandong".equals(packageName)) &&
				(BaseApplication.getCurrentRole().getUserType() == 2 || BaseApplication.getCurrentRole().getUserType() == 3)){
			favoriteButton.setVisibility(View.VISIBLE);
		}
        // For two package names the whole share area is hidden, not just its icon.
        if ("cn.teltaren.xxt.zhejiang".equals(packageName) || "cn.teltaren.xxt.android.teacher".equals(packageName)) {
            shareLayout.setVisibility(View.GONE);
        }

        // The gallery adapter starts empty and is filled by loadPhotos or by the list reply.
        galleryAdapter = new ImageGridAdapter4(activity);
        gallery.setAdapter(galleryAdapter);
        gallery.setBackgroundColor(Color.WHITE);
        // Must run after setAdapter and the metrics lookup, because it reads displayMetrics and
        // edits the gallery's layout params.
        centerGallery(gallery);

        // Both listeners get this activity so they can move the selection between the gallery
        // strip and the pager.
        gallery.setOnItemClickListener(new PhotoDetailsItemClickListener(this));

        viewPager.setOnPageChangeListener(new PhotoDetailsPageChangeListener(this));

    }

    /**
     * Pulls the gallery left by a negative margin. Example with a width of 1080 px: px80 = 1080 /
     * 5 - 2 = 214, so screenX is larger and padding = 1080 - 214 - 40 = 826, giving a left margin
     * of -826.
     */
    private void centerGallery(Gallery g) {
        int screenX = displayMetrics.widthPixels;
        int px80 = displayMetrics.widthPixels / 5 - 2;

        int padding = 0;
        if (screenX <= px80) {
            padding = screenX / 2 - px80 / 2;
        } else {
            padding = screenX - px80 - 10 * 4;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) g.getLayoutParams();
        // The layout params object is changed in place; only the left margin changes, while the
        // right margin keeps its value and top and bottom are set to 0.
        params.setMargins(-padding, 0, params.rightMargin, 0);
    }

    /**
     * Requests one photo's detail; the reply arrives in onGetResult under cmd 110055 or 10055.
     */
    final void loadPhotoInfo(final Long photoId) {
        PhotoApi.getInstance().requestPhotoDetail(this, photoId, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {//顶部返回按钮
            // Animates the slide out after onBackPressed, the same as a back key press does in
            // onKeyDown.
            this.onBackPressed();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        } else if (v.getId() == R.id.photo_praise) {//赞按钮
            // The role check applies only when pkName equals this one package name; if
            // checkRoleAccessNarrow returns false, the click is ignored. The same guard opens
            // every action below.
            if("cn.teltaren.xxt.guangdong".equals(pkName) && !RoleAccessChecker.checkRoleAccessNarrow(this, currentRole)){
                return;
            }
            // Updates the screen before the server replies: the icon shows the pressed state at
            // once and the like reply resets it from likeState. Example: with likeState 1 and
            // likeCount 4, status 0 is sent and the view shows 3. A likeState other than 0 or 1
            // sends nothing.
            praiseButton.setImageResource(R.drawable.photo_praise_s);
            if(likeState == 1){//取消赞
                praisePhoto(currentPhotoId, 0);
                likeCount --;
                likeState = 0;
            }else if(likeState == 0){//点赞
                praisePhoto(currentPhotoId, 1);
                likeCount ++;
                likeState = 1;
            }
            praiseCountView.setText(String.valueOf(likeCount));
        } else if (v.getId() == R.id.photo_comment) {//评论按钮
            if("cn.teltaren.xxt.guangdong".equals(pkName) && !RoleAccessChecker.checkRoleAccessNarrow(this, currentRole)){
                return;
            }
            Bundle bd = new Bundle();
            // The comment screen gets the current photo id and the shared pending count, which
            // onResume shows again on return.
            bd.putLong("photoId", currentPhotoId);
            bd.putInt("commentcount", UIUtil.pendingState);
            ActivityNavigator.startActivity(activity, PhotoCommentActivity.class, bd);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else if(v.getId() == R.id.photo_share){//分享按钮

            if("cn.teltaren.xxt.guangdong".equals(pkName) && !RoleAccessChecker.checkRoleAccessNarrow(this, currentRole)){
                return;
            }
            // 分享图片
            Intent desIntent = new Intent(activity, SharePopup.class);
            Bundle bundle = new Bundle();

            String txt = contentView.getText().toString();
            // Shares the text shown in the description view, or "分享图片" when it is empty, along
            // with the original image URL of the photo at position.
            bundle.putString("content", StringUtil.isEmpty(txt)?"分享图片":txt);
            bundle.putString("imageUrl", photos.get(position).getOriginal());

            desIntent.putExtras(bundle);
            startActivity(desIntent);
        } else if(v.getId() == R.id.photo_edit){//编辑按钮
            if("cn.teltaren.xxt.guangdong".equals(pkName) && !RoleAccessChecker.checkRoleAccessNarrow(this, currentRole)){
                return;
            }
            Intent desIntent = new Intent(activity, PhotoDetailEditActivity.class);
            Bundle bundle = new Bundle();
            // Passes the id and stored description of the photo at position; the edited text comes
            // back through onActivityResult under REQUEST_EDIT.
            bundle.putLong("photoId", photos.get(position).getId());
            bundle.putString("photoDesc", photos.get(position).getDesc());
            desIntent.putExtras(bundle);
            startActivityForResult(desIntent, REQUEST_EDIT);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else if(v.getId() == R.id.photo_delete){//删除按钮
            if("cn.teltaren.xxt.guangdong".equals(pkName) && !RoleAccessChecker.checkRoleAccessNarrow(this, currentRole)){
                return;
            }
            this.showDeleteDialog(v);
        }else if(v.getId() == R.id.photo_detail_favorite_id ){//点击收藏按钮
            if("cn.teltaren.xxt.guangdong".equals(pkName) && !RoleAccessChecker.checkRoleAccessNarrow(this, currentRole)){
                return;
            }
	          Intent intent = new Intent(this,FavoriteDialogActivity.class);
	          // The favorite screen gets the current photo id as a string, type 4, and empty title
	          // and content.
	          intent.putExtra("id", String.valueOf(currentPhotoId));
	          intent.putExtra("type",4);
	          intent.putExtra("title","");
	          intent.putExtra("content","");
	          startActivity(intent);
		}
    }

    /**
     * 删除照片前弹出确认框
     *
     * @param v
     */
    private void showDeleteDialog(View v) {
        // The custom layout is put on the window after show(), since an AlertDialog installs its
        // own content when first shown and would otherwise replace this layout.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.photo_details_popup);
        TextView title = (TextView) window
                .findViewById(R.id.photo_details_popup_title);
        TextView close = (TextView) window.findViewById(R.id.photo_details_close);
        TextView submit = (TextView) window.findViewById(R.id.photo_details_submit);

        // The prompt names the role for user types 1, 2 and 3; user id 112, a null role or any
        // other type gets the generic prompt.
        if (currentRole != null && currentRole.getUserId() != 112 && currentRole.getUserType() == 1) {//老师身份登陆
            title.setText("老师,确定删除当前图片吗？");
        } else if (currentRole != null && currentRole.getUserId() != 112 && currentRole.getUserType() == 2) {//家长身份登陆
            title.setText("家长,确定删除当前图片吗？");
        } else if (currentRole != null && currentRole.getUserId() != 112 && currentRole.getUserType() == 3) {//学生身份登陆
            title.setText("学生,确定删除当前图片吗？");
        } else {
            title.setText("您确定删除当前图片吗？");
        }

        // Confirm and cancel each get the dialog so they can dismiss it; the confirm listener is
        // what leads to deletePhoto.
        submit.setOnClickListener(new PhotoDetailsDeleteListener(this,dialog));
        close.setOnClickListener(new PhotoDetailsCancelListener(this,dialog));
    }

    /**
     * 点赞和取消点赞
     */
    private void praisePhoto(Long photoId, int status){//status 是否点赞，0-取消点赞， 1-点赞
        // The status is 1 to like and 0 to unlike; the reply goes to onGetResult under cmd 1100512
        // or 100512.
        PhotoApi.getInstance().likePhoto(this, photoId, status, this);
    }

    /**
     * 删除照片
     */
    final void deletePhoto() {
        // Sends the request for the photo at position through PhotoApi, with this activity as the
        // callback for the reply.
        PhotoApi.getInstance().requestPhotoLikes(this, photos.get(position).getId(), this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Back finishes with the slide-right animation and returns true so the event is consumed;
        // other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    PopupWindow sharePopup = null;

    /**
     * The popup is built once and then reused, so moreType and the package check only affect the
     * first call. The second item is shown only for one of four package names and when moreType is
     * not 1.
     */
    protected void showSavePopup(int moreType) {
        if (sharePopup == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.public_show_save_v_item, null);
            TextView saveItem = (TextView) v.findViewById(R.id.public_popup_v_save);
            View line = v.findViewById(R.id.public_popup_v_view);
            TextView shareItem = (TextView) v.findViewById(R.id.public_popup_v_share);
            saveItem.setText("保存到手机");
            if((("cn.teltaren.xxt.guangdong".equals(packageName) || "com.kuaike.app".equals(packageName) || "cn.teltaren.xxt.hebei".equals(packageName) || "cn.qtong.xxt.shandong".equals(packageName))) && moreType != 1){
                line.setVisibility(View.VISIBLE);
                shareItem.setVisibility(View.VISIBLE);
                shareItem.setText("收藏到成长树");
            }
            saveItem.setOnClickListener(new PhotoDetailsSaveListener(this));
            shareItem.setOnClickListener(new PhotoDetailsFavoriteListener(this));
            // Uses screenWidth, a field that is not declared in this class, for half the screen
            // width as the popup width.
            sharePopup = new PopupWindow(v, screenWidth/2, ViewGroup.LayoutParams.WRAP_CONTENT);
            sharePopup.setAnimationStyle(R.style.PopupAnimStyle);
            sharePopup.setFocusable(true);
            sharePopup.setOutsideTouchable(true);
            // A background drawable is set so that outside touches, which are enabled just above,
            // can dismiss the popup on older platform versions.
            sharePopup.setBackgroundDrawable(new BitmapDrawable());

        }
        // Offsets from the gallery's lower left corner. Example: screenWidth 1080 gives a 540 px
        // popup, so x = 540 + 540 = 1080; a 240 px gallery gives y = 240 / 12 = 20.
        int popupWidth = screenWidth/2 + sharePopup.getWidth();
        int popupHeight = gallery.getHeight() / 12 ;
        sharePopup.showAsDropDown(gallery,popupWidth, popupHeight);
    }

    void saveImageAsync(String url, String fileName){
        // The download runs on its own thread so the UI thread is not blocked; the thread gets
        // this activity along with the URL and file name.
        PhotoDownloadThread th = new PhotoDownloadThread(this, url, fileName);
        th.start();
    }

    /**
     * Sorts photos by descending id. Example: for ids 5 and 9, compare(5, 9) returns 1, so 9 comes
     * first. Equal ids return -1 in either order.
     */
    private class PhotoIdComparator implements Comparator{

        @Override
        public int compare(Object object1, Object object2) {
            return compareDesc((MorePhoto) object1, (MorePhoto)object2);
        }

        public int compareDesc(MorePhoto morePhoto, MorePhoto newMorePhoto) {
            return morePhoto.getId().longValue() < newMorePhoto.getId().longValue() ? 1 : -1;
        }
    }

    /**
     * Copies in 10240-byte chunks until read returns -1. The output stream is closed in the inner
     * finally and the input stream in the outer one, so the input is closed even if opening the
     * file throws. Any exception reaches the caller.
     */
    public static void copyStream( InputStream is, File saveFile ) throws Exception {
        try {
            FileOutputStream fos = new FileOutputStream(saveFile);
            try {
                byte[] buf = new byte[10240];
                int len;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
            } finally {
                fos.close();
            }
        } finally {
            is.close();
        }
    }

    public static List<String> stringList = new ArrayList<String>();
    File saveFile;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to REQUEST_EDIT that carries data is used; every other result
        // leaves the screen as it is.
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                case REQUEST_EDIT:
                    if (data != null) {
                        String content = data.getStringExtra("content");

                        // Splits the text into plain pieces and "<f...>" tags. Example
                        // "hi<fa>yo<fb>": the tags are <fa> and <fb>. The first pass finds text
                        // before <fa>, so it adds "hi" and "<fa>". The second pass adds "yo" and
                        // "<fb>", leaving nothing, so sl holds "hi", "<fa>", "yo", "<fb>".
                        if(content!=null && content.contains("<f") && content.contains(">")){
                            contentView.setText("");
                            String restOfTheTxt = content;
                            List<Object> sl = new ArrayList<Object>();
                            List<String> al = new ArrayList<String>();
                            Pattern p = Pattern.compile("<f[\\w]*>");
                            Matcher m = p.matcher(content);
                            while (m.find()) {
                                al.add(m.group());
                            }
                            for(int i = 0; i < al.size();i++){
                                String tag = al.get(i);
                                if(restOfTheTxt.startsWith(tag)){
                                    // Each tag is cut by its matched text, whatever its length.
                                    // Each pass of this loop consumes one tag plus any plain text
                                    // that follows it.
                                    sl.add(tag);
                                    restOfTheTxt = restOfTheTxt.substring(tag.length(), restOfTheTxt.length());
                                    if(restOfTheTxt.length()>0 && !(i + 1 < al.size() && restOfTheTxt.startsWith(al.get(i + 1)))){
                                        if(i + 1 < al.size()){
                                            int end = restOfTheTxt.indexOf(al.get(i + 1));
                                            sl.add(restOfTheTxt.substring(0, end));
                                            restOfTheTxt = restOfTheTxt.substring(end, restOfTheTxt.length());
                                        }else{
                                            sl.add(restOfTheTxt);
                                        }
                                    }
                                }else{
                                    // Handles text before a tag: it is split off at the tag, then
                                    // the tag is consumed.
                                    int end = restOfTheTxt.indexOf(tag);
                                    sl.add(restOfTheTxt.substring(0, end));
                                    restOfTheTxt = restOfTheTxt.substring(end, restOfTheTxt.length());
                                    sl.add(tag);
                                    restOfTheTxt = restOfTheTxt.substring(tag.length(), restOfTheTxt.length());
                                    if (i == al.size() - 1 && restOfTheTxt.length() > 0) {
                                        sl.add(restOfTheTxt);
                                    }
                                }
                            }

                            List<Object> imgList = new ArrayList<Object>();
                            for(int i = 0; i < sl.size(); i++){
                                imgList.add(null);
                            }
                            for(int i = 0; i < sl.size(); i++){
                                if(sl.get(i).toString().startsWith("<f")){
                                    // Drops the angle brackets and the leading "f": "<fa>" becomes
                                    // "a", and that key is passed to emoji.getImg.
                                    String key = sl.get(i).toString().replace("<", "").replace(">", "").substring(1);
                                    imgList.set(i, emoji.getImg(mContext,key));
                                }
                            }

                            for(int i = 0; i < imgList.size(); i++){
                                // Only non-null images replace their tag, so a key that
                                // emoji.getImg does not resolve is shown as its raw tag text.
                                if(imgList.get(i)!=null){
                                    sl.set(i, imgList.get(i));
                                }
                            }

                            for(int i = 0; i < sl.size(); i ++){
                                contentView.append((CharSequence) sl.get(i));
                            }
                        }else {
                            contentView.setText(content);
                        }
                        // Stores the edited text, even if it is null, on the photo at position, so
                        // the next edit and share read the new description.
                        photos.get(position).setDesc(content);
                    }
                    break;
            }
        }
    }

    @Override
    public void onGetResult(String method, String url, JSONObject result, int cmdId) {
        // The outer try/finally closes the loading dialog on every path, including the early
        // returns and a caught JSONException.
        try {
            try {
                // A null reply, one with no "cmd", or cmd -1 shows a toast and returns without
                // touching the list.
                if (result == null || !result.has("cmd") || (result.getInt("cmd") == -1)) {//无法响应用户的请求
                    UIUtil.showToast(activity, "无法响应您请求的服务!");
                    return;
                }

                // Any nonzero cmdId shows a toast and stops before the reply body is read.
                if (cmdId != 0 || result == null) {
                    UIUtil.showToast(activity, "请求失败!");
                    return;
                }

                // List reply: items are parsed with FastJsonUtil and appended to photos, which
                // loadPhotos cleared beforehand. An empty list closes the screen.
                if (result.getInt("cmd") == 110054 || result.getInt("cmd") == 10054) {
                    String json = result.toString();
                    MorePhotoList messageBean = null;
                    messageBean = FastJsonUtil.parseObject(json, MorePhotoList.class);
                    Collection<MorePhoto> mlist = messageBean.getItems();
                    if(mlist.size() > 0) {
                        for (MorePhoto mp:mlist){
                            photos.add(mp);
                        }
                    }else {
                        this.finish();
                        return;
                    }
                    // The list is sorted by descending id and then copied into both adapters, so
                    // both views show the same order.
                    Collections.sort(photos, new PhotoIdComparator());
                    galleryAdapter.clear();
                    galleryAdapter.addAll(photos);
                    galleryAdapter.notifyDataSetChanged();
                    pagerAdapter = new PhotoViewPagerAdapter(activity, photos, pagerHandler);
                    viewPager.setAdapter(pagerAdapter);
                    pagerAdapter.notifyDataSetChanged();

                    // On a normal load the photo whose id string equals photoId's is selected in
                    // both views; if no id matches, nothing is selected or stored as
                    // currentImageUrl.
                    if(!pendingRefresh) {
                        for (int i = 0; i < photos.size(); i++) {
                            if (String.valueOf(photos.get(i).getId()).equals(String.valueOf(photoId))) {
                                gallery.setSelection(i, true);
                                viewPager.setCurrentItem(i);
                                currentImageUrl = photos.get(i).getOriginal();
                                break;
                            }
                        }
                    }else{
                        // After a delete the flag is cleared and both views go back to the first
                        // photo.
                        pendingRefresh = false;
                        gallery.setSelection(0);
                        gallery.postInvalidate();
                        viewPager.setCurrentItem(0);
                    }
                    // With a photoItem extra the detail of photoId is loaded; otherwise the detail
                    // of the first photo after sorting, which is the one with the highest id.
                    if (photoItem != null) {
                        loadPhotoInfo(photoId);
                    } else {
                        if (photos.size() > 0) {
                            loadPhotoInfo(photos.get(0).getId());
                        }
                    }
                    pagerHandler.sendEmptyMessage(2);
                } else if (result.getInt("cmd") == 1100512 || result.getInt("cmd") == 100512) {//点赞页插入数据返回
                    if (likeState == 1) {//设置赞按钮
                        praiseButton.setImageResource(R.drawable.photo_praise_s);
                    } else {
                        praiseButton.setImageResource(R.drawable.photo_praise_n);
                    }
                } else if (result.getInt("cmd") == 110055 || result.getInt("cmd") == 10055) {//根据图片ID，获取图片信息返回
                    // getString and getInt throw JSONException when a key is missing; the catch
                    // below only logs it, so the views after the failing key stay unchanged.
                    // "desc" alone is optional and defaults to "".
                    uploaderName = result.getString("username");//获取照片上传者
                    if (result.has("desc"))
                        photoDesc = result.getString("desc");//获取照片描述
                    else
                        photoDesc = "";
                    likeState = result.getInt("isLike");//赞状态
                    likeCount = result.getInt("likeCount");//点赞数
                    commentCount = result.getInt("commentCount");//评论数
                    ownerUserId = result.getInt("userId");//照片所有者
                    // In single-photo mode the description is also stored on that one photo, so
                    // share and edit see it.
                    if(photoKind==3){
                        if(!photos.isEmpty() && photos.get(0)!=null) photos.get(0).setDesc(photoDesc);
                    }
                    // Same tag splitting as in onActivityResult: matched "<f...>" tags
                    // become images from emoji.getImg, and plain text between them is kept as is.
                    if(photoDesc!=null && photoDesc.contains("<f") && photoDesc.contains(">")){
                        contentView.setText("");
                        String restOfTheTxt = photoDesc;
                        List<Object> sl = new ArrayList<Object>();
                        List<String> al = new ArrayList<String>();
                        Pattern p = Pattern.compile("<f[\\w]*>");
                        Matcher m = p.matcher(photoDesc);
                        while (m.find()) {
                            al.add(m.group());
                        }
                        for(int i = 0; i < al.size();i++){
                            String tag = al.get(i);
                            if(restOfTheTxt.startsWith(tag)){
                                sl.add(tag);
                                restOfTheTxt = restOfTheTxt.substring(tag.length(), restOfTheTxt.length());
                                if(restOfTheTxt.length()>0 && !(i + 1 < al.size() && restOfTheTxt.startsWith(al.get(i + 1)))){
                                    if(i + 1 < al.size()){
                                        int end = restOfTheTxt.indexOf(al.get(i + 1));
                                        sl.add(restOfTheTxt.substring(0, end));
                                        restOfTheTxt = restOfTheTxt.substring(end, restOfTheTxt.length());
                                    }else{
                                        sl.add(restOfTheTxt);
                                    }
                                }
                            }else{
                                int end = restOfTheTxt.indexOf(tag);
                                sl.add(restOfTheTxt.substring(0, end));
                                restOfTheTxt = restOfTheTxt.substring(end, restOfTheTxt.length());
                                sl.add(tag);
                                restOfTheTxt = restOfTheTxt.substring(tag.length(), restOfTheTxt.length());
                                if (i == al.size() - 1 && restOfTheTxt.length() > 0) {
                                    sl.add(restOfTheTxt);
                                }
                            }
                        }
                        List<Object> imgList = new ArrayList<Object>();
                        for(int i = 0; i < sl.size(); i++){
                            imgList.add(null);
                        }
                        for(int i = 0; i < sl.size(); i++){
                            if(sl.get(i).toString().startsWith("<f")){
                                String key = sl.get(i).toString().replace("<", "").replace(">", "").substring(1);
                                imgList.set(i, emoji.getImg(mContext,key));
                            }
                        }
                        for(int i = 0; i < imgList.size(); i++){
                            if(imgList.get(i)!=null){
                                sl.set(i, imgList.get(i));
                            }
                        }

                        for(int i = 0; i < sl.size(); i ++){
                            contentView.append((CharSequence) sl.get(i));
                        }
                    }else {
                        contentView.setText(photoDesc);
                    }

                    fromView.setText(String.format(getResources().getString(R.string.picture_details_from_string), uploaderName));//设置照片来自于谁

                    praiseCountView.setText(String.valueOf(likeCount));

                    commentCountView.setText(String.valueOf(commentCount));
                    // Shared with onResume and the comment screen, so the count shown stays in
                    // step after leaving and returning.
                    UIUtil.pendingState = commentCount;

                    if (likeState == 1) {//设置赞按钮
                        praiseButton.setImageResource(R.drawable.photo_praise_s);
                    } else {
                        praiseButton.setImageResource(R.drawable.photo_praise_n);
                    }

                    // Edit and delete are shown only when the current role's user id equals the
                    // photo's "userId" and is not 112.
                    if (currentRole != null && currentRole.getUserId() != 112 && currentRole.getUserId()==ownerUserId) {
                        editLayout.setVisibility(View.VISIBLE);
                        deleteLayout.setVisibility(View.VISIBLE);
                    } else {
                        editLayout.setVisibility(View.GONE);
                        deleteLayout.setVisibility(View.GONE);
                    }
                } else if ("100513".equals(url)) {
                    //删除操作
                    Intent refIntent = new Intent();
                    refIntent.setAction("cn.teltaren.xxt.refreshcameraui");
                    // The "cn.teltaren.xxt.refreshcameraui" broadcast is sent through UIUtil's
                    // broadcast manager, so other screens in the app that listen for it can
                    // refresh.
                    UIUtil.getBroadcastManager(getApplicationContext()).sendBroadcast(refIntent);
                    pendingRefresh = true;
                    // With more than one photo the list is requested again and pendingRefresh
                    // makes that load select the first photo; if this was the last photo, the
                    // screen closes.
                    if (photos.size() > 1) {
                    	loadPhotos();
					}else {
						finish();
					}
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }finally {
            // closeDialog is called after every reply, whichever branch ran.
            closeDialog();
        }

    }
}
