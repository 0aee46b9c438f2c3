/*
 * Binds campus news items to list rows. Each row shows an avatar, name and time, a title and body
 * whose emotion markers become inline emoji pieces, up to three image thumbnails, an optional
 * circle label, and like and comment counts. notifyDataSetChanged swaps a sentinel item in and out
 * so that an empty list renders a single empty view, and sets a flag telling getView whether
 * recycled rows may be reused. Per-row listener objects keep the adapter and the row's item; the
 * title and body listeners call openDetail. CircleApi results come back to one shared ApiCallback,
 * which updates the item at the position field by command code.
 */
package cn.teltaren.xxt.adapter.campusnews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.adapter.BaseListAdapter;
import cn.teltaren.xxt.api2.CircleApi;
import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.SquareBean;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.gz.detail.TopicDetailActivity;
import cn.teltaren.xxt.ui.image.ImageGridAdapter;
import cn.teltaren.xxt.ui.image.ImagePagerActivity;
import cn.teltaren.xxt.ui.image.NoScrollGridView;
import cn.teltaren.xxt.util.EmotionConstants;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.CircleImageView;
import cn.teltaren.xxt.view.emoji;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import cn.teltaren.xxt.R;

public class GzCircleAdapter extends BaseListAdapter<CampusNews>{
	
	/**
	 * Set by notifyDataSetChanged. When it is true, getView ignores convertView and inflates a
	 * fresh row.
	 */
	private boolean rebuildViews;
	
    private boolean showCircleName;
    Fragment fragment;
    
    private String circleName;
    
    /**
     * Sent with each like request and as the circleId extra. The value 1 also changes how
     * openDetail prepares the item.
     */
    private int circleId = 0;
    
    Role role = BaseApplication.getCurrentRole();
    
    private ImageLoader imageLoader = ImageLoader.getInstance();
    
	private DisplayImageOptions displayOptions;

	private ApiCallback apiCallback;
	
	private Display display;
	
	/**
	 * Sentinel item recognised by its circleId of -99999, both in getView and in openDetail.
	 */
	private CampusNews placeholder;
    
    private LayoutInflater inflater;
    
    private OnItemClickListener itemClickListener = null;

    
    Context context;
    
    /**
     * One-entry long-press menu; the copy listeners act only on index 0.
     */
    String menuItems[] = {"复制"};
    
    /**
     * Row index that ApiCallback reads and updates for every result it handles.
     */
    int position;
    
    /**
     * Item that ApiCallback removes from the list when a 10046 result reports state 1.
     */
    CampusNews pendingDelete;
    
	public GzCircleAdapter(Context context,int circleId,boolean showCircleName,Display display) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
        this.circleId = circleId;
		this.showCircleName = showCircleName;
		// Avatars fall back to the same default face for the stub, for failures and for empty
		// URIs, and are cached in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
		.showImageOnFail(R.drawable.person_face_img)
		.showStubImage(R.drawable.person_face_img)
		.showImageForEmptyUri(R.drawable.person_face_img).build();
		apiCallback = new ApiCallback();
		this.display = display;
		// Real items must never carry circle id -99999, or they would be taken for the empty-list
		// placeholder.
		placeholder = new CampusNews();
		placeholder.setCircleId(-99999);
	}
	
	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}
	
	public void setCircleName(String name) {
		this.circleName = name;
	}

	/**
	 * Applies the placeholder rule before refreshing. An empty list gets the placeholder, and a
	 * list holding only the placeholder is left alone. Any other list has the placeholder removed
	 * and rebuildViews set. Example: one real item plus the placeholder (size 2) drops to the real
	 * item and forces fresh rows, because a recycled view may be the empty view, which getView
	 * never tags with a ViewHolder.
	 */
	@Override
	public void notifyDataSetChanged() {
		rebuildViews = false;
		if(getItems().size()==0)
			getItems().add(placeholder);
		else if(getItems().size()==1 && getItems().get(0).getCircleId()==-99999) {
			//do nothing
		}else {
			// Removes the first element equal to the placeholder, if there is one; a list without
			// it is left as it was.
			getItems().remove(placeholder);
			rebuildViews = true;
		}
		super.notifyDataSetChanged();
	}

	@SuppressLint("NewApi") 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// A list holding only the placeholder renders one empty view in place of any recycled row.
		if(getItems().size()==1 && getItems().get(0).getCircleId() == -99999) {
			convertView = UIUtil.createEmptyView(context, (String) null);
		}else {
			// After any refresh of a non-empty list this flag is true, so every real row is
			// inflated anew until the list is empty again.
			if(rebuildViews)
	    		convertView = null;
	    	ViewHolder viewHolder = null;
	        if (convertView == null) {
	            convertView = inflater.inflate(R.layout.hot_topic_latest_dynamic_item, null);
	            // Child lookups run once per inflated row and are cached in the tag.
	            viewHolder = new ViewHolder();
	            viewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.school_dynamic_picture);
	            viewHolder.name = (TextView) convertView.findViewById(R.id.school_dynamic_name);
	            viewHolder.title = (TextView) convertView.findViewById(R.id.school_dynamic_title);
	            viewHolder.content = (TextView) convertView.findViewById(R.id.school_dynamic_content);
	            viewHolder.time = (TextView) convertView.findViewById(R.id.school_dynamic_time);
	            viewHolder.circleTextLayout = (LinearLayout) convertView.findViewById(R.id.hot_dynamic_circle_text_layout);
	            viewHolder.circleText = (TextView) convertView.findViewById(R.id.hot_dynamic_circle_text);
	            viewHolder.praiseLayout = (LinearLayout) convertView.findViewById(R.id.school_dynamic_praise_number_layout);
	            viewHolder.praiseCount = (TextView) convertView.findViewById(R.id.school_dynamic_praise_number);
	            viewHolder.praiseIcon = (ImageView) convertView.findViewById(R.id.school_dynamic_praise);
	            viewHolder.commentLayout = (LinearLayout) convertView.findViewById(R.id.school_dynamic_comment_number_layout);
	            viewHolder.commentCount = (TextView) convertView.findViewById(R.id.school_dynamic_comment_number);
	            viewHolder.commentIcon = (ImageView) convertView.findViewById(R.id.school_dynamic_comment);
	            viewHolder.delete = (TextView) convertView.findViewById(R.id.tv_delete);
	            viewHolder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.image_layout);
	            viewHolder.gridView = (NoScrollGridView) convertView.findViewById(R.id.gridView);
	            viewHolder.imageContainer = (RelativeLayout) convertView.findViewById(R.id.image_layout);
	            viewHolder.imageCount = (TextView) convertView.findViewById(R.id.image_count);
	            convertView.setTag(viewHolder);
	        } else {
	            viewHolder = (ViewHolder) convertView.getTag();
	        }
	        final CampusNews news = getItem(position);
	        if(news !=null){
	        	// The row position is stored as a string tag on the avatar, the grid and the
	        	// praise icon.
	        	viewHolder.avatar.setTag(position+"");
	        	if(!StringUtil.isEmpty(news.getUserThumb())){
	        		imageLoader.displayImage(news.getUserThumb(), viewHolder.avatar, displayOptions);
	        	}else{
	        		viewHolder.avatar.setImageResource(R.drawable.person_face_img);
	        	}
	        	viewHolder.name.setText(news.getUserName());
	        	String dt = news.getDt();
	        	if(!StringUtil.isEmpty(dt)){
	        		// dt must be a decimal long; any other non-empty text makes Long.parseLong
	        		// throw NumberFormatException here.
	        		viewHolder.time.setText(DateUtil.getModularizationDateForMsgNotice2(Long.parseLong(dt)));
	        	}
	        	
	        	if(StringUtil.isEmpty(news.getTitle())){
	        		viewHolder.title.setVisibility(View.GONE);
	        	}else{
	        		viewHolder.title.setVisibility(View.VISIBLE);
	        		/* 读 [emotion]，转换为<f000> */
	                for (int i = 0; i < EmotionConstants.emotionNames.length; i++) {
	                    // Rewrites the item itself: each [name] becomes <f followed by the
	                    // matching code and >. Later binds and the copy action therefore see the
	                    // converted form.
	                    if (news.getTitle().contains("[" + EmotionConstants.emotionNames[i] + "]")) {
	                    	news.setTitle(news.getTitle().replaceAll("\\[" + EmotionConstants.emotionNames[i] + "\\]", "<f" + EmotionConstants.emotionCodes[i] + ">"));
	                    }
	                }

	            	// The split path runs only when both <f and > occur; otherwise the title is
	            	// set as plain text.
	            	if (news.getTitle() != null && news.getTitle().contains("<f") && news.getTitle().contains(">")) {
	            		/* 读 <f000> */
		            	viewHolder.title.setText("");
		            	String mContentStr = news.getTitle();
		            	java.util.List<Object> mContentList = new ArrayList<Object>();
		            	java.util.List<String> mEmoJiTags = new ArrayList<String>();

		            	// The tags, in order, are what the split loop below cuts out, one pass per
		            	// tag.
		            	Pattern patternTag = Pattern.compile("<f[\\w]*>");
		            	// Tags are collected in reading order, one pass of the split loop per tag.
		            	Matcher matcherTag = patternTag.matcher(news.getTitle());
		            	while (matcherTag.find()) {
		            		mEmoJiTags.add(matcherTag.group());
		            	}

		            	// Each pass consumes one tag from the front of mContentStr and adds the
		            	// text and tag pieces in reading order. Worked example: for
		            	// a<f001>b<f002>, pass 0 adds a and <f001>, leaving b<f002>. Pass 1 adds b
		            	// and <f002>, leaving the empty string. The list is a, <f001>, b, <f002>.
		            	for (int j = 0; j < mEmoJiTags.size(); j++) {
		            		// 以<f开头
		            		if (mContentStr.startsWith(mEmoJiTags.get(j))) {
		            			// Every tag is taken as it was matched, e.g. "<f001>".
		            			// Worked example: "<f001>hi" splits into "<f001>" and "hi".
		            			mContentList.add(mContentStr.substring(0, mEmoJiTags.get(j).length()));
		            			mContentStr = mContentStr.substring(mEmoJiTags.get(j).length(), mContentStr.length());
		            			// Text after a leading tag is cut at the next <, and the cut point
		            			// is kept for the following pass; with no further tag, the whole
		            			// remainder is added here.
		            			if (mContentStr.length() > 0 && !mContentStr.startsWith("<f")) {
		            				if (mContentStr.contains("<f") && mContentStr.contains(">")) {
		            					int a = mContentStr.indexOf("<");
		            					mContentList.add(mContentStr.substring(0, a));
		            					mContentStr = mContentStr.substring(a, mContentStr.length());
		            				} else {
		            					mContentList.add(mContentStr);
		            				}
		            			}
		            		} else {
		            			// Adds the text before the next tag, then the tag itself.
		            			int a = mContentStr.indexOf(mEmoJiTags.get(j));
		            			mContentList.add(mContentStr.substring(0, a));
		            			String rest = mContentStr.substring(a, mContentStr.length());
		            			mContentList.add(rest.substring(0, mEmoJiTags.get(j).length()));
		            			mContentStr = rest.substring(mEmoJiTags.get(j).length(), rest.length());
		            			// Only the final pass adds trailing text; earlier passes leave it
		            			// in mContentStr for the next tag.
		            			if (j == mEmoJiTags.size() - 1 && mContentStr.length() > 0) {
		            				mContentList.add(mContentStr);
		            			}
		            		}
		            	}

		            	// Parallel list, null by default, that receives the emoji object for each
		            	// tag slot.
		            	ArrayList<Object> list = new ArrayList<Object>();
		            	for (int j = 0; j < mContentList.size(); j++) {
		            		list.add(null);
		            	}
		            	for (int j = 0; j < mContentList.size(); j++) {
		            		if (mContentList.get(j).toString().startsWith("<f")) {
		            			// Strips the angle brackets and the leading f, so <f001> yields
		            			// 001 for emoji.getImg.
		            			String appName = mContentList.get(j).toString().replace("<", "").replace(">", "").substring(1);
		            			list.set(j, emoji.getImg(context, appName));
		            		}
		            	}
		            	// A tag whose lookup returned null stays in the output as its literal
		            	// text.
		            	for (int j = 0; j < list.size(); j++) {
		            		if (list.get(j) != null) {
		            			mContentList.set(j, list.get(j));
		            		}
		            	}
		            	for (int j = 0; j < mContentList.size(); j++) {
		            		// Every piece is cast to CharSequence, so emoji.getImg must return one
		            		// for tag slots.
		            		viewHolder.title.append((CharSequence) mContentList.get(j));
		            	}
	            	} else {
	            		viewHolder.title.setText(news.getTitle());
	            	}
					// Listeners are recreated on each bind so that they hold the item now shown in
					// this row.
					View.OnClickListener onClickListener = new TitleClickListener(this, news);
					viewHolder.title.setOnClickListener(onClickListener);
					View.OnLongClickListener onLongClickListener = new TitleLongClickListener(this, news);
					viewHolder.title.setOnLongClickListener(onLongClickListener);
				}
	        	
	        	if(StringUtil.isEmpty(news.getContent())){
	        		viewHolder.content.setVisibility(View.GONE);
	        	}else{
	        		viewHolder.content.setVisibility(View.VISIBLE);
	        		/* 读 [emotion]，转换为<f000> */
	        		if (!StringUtil.isEmpty(news.getContent())) {
	        			// Same bracket-to-tag rewrite as for the title, again written back into
	        			// the item.
	        			for (int i = 0; i < EmotionConstants.emotionNames.length; i++) {
	        				if (news.getContent().contains("[" + EmotionConstants.emotionNames[i] + "]")) {
	        					news.setContent(news.getContent().replaceAll("\\[" + EmotionConstants.emotionNames[i] + "\\]", "<f" + EmotionConstants.emotionCodes[i] + ">"));
	        				}
	        			}
	        		}

	        		// Same split-and-replace sequence as the title path, applied to the body text.
	        		if (news.getContent() != null && news.getContent().contains("<f") && news.getContent().contains(">")) {
	        			/* 读 <f000> */
	        			viewHolder.content.setText("");
	        			String mContentStr = news.getContent();
	        			java.util.List<Object> mContentList = new ArrayList<Object>();
	        			java.util.List<String> mEmoJiTags = new ArrayList<String>();

	        			Pattern patternTag = Pattern.compile("<f[\\w]*>");
	        			Matcher matcherTag = patternTag.matcher(news.getContent());
	        			while (matcherTag.find()) {
	        				mEmoJiTags.add(matcherTag.group());
	        			}

	        			for (int j = 0; j < mEmoJiTags.size(); j++) {
	        				// 以<f开头
	        				if (mContentStr.startsWith(mEmoJiTags.get(j))) {
	        					mContentList.add(mContentStr.substring(0, mEmoJiTags.get(j).length()));
	        					mContentStr = mContentStr.substring(mEmoJiTags.get(j).length(), mContentStr.length());
	        					if (mContentStr.length() > 0 && !mContentStr.startsWith("<f")) {
	        						if (mContentStr.contains("<f") && mContentStr.contains(">")) {
	        							int a = mContentStr.indexOf("<");
	        							mContentList.add(mContentStr.substring(0, a));
	        							mContentStr = mContentStr.substring(a, mContentStr.length());
	        						} else {
	        							mContentList.add(mContentStr);
	        						}
	        					}
	        				} else {
	        					int a = mContentStr.indexOf(mEmoJiTags.get(j));
	        					mContentList.add(mContentStr.substring(0, a));
	        					String rest = mContentStr.substring(a, mContentStr.length());
	        					mContentList.add(rest.substring(0, mEmoJiTags.get(j).length()));
	        					mContentStr = rest.substring(mEmoJiTags.get(j).length(), rest.length());
	        					if (j == mEmoJiTags.size() - 1 && mContentStr.length() > 0) {
	        						mContentList.add(mContentStr);
	        					}
	        				}
	        			}

	        			ArrayList<Object> list = new ArrayList<Object>();
	        			for (int j = 0; j < mContentList.size(); j++) {
	        				list.add(null);
	        			}
	        			for (int j = 0; j < mContentList.size(); j++) {
	        				if (mContentList.get(j).toString().startsWith("<f")) {
	        					String appName = mContentList.get(j).toString().replace("<", "").replace(">", "").substring(1);
	        					list.set(j, emoji.getImg(context, appName));
	        				}
	        			}
	        			for (int j = 0; j < list.size(); j++) {
	        				if (list.get(j) != null) {
	        					mContentList.set(j, list.get(j));
	        				}
	        			}
	        			for (int j = 0; j < mContentList.size(); j++) {
	        				viewHolder.content.append((CharSequence) mContentList.get(j));
	        			}
	        		} else {
	        			viewHolder.content.setText(news.getContent());
	        		}
					// A click opens the detail screen, and a long press offers to copy the body.
					View.OnClickListener onClickListener = new ContentClickListener(this, news);
					viewHolder.content.setOnClickListener(onClickListener);
					View.OnLongClickListener onLongClickListener = new ContentLongClickListener(this, news);
					viewHolder.content.setOnLongClickListener(onLongClickListener);
	        	}
	        	
	        	Collection<Image> imgs = news.getImages();
	        	
	        	// The grid itself takes no clicks or pressed state; taps on cells go to the item
	        	// click listener set below.
	        	viewHolder.gridView.setClickable(false);
	    		viewHolder.gridView.setPressed(false);
	    		viewHolder.gridView.setTag(position+"");

                int gridWidth = 0;
	        	if(imgs!=null && imgs.size()>0){
	        		viewHolder.imageLayout.setVisibility(View.VISIBLE);
	        		
	        		String[] thumbs;
	        		int imageNum =imgs.size();
	        		// At most three thumbnails are shown, while originals keeps every image's
	        		// original for the listener. Example: 5 images give 3 thumbs, 5 originals and
	        		// a count label built from 5.
	        		if(imageNum>3){
	        			thumbs = new String[3];
	        		}else{
	        			thumbs = new String[imageNum];
	        		}
	        		String[] originals = new String[imgs.size()];
	        		int i = 0;
	        		
	        		for(Image img : imgs){
	        			// Thumbs and originals are paired by the collection's iteration order.
	        			if(i<thumbs.length)
	        				thumbs[i] = img.getThumb();
	        			originals[i] = img.getOriginal();
	        			i++;
	        		}

	        		// one third of the screen width less a 24dp margin
	        		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
                    // Example: a 1080 px display at density 3 gives a 72 px margin and cells of
                    // (1080 - 72) / 3 = 336 px, so three columns span 1008 px.
                    gridWidth = (display.getWidth() - margin) / 3;
	        		// More than three images and exactly three use three fixed cells, two images
	        		// use two, and one image uses wrap_content sizing. Only the case of more than
	        		// three shows the count label.
	        		if(imageNum>3){
	        			viewHolder.imageCount.setText(context.getString(R.string.imageCount, imageNum));
	        			viewHolder.imageCount.setVisibility(View.VISIBLE);
	        			viewHolder.gridView.setLayoutParams(new RelativeLayout.LayoutParams(gridWidth*3, RelativeLayout.LayoutParams.WRAP_CONTENT));
	        			viewHolder.gridView.setNumColumns(3);
	        		}else if(imageNum==3){
	        			viewHolder.imageCount.setVisibility(View.GONE);
	        			viewHolder.gridView.setLayoutParams(new RelativeLayout.LayoutParams(gridWidth*3, RelativeLayout.LayoutParams.WRAP_CONTENT));
	        			viewHolder.gridView.setNumColumns(3);
	        		}else if(imageNum==2){
	        			viewHolder.imageCount.setVisibility(View.GONE);
	        			viewHolder.gridView.setLayoutParams(new RelativeLayout.LayoutParams(gridWidth*thumbs.length, RelativeLayout.LayoutParams.WRAP_CONTENT));
	        			viewHolder.gridView.setNumColumns(thumbs.length);
	        		}else{
	        			viewHolder.imageCount.setVisibility(View.GONE);
	        			viewHolder.gridView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
	        			viewHolder.gridView.setColumnWidth(RelativeLayout.LayoutParams.WRAP_CONTENT);
	        			viewHolder.gridView.setNumColumns(thumbs.length);
	        		}
	        		
	        		viewHolder.gridView.setVisibility(View.VISIBLE);
	        		// gridWidth is passed even in the single-image wrap_content case.
	        		viewHolder.gridView.setAdapter(new ImageGridAdapter(thumbs, context, gridWidth));
		    		viewHolder.gridView.setOnItemClickListener(new ItemClickListener(this, originals));
		    		// GridTouchListener receives only the adapter.
		    		viewHolder.gridView.setOnTouchInvalidPositionListener(new GridTouchListener(this));
	        	}else{
	        		viewHolder.gridView.setVisibility(View.GONE);
	        		viewHolder.imageCount.setVisibility(View.GONE);
	        		viewHolder.imageLayout.setVisibility(View.GONE);
	        	}
	        	
	        	SquareBean sb = news.getTopicCircle();
	        	
	        	// The circle label appears only when the adapter was built with showCircleName and
	        	// the item's topic circle has a non-empty name.
	        	if(showCircleName && sb!=null && !StringUtil.isEmpty(sb.getName())) {
	        		viewHolder.circleText.setText(news.getTopicCircle().getName());
	        		viewHolder.circleTextLayout.setVisibility(View.VISIBLE);
	        		viewHolder.circleTextLayout.setOnClickListener(new SquareBeanClickListener(this, sb));
	        	}else{
	        		viewHolder.circleTextLayout.setVisibility(View.GONE);
	        	}
	        	
	        	// A count of zero or below shows a word label instead of a number.
	        	viewHolder.praiseCount.setText(news.getLikeCount()>0?""+news.getLikeCount():"点赞");
	        	viewHolder.commentCount.setText(news.getCommentCount()>0?""+news.getCommentCount():"点评");
	        	//点赞状态
	        	if(news.getIsLike()==0){
	        		// Any isLike value other than 0 is drawn as liked.
	        		viewHolder.praiseIcon.setBackgroundResource(R.drawable.school_dynamic_praise_n);
	        	}else{
	        		viewHolder.praiseIcon.setBackgroundResource(R.drawable.school_dynamic_praise_s);
	        	}
	        	
	        	viewHolder.praiseIcon.setTag(position+"");
	        	// LikeClickListener receives this row's position and item.
	        	View.OnClickListener listener = new LikeClickListener(this, position, news);
	        	viewHolder.praiseLayout.setOnClickListener(listener);
	        	// The delete control is hidden on every real row.
	        	viewHolder.delete.setVisibility(View.GONE);
	        }
		}
        
        // In the placeholder case this is the new empty view; for a null item it is the inflated
        // or recycled row, left unbound.
        return convertView;
	}
	
	/**
	 * Runs the prepareImageViewer hook first, then starts the pager with the image list and the
	 * index to open at.
	 */
	final void openImages(int startImagePostion, String[] imgs) {
		prepareImageViewer();
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", imgs);
		intent.putExtra("image_index", startImagePostion);
		context.startActivity(intent);
	}

	/**
	 * Shows a cancelable progress dialog, which ApiCallback closes when the result arrives.
	 */
	void likeTopic(int position) {
		DialogUtil.showProgressDialog(context, "点赞中，请稍候...");
		DialogUtil.setDialogCancelable(true);
		// deleteTopic sends cmd 10045, the like; praiseTopic (10048) is the unlike.
		CircleApi.getInstance().deleteTopic(context, position, circleId, apiCallback);
	}
	
	/**
	 * Same dialog pattern as likeTopic, but the request goes through praiseTopic.
	 */
	private void cancelLike(int position) {
		DialogUtil.showProgressDialog(context, "取消点赞中，请稍候...");
		DialogUtil.setDialogCancelable(true);
		CircleApi.getInstance().praiseTopic(context, position, circleId, apiCallback);
	}
	
	public interface OnItemClickListener{
		public void onItemClick(View itemView,int position);
	}
	
	/**
	 * Caches a row's child views in the row's tag; imageLayout and imageContainer are looked up by
	 * the same view id.
	 */
	public static class ViewHolder{
		CircleImageView avatar;
		TextView name;
		TextView title;
		TextView content;
		TextView time;
		LinearLayout circleTextLayout;
		TextView circleText;
		LinearLayout praiseLayout;
		TextView praiseCount;
		ImageView praiseIcon;
		LinearLayout commentLayout;
		TextView commentCount;
		ImageView commentIcon;
		TextView delete;
		RelativeLayout imageLayout;
		NoScrollGridView gridView;
		TextView imageCount;
		RelativeLayout imageContainer;
	}
	
	public void setItemClickListener(OnItemClickListener listener){
		this.itemClickListener = listener;
	}
	
	/**
	 * 子类可以重写，做初始化工作
	 */
	public void prepareImageViewer() {
		
	}
	
/**
 * Opens the topic detail screen for an item. The result goes to the fragment when one was set, so
 * that its onActivityResult receives it; otherwise it goes to the context, which must then be an
 * Activity. Circle 1 overwrites the item's topic circle with id 1 and circleName before launch.
 * Other circles launch only for non-null items that are not the placeholder.
 */
void openDetail(CampusNews news) {
	if(this.circleId == 1 ){
		SquareBean bean = new SquareBean();
		bean.setId((long) 1);
		bean.setName(circleName);
		news.setTopicCircle(bean);
		// The cast requires the adapter's context to be an Activity.
		Intent intent = new Intent((Activity)context, TopicDetailActivity.class);
		intent.putExtra("circleId", circleId); 
		intent.putExtra("bean", news);
		if(fragment!=null) 
			fragment.startActivityForResult(intent, TopicDetailActivity.REQUEST_CODE);
		else 
			((Activity)context).startActivityForResult(intent, TopicDetailActivity.REQUEST_CODE);
	}else{
		if(news!=null && news.getCircleId()!=-99999) {
			Intent intent = new Intent((Activity)context, TopicDetailActivity.class);
			intent.putExtra("circleId", circleId); 
			intent.putExtra("bean", news);
			if(fragment!=null) 
				fragment.startActivityForResult(intent, TopicDetailActivity.REQUEST_CODE);
			else 
				((Activity)context).startActivityForResult(intent, TopicDetailActivity.REQUEST_CODE);
		}
	}
}

/**
 * Handles every CircleApi result for this adapter by command code. 10046 removes pendingDelete,
 * 10045 adds one like and 10048 removes one; any other code only closes the dialog.
 */
private class ApiCallback implements IApiCallBack{

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		// Closed before any check, so failed results also dismiss the dialog.
		DialogUtil.closeProgressDialog();
		if (errorCode==0 && json!=null) {
			try {
				// state defaults to 0 and msg to empty, so a response lacking them counts as a
				// failure with the default message.
				int state = 0;
				if(json.has("state")){
					state = json.getInt("state");
				}
				String msg ="";
				if(json.has("msg")){
					msg = json.getString("msg");
				}
				
				// Read for every command before dispatch. An invalid position, or bad JSON
				// anywhere in this block, lands in the catch below and shows the network-error
				// toast.
				int likeCount = getItems().get(position).getLikeCount();
				if(cmd.equals("10046")) { 
					if(state==1) {
						getItems().remove(pendingDelete);
						// The refresh applies the placeholder rule again, so removing the last
						// item leaves the empty view.
						notifyDataSetChanged();
						UIUtil.showToast(context, "删除成功");
					}else {
						UIUtil.showToast(context, StringUtil.isEmpty(msg)?"删除失败":msg);
					}
				}else if(cmd.equals("10045")) {
					if(state==1){
						// The count and isLike are set locally from the success state alone;
						// notifyDataSetChanged then redraws the icon and the number.
						getItems().get(position).setLikeCount(likeCount+1);
						UIUtil.showToast(context, "已赞");
						getItems().get(position).setIsLike(1);
						notifyDataSetChanged();
					}else{
						UIUtil.showToast(context,StringUtil.isEmpty(msg)?"点赞失败":msg);
					}
				}else if(cmd.equals("10048")) {
					if(state==1){
						// The count is clamped at zero: a count of 0 goes to -1 and back to 0.
						likeCount = likeCount - 1;
						likeCount = likeCount < 0 ? 0 : likeCount;
						getItems().get(position).setLikeCount(likeCount);
						UIUtil.showToast(context, "已取消赞");
						getItems().get(position).setIsLike(0);
						notifyDataSetChanged();
					}else{
						UIUtil.showToast(context,StringUtil.isEmpty(msg)?"取消点赞失败":msg);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showToast(context,"网络连接出错，请稍后重试...");
			}
		}else{
			ToastUtil.showToast(context,"网络连接出错，请稍后重试...");
		}
	}
}


}
