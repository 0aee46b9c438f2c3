/*
 * Shows the comment list for one news item and lets the user post a new comment with an emoji
 * panel and image pickers. onCreate reads the news title, id, url and count from the launching
 * intent, builds the emoji pages, wires the views, then asks InteractApi for the first page. Both
 * list loads and comment posts answer through onGetResult, because the activity passes itself as
 * the IApiCallBack. There, the package-visible loadMode decides whether a loaded page replaces the
 * adapter's items or is appended to them. A successful post reloads the list and raises the count
 * shown in the header.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.KeyboardUtility;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.adapter.ChatViewPagerAdapter;
import cn.teltaren.xxt.adapter.NewsCommentsAdapter;
import cn.teltaren.xxt.api.semester.InteractApi;
import cn.teltaren.xxt.bean.NewsCommentsItemBean;
import cn.teltaren.xxt.bean.NewsCommentsItemList;
import cn.teltaren.xxt.util.UIUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import cn.teltaren.xxt.R;

/**
 * 评论列表
 *
 */
public class XiaoYuanNewsCommentListActivity extends XXTBaseActivity implements TextWatcher, View.OnClickListener, IApiCallBack{

	LinearLayout imageLayout;
    RelativeLayout emojiPanel;
    private ViewPager emojiViewPager;
    private ImageView emojiButton, albumButton, cameraButton;
    private List<GridView> emojiGrids;
    private ChatViewPagerAdapter emojiPagerAdapter;
    private ArrayList<View> dotViews;
    private int pageIndex, emojiMode;
    private String imageURL, inputState;
    private File photoFile;
    /**
     * Request codes for the PreviewPopup launches, so a returned result can be told apart as
     * coming from the album or from the camera.
     */
    private static final byte PRESENT_IMAGE_REQUEST = 3, TAKE_PHOTO_REQUEST = 4; // 选图请求与拍摄请求
	private ImageView placeholderImageView;
	private ImageView placeholderImageView2;
	private ImageView placeholderImageView3;
	private ImageView placeholderImageView4;
	
	private ImageView backImage;
    private TextView titleView;
    private PullToRefreshListView refreshListView;
	private ListView commentListView;
	private NewsCommentsAdapter commentAdapter;
	private ArrayList<NewsCommentsItemBean> comments = new ArrayList<NewsCommentsItemBean>();

    private String startOffset = "0";
	TextView sendButton;
	TextView originalTextButton;
	private TextView commentButton;
	private EditText commentEdit;
	/**
	 * Selects how loadComments fetches and how onGetResult merges. -1 (initial) and 0 (refresh)
	 * fetch from offset "0" and replace the list; 1 (next page) fetches after the last item and
	 * appends.
	 */
	int loadMode = -1;
    private TextView commentCountHeader;
	
    private Bundle intentExtras;
    private Intent intent;

	private String newsTitle;
    private String newsId;
    private String newsUrl;
    private String commentCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xiaoyuan_news_comments_layout);
		mContext = this;
        role = ((BaseApplication)getApplication()).getCurrentRole();
        // Must run before initViews, which calls newsTitle.length(). The launching intent
        // therefore needs a "title" extra.
        readIntentExtras();
		commentEdit = (EditText) findViewById(R.id.chat_edit2); // 评论框
		
		//---------表情-----------------------------------------------------------------------------------------------------
		FaceGridHelper faceHelper=new FaceGridHelper();
		// The fields passed in still hold their defaults here: a null list, zeros and a null
		// string. The helper's results are then read back into the same fields. This block has to
		// run before initViews, because the pager adapter and page listener are built from
		// emojiGrids and pageIndex.
		faceHelper.init(this, commentEdit, emojiGrids, emojiMode, pageIndex,
				inputState);
		commentEdit=faceHelper.getEditText();
		emojiGrids=faceHelper.getPages();
		emojiMode=faceHelper.getCodeIndex();
		pageIndex=faceHelper.getCurrentPage();		
		inputState=faceHelper.getCodeString();
		
		//------------表情end---------------------
		
        initViews();

        // With loadMode still -1, this requests the first 15 comments from offset "0".
        loadComments();
		
		
	}
	
	private void readIntentExtras() {
		intent = getIntent();
        intentExtras = intent.getExtras();
        // Each extra is read only if present; a missing key leaves its field null.
        if (intentExtras.containsKey("title")) {
            newsTitle = intentExtras.getString("title");
        }
        if (intentExtras.containsKey("id")) {
            newsId = intentExtras.getString("id");
        }
        if (intentExtras.containsKey("url")) {
            newsUrl = intentExtras.getString("url");
        }
        if (intentExtras.containsKey("count")){
            commentCount = intentExtras.getString("count");
        }
    }
	private void initViews() {
		backImage = (ImageView) findViewById(R.id.back_image);
        backImage.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.title);
        // Titles longer than 10 characters are cut to their first 9 characters plus "...". A
        // 12-character title therefore shows 9 characters and the ellipsis, while a 10-character
        // title is shown whole.
        String title = newsTitle.length() > 10 ? newsTitle.substring(0, 9) + "..." : newsTitle;
        titleView.setText(title);

        refreshListView = (PullToRefreshListView) findViewById(R.id.news_comments_refresh_id);
        // Mode.BOTH enables both pull-down and pull-up gestures; the listener receives this
        // activity so it can trigger loads.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(new XiaoYuanNewsCommentRefreshListener(this));
        commentListView = refreshListView.getRefreshableView();
        commentAdapter = new NewsCommentsAdapter(mContext, comments);
        commentListView.setAdapter(commentAdapter);
		commentListView.setOnItemClickListener(new XiaoYuanNewsCommentItemClickListener(this));
        // This header is created in code. Because addHeaderView puts it at list position 0,
        // positions passed to the item click listener are offset by one from adapter indices.
        commentCountHeader = new TextView(this);
        commentCountHeader.setBackgroundColor(0xfff4f4f4);
        commentCountHeader.setTextSize(16f);
        commentCountHeader.setGravity(Gravity.LEFT);
        commentCountHeader.setPadding(10,5,10,10);
        commentCountHeader.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));
        commentCountHeader.setText("评论（" + commentCount + "）");
        commentListView.addHeaderView(commentCountHeader);


        sendButton = (TextView) findViewById(R.id.news_details_fabiao_button_id);
        commentButton = (TextView) findViewById(R.id.news_details_pinlun_button_id);
        originalTextButton = (TextView) findViewById(R.id.news_details_pinlun_yuanwen_id);

        sendButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        originalTextButton.setOnClickListener(this);
        // Starting state: only the "original text" button is visible. Sending a comment and
        // tapping the webview restore this same state.
        commentButton.setVisibility(View.GONE);
        originalTextButton.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.GONE);
        
        imageLayout = (LinearLayout)findViewById(R.id.image_layout2);
        emojiPanel = (RelativeLayout) findViewById(R.id.viewPager_Relativelayout2);
        emojiViewPager = (ViewPager) findViewById(R.id.viewpager2);
        commentEdit.addTextChangedListener(this);
        emojiPagerAdapter = new ChatViewPagerAdapter(this, emojiGrids);

        // 设置四个小圆点
        dotViews = new ArrayList<View>();
        dotViews.add(findViewById(R.id.dot_02));
        dotViews.add(findViewById(R.id.dot_12));
        dotViews.add(findViewById(R.id.dot_22));
        dotViews.add(findViewById(R.id.dot_32));
        emojiViewPager.setAdapter(emojiPagerAdapter);
        // The four dot views, in order, are passed with the current page index so the page
        // listener can mark the visible emoji page.
        emojiViewPager.setOnPageChangeListener(new MyOnPageChanger(dotViews, pageIndex));
        
        commentEdit.setOnTouchListener(new XiaoYuanNewsCommentTouchListener(this));

        emojiButton = (ImageView)findViewById(R.id.btn_chat_add_emoji2);
        emojiButton.setOnClickListener(this);
        albumButton = (ImageView)findViewById(R.id.chat_btn_image2);
        albumButton.setOnClickListener(this);
        cameraButton = (ImageView)findViewById(R.id.take_photo2);
        cameraButton.setOnClickListener(this);
        
    }

	final void loadComments(){
		// Branches -1 and 0 send the same request; they differ only in how onGetResult merges the
		// reply.
		if(loadMode == -1){
			InteractApi.getInstance().loadReplies(this, this, newsId, "0", "15");
		}else if(loadMode == 0){
			InteractApi.getInstance().loadReplies(this, this, newsId, "0", "15");
		}else if(loadMode == 1){
			// Paging uses the dt value of the last loaded item as the cursor. With no items
			// loaded, no request is sent.
			if(commentAdapter.getCount() > 0){
				InteractApi.getInstance().loadReplies(this, this, newsId, commentAdapter.getItem(commentAdapter.getCount() - 1).getDt(), "15");
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.back_image){
			//退出
			finish();
		}else if(v.getId() == R.id.news_details_fabiao_button_id){
			//发表评论
			KeyboardUtility.closeKeyboard(this);
			// Hides both input panels and swaps the send button back to the "original text" button
			// before the post.
			emojiPanel.setVisibility(View.GONE);// 不显示表情布局
			imageLayout.setVisibility(View.GONE);
            originalTextButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
            // A post is made only when showDialogForCode returns false. The edit box is cleared
            // after sendComment has read its text; swapping these two lines would post an empty
            // string.
            if (!UIUtil.showDialogForCode(mContext, BaseApplication.getCurrentRole().getUserId())) {
                sendComment();
                commentEdit.setText("");
            }
		}else if(v.getId() == R.id.news_details_pinlun_yuanwen_id){
			//查看原文
			openNewsDetails("1",newsTitle,commentCount,String.valueOf(newsId));
		}else if(v.getId() == R.id.btn_chat_add_emoji2){
			//弹出表情
			KeyboardUtility.closeKeyboard(this);
			imageLayout.setVisibility(View.GONE);
			// The image row and the emoji panel are shown one at a time: opening emojis hides the
			// image layout.
			emojiPanel.setVisibility(View.VISIBLE);
		}else if(v.getId() == R.id.chat_btn_image2){
			//相册
			Intent intent = new Intent(XiaoYuanNewsCommentListActivity.this, PreviewPopup.class);
			intent.putExtra("openMethod", "album");
			startActivityForResult(intent, PRESENT_IMAGE_REQUEST);
		}else if(v.getId() == R.id.take_photo2){
			//拍照
			Intent intent = new Intent(XiaoYuanNewsCommentListActivity.this, PreviewPopup.class);
			intent.putExtra("openMethod", "camera");
			startActivityForResult(intent, TAKE_PHOTO_REQUEST);
		}else if(v.getId() == R.id.webview){
			//webview
			KeyboardUtility.closeKeyboard(this);
			emojiPanel.setVisibility(View.GONE);// 不显示表情布局
			imageLayout.setVisibility(View.GONE);
            originalTextButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
		}
	}
	
	private void sendComment(){
		String courseRemark = commentEdit.getText().toString().trim();
        // Trimming only decides whether the input counts as empty, so whitespace-only input gets
        // the toast. The text actually posted is the untrimmed content.
        if (null == courseRemark || courseRemark.length() == 0) {
            UIUtil.showToast(mContext, "评论内容不能为空");
        } else {
            InteractApi.getInstance().postComment(this, this, newsId, commentEdit.getText().toString());
        }

	}
	
	private void openNewsDetails(String flag,String title,String count,String newsId){
        // Every extra comes from the activity's fields except "id", which is the newsId argument.
        // REORDER_TO_FRONT brings an existing instance of the details activity forward instead of
        // stacking a new one.
        Intent intent = new Intent(mContext, XiaoYuanNewsDetailsActivity.class);
        intent.putExtra("url", newsUrl);
        intent.putExtra("type", 1);
        intent.putExtra("title", newsTitle);
        intent.putExtra("id", newsId);
        intent.putExtra("count", commentCount);
        intent.putExtra("ishideshard", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        mContext.startActivity(intent);
	}
	
	@Override
	public void onGetResult(String url, String cmd,
			JSONObject json, int errorCode) {
		// Called for every response, errors included, so the pull-to-refresh indicator always
		// stops.
		refreshListView.onRefreshComplete();
		// Only errorCode 1 is treated as failure; any other code is handled as a result.
		if (errorCode != 1) {
			if(cmd.equals("100710")){
				// The response JSON is converted to a string and bound to NewsCommentsItemList. If
				// the list or its items come back null, the adapter is left unchanged.
				NewsCommentsItemList list = FastJsonUtil.parseObject(json.toString(), NewsCommentsItemList.class);
				if(list != null && list.getItems() != null){
					ArrayList<NewsCommentsItemBean> array = list.getItems(); 
					// The items are copied into a fresh list. In replace modes, comments is
					// pointed at this copy, and the adapter is refilled from it through clear and
					// addAll.
					ArrayList<NewsCommentsItemBean> temp = new ArrayList<NewsCommentsItemBean>();
					for(NewsCommentsItemBean bean : array){
						temp.add(bean);
					}
					if(loadMode == 0){
						//刷新
						comments = temp;
						commentAdapter.clear();
						commentAdapter.addAll(comments);
					}else if(loadMode == -1){
						commentAdapter.clear();
						comments = temp;
						commentAdapter.addAll(comments);
						loadMode = -1;
					}else if(loadMode == 1){
						//分页
						commentAdapter.addAll(temp);
						// After a page is appended, the mode falls back to -1, so the next
						// loadComments call without a new mode fetches from offset "0".
						loadMode = -1;
					}
					// Refreshes the list view after either the replace or the append path.
					commentAdapter.notifyDataSetChanged();
				}
			}else if (cmd.equals("10079")) {
                //评论
                loadComments();
                // commentCount must be a decimal integer string, or parseInt throws. Each post
                // raises the stored count by one, so "5" shows "评论（6）".
                commentCount = String.valueOf(Integer.parseInt(commentCount) + 1);
                // Keeps the header in step with the incremented count built by the same "评论（n）"
                // pattern as in initViews.
                commentCountHeader.setText("评论（" + commentCount + "）");
			}
		}
	}

	
}
