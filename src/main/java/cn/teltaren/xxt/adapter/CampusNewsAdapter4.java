/*
 * Binds a list of CampusNews items to list rows, each showing avatar, author, time, text with
 * inline emoji tags, an image grid, praise and comment counts, a topic label and a delete label.
 * getView fills a recycled row through ViewHolder and attaches listener objects that call back
 * into the adapter's package-private members. Praise and delete taps send requests through
 * CircleApi with one shared NewsApiCallback. The tap handlers first store likePosition or
 * pendingNews, and the callback reads those fields to update the list, the local HomeschoolDb copy
 * and the display. Which labels show depends on the configured package name.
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

import cn.teltaren.xxt.R;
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

import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子里话题适配器
 */
public class CampusNewsAdapter4 extends BaseAdapter{
	
	private LayoutInflater inflater;
	private List<CampusNews> newsList;
	Context context;
	/**
	 * Read once at construction, so a later role change is not seen by an existing adapter; the
	 * delete label compares each post's user id against this value.
	 */
	private int currentUserId = BaseApplication.getCurrentRole().getUserId();
	
	Role currentRole = BaseApplication.getCurrentRole();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * One callback instance serves every request this adapter sends, so replies are told apart
	 * only by their cmd string.
	 */
	NewsApiCallback apiCallback;
	
	/**
	 * Any value other than 1 blocks delete in every package, and blocks praise outside the
	 * cn.teltaren.xxt package.
	 */
	int followState = 1;// 1表示已经关注 其他状态表示未关注
	private DisplayImageOptions imageOptions;
	private String packageName;
	
	public CampusNewsAdapter4(Context context,List<CampusNews> newsList){
		this.context = context;
		inflater = LayoutInflater.from(context);
		if(newsList == null){
			this.newsList = new ArrayList<CampusNews>();
		}else{
			this.newsList = newsList;
		}
		imageOptions = new DisplayImageOptions.Builder()
		.cacheInMemory()
		.cacheOnDisc()
		.showImageOnFail(R.drawable.person_face_img)
		.showStubImage(R.drawable.person_face_img)
		.showImageForEmptyUri(R.drawable.person_face_img)
		.build();
		// Initialises the shared ImageLoader singleton with the default configuration before any
		// row is bound.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		apiCallback = new NewsApiCallback();
	}
	
	/**
	 * Replaces the backing list without refreshing, so call notifyDataSetChanged afterwards.
	 * Unlike the constructor, this does not swap null for an empty list, so pass a non-null list.
	 */
	public void setNewsList(List<CampusNews> list){
		this.newsList = null;
		this.newsList = list;
	}
	
	public void setFollowState(int state){
		this.followState = state;
	}

	@Override
	public int getCount() {
		return newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return getNews(position);
	}
	
	public CampusNews getNews(int position){
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids change whenever items are inserted or
		// removed.
		return position;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final List<URL> picList = new ArrayList<URL>();
		List<String> urllist = new ArrayList<String>();
		// Read on every bind; the label and text-truncation rules below branch on it.
		packageName = BaseApplication.getConfig().getPkName();
		ViewHolder holder;
		// Views are looked up only when a row is first inflated; reused rows take them from the
		// tag.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.new_square_item, null);
			holder = new ViewHolder();
			holder.avatar = (CircleImageView)convertView.findViewById(R.id.school_dynamic_picture);
			holder.titleText = (TextView)convertView.findViewById(R.id.school_dynamic_title);
			holder.contentText = (TextView)convertView.findViewById(R.id.school_dynamic_content);
			holder.timeText = (TextView)convertView.findViewById(R.id.school_dynamic_time);
			holder.praiseCountText = (TextView)convertView.findViewById(R.id.school_dynamic_praise_number);
			holder.praiseIcon = (ImageView)convertView.findViewById(R.id.school_dynamic_praise);
			holder.commentCountText = (TextView)convertView.findViewById(R.id.school_dynamic_comment_number);
			holder.commentIcon = (ImageView)convertView.findViewById(R.id.school_dynamic_comment);
			holder.imageLayout = (LinearLayout)convertView.findViewById(R.id.album_image_layout);
			holder.deleteText = (TextView)convertView.findViewById(R.id.tv_delete);
			holder.imageGrid = (NoScrollGridView)convertView.findViewById(R.id.gridView);
			holder.topicLabel = (TextView)convertView.findViewById(R.id.tv_new_lable);
			holder.readAllText = (TextView)convertView.findViewById(R.id.tv_readAll);
			
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
	
		
		// 获取数据
		CampusNews news = getNews(position);
		// Clears any views left in this container by an earlier use of the recycled row.
		holder.imageLayout.removeAllViews();
		// 添加图片
		
		Collection<Image> images = news.getImages();
		holder.imageGrid.setClickable(false);
		holder.imageGrid.setPressed(false);
		
		//以下分支版本隐藏话题标签
	 if ("cn.teltaren.xxt.zhejiang".equals(packageName)||
		"cn.teltaren.xxt.android.teacher".equals(packageName)||
		"teltaren.xxt.gz".equals(packageName)) {
		 holder.topicLabel.setVisibility(View.INVISIBLE);
	} else {
		holder.topicLabel.setVisibility(View.VISIBLE);
	}
		
		holder.imageGrid.setTag(""+position);
		
		// Thumbnails feed the grid while the matching original URLs go to the click listener, so
		// tapping cell i opens original i.
		if(images!=null&&images.size()>0){
			
			Iterator<Image> iterator = images.iterator();
			String[] bigs = new String[images.size()];
			String[] originals = new String[images.size()];
			int i = 0;
			while(iterator.hasNext()) {
				Image image = iterator.next();
				bigs[i] = image.getThumb();
				originals[i] = image.getOriginal();
				i++;
			}
			// 重新调整一下图片布局
			int screenWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
			            72, context.getResources().getDisplayMetrics());
			// Each column is 72dp wide. Three or more images use three columns (216dp) and wrap,
			// e.g. five images give two rows. One or two images use that many columns, e.g. two
			// images give a 144dp two-column grid.
			if (images.size() > 2) {
				holder.imageGrid.setLayoutParams(new LinearLayout.LayoutParams(screenWidth * 3, LinearLayout.LayoutParams.WRAP_CONTENT));
				holder.imageGrid.setNumColumns(3);
			} else {
				holder.imageGrid.setLayoutParams(new LinearLayout.LayoutParams(screenWidth * bigs.length, LinearLayout.LayoutParams.WRAP_CONTENT));
				holder.imageGrid.setNumColumns(bigs.length);
			}
			holder.imageGrid.setVisibility(View.VISIBLE);
			holder.imageGrid.setAdapter(new NetworkImageGridAdapter(bigs, context));
			holder.imageGrid.setOnItemClickListener(new ImageItemClickListener5(this, originals));
		} else {
			holder.imageGrid.setVisibility(View.GONE);
		}
		
		// 设置赞、删除
		if(news.getIsLike()==0){
			// isLike 0 gets the unpraised icon and any other value the praised one;
			// PraiseClickListener uses the same flag to choose like or unlike.
			holder.praiseIcon.setBackgroundResource(R.drawable.school_dynamic_praise_n);
		}else{
			holder.praiseIcon.setBackgroundResource(R.drawable.school_dynamic_praise_s);
		}
		holder.praiseIcon.setTag(""+position);
		holder.praiseIcon.setOnClickListener(new PraiseClickListener(this, position, news));
		
		// 本人发布的话题显示删除
		holder.deleteText.setText((currentUserId==news.getUserId()) ? "删除":"");
		holder.deleteText.setTag(""+position);
		// DeleteClickListener9 applies its own follow and login checks before asking for
		// confirmation.
		holder.deleteText.setOnClickListener(new DeleteClickListener9(this, news));
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory()
		.cacheOnDisc()
		.build();
		// Without a valid avatar URL a reused row is reset to the empty-URI face.
		if(!StringUtil.isEmpty(news.getUserThumb())&&UIUtil.isValidUrl(news.getUserThumb())){
			imageLoader.displayImage(news.getUserThumb(), holder.avatar, imageOptions);
		}else{
			imageLoader.displayImage(null, holder.avatar, imageOptions);
		}
		
		holder.titleText.setText(news.getUserName());
		String parstTime = news.getDt();
		// dt must hold a numeric string, since Long.parseLong throws NumberFormatException
		// otherwise; DateUtil then formats the date for display.
		Date date = DateUtil.getDate(Long.parseLong(parstTime));
		holder.timeText.setText(DateUtil.getModularizationDate(date));
		// Hidden on every bind so a recycled row does not keep it; only the teacher-package
		// truncation below shows it again.
		holder.readAllText.setVisibility(View.GONE);
		
		// 设置表情
		if(news.getContent()!=null&&news.getContent().contains("<f")&&news.getContent().contains(">")){
			// Cleared because the pieces built below are appended one by one.
			holder.contentText.setText("");
			String content = news.getContent();
			List<Object> list = new ArrayList<Object>();
			List<String> contentlist = new ArrayList<String>();
			// A tag is "<f", then word characters, then ">".
			Pattern p = Pattern.compile("<f[\\w]*>");
			Matcher m = p.matcher(news.getContent());
			// The tags found, in order, are what the split loop cuts out. Each pass
			// consumes one tag plus the text next to it.
			while(m.find()){
			      contentlist.add(m.group());
			}
			// Splits content into an ordered list of plain-text and tag pieces. For "hi<f001>yo"
			// the tag is not at the start, so "hi" is cut up to it, then "<f001>", then "yo" is
			// added because no "<f" remains: ["hi","<f001>","yo"]. For "<f001>ok<f002>" the first
			// pass takes "<f001>" and "ok" up to the next "<", and the second pass takes "<f002>".
			for(int k=0;k<contentlist.size();k++){
				if(content.startsWith(contentlist.get(k))){
					// Each tag is taken as it was matched, e.g. "<f001>".
					list.add(content.substring(0, contentlist.get(k).length()));
					content = content.substring(contentlist.get(k).length(), content.length());
					if(content.length()>0&&!content.startsWith("<f")){
						if(content.contains("<f")&&content.contains(">")){
							int endindex = content.indexOf("<");
							list.add(content.substring(0, endindex));
							content=content.substring(endindex,content.length());
						}else{
							list.add(content);
						}
					}
				}else{
					int endindex = content.indexOf(contentlist.get(k));
					list.add(content.substring(0, endindex));
					content=content.substring(endindex,content.length());
					if(content.length()>0){
						list.add(content.substring(0, contentlist.get(k).length()));
						content = content.substring(contentlist.get(k).length(), content.length());
						if(content.length()>0&&!content.contains("<f")){
							list.add(content);
						}
					}
				}
			}	
			// Runs parallel to list: it holds the emoji object for each tag piece and null for
			// each text piece.
			List<Object> img = new ArrayList<Object>();
			
			for(int i=0;i<list.size();i++){
				img.add(null);
			}
			
			for(int j=0;j<list.size();j++){
			   if(list.get(j).toString().startsWith("<f")){
				// Drops the brackets, then takes what follows 'f': "<f001>" becomes
				// "f001", then "001".
				String emojiCode = list.get(j).toString().replace("<", "").replace(">", "").substring(1);
				Object d = emoji.getImg(context, emojiCode);
				img.set(j,d);	
			   }
			}
			// Swaps in each non-null emoji object; a tag whose lookup returned null stays as its
			// raw text.
			for(int i1=0;i1<img.size();i1++){
				if(img.get(i1)!=null){
					list.set(i1, img.get(i1));
				}
			}
			 for (int i = 0; i < list.size(); i++) {
			 	// Every piece, text or emoji object, is cast to CharSequence, so getImg results
			 	// must be CharSequence values.
			 	holder.contentText.append((CharSequence) list.get(i));
		     }
		}else{
			if("cn.teltaren.xxt.android.teacher".equals(packageName)){
				// Example: 150 characters show the first 100 plus "..." and make readAllText
				// visible.
				if(news.getContent().length()>100){
					holder.contentText.setText(news.getContent().substring(0, 100)+"...");
					holder.readAllText.setVisibility(View.VISIBLE);
				}else{
					holder.contentText.setText(news.getContent());
				}
			}else{
				holder.contentText.setText(news.getContent());
			}
		}
		
		
		holder.praiseCountText.setText(""+news.getLikeCount());
		holder.commentCountText.setText(""+news.getCommentCount());
		
		
		// Runs after the earlier package check and overrides it. This check reads the context's
		// package name, not the configured one, and removes the label from layout entirely.
		if("cn.teltaren.xxt".equals(context.getPackageName())){
			holder.topicLabel.setVisibility(View.GONE);
		}else{
			if(news.getTopicCircle()!=null){
				holder.topicLabel.setText(news.getTopicCircle().getName());
			}
		}
		return convertView;
	}
	
	/**
	 * Starts ImagePagerActivity with the URL array under "image_urls" and the tapped index under
	 * "image_index".
	 */
	final void openImagePager(int position, String[] imageUrls) {	
		Intent intent = new Intent(context, ImagePagerActivity.class);	
		intent.putExtra("image_urls", imageUrls);
		intent.putExtra("image_index", position);	
		context.startActivity(intent);
	}
	
	
	/**
	 * Shows a cancelable progress dialog and sends the request; the reply arrives in
	 * NewsApiCallback, which closes the dialog. The caller must have set likePosition already.
	 */
	final void likeNews(int newsId) {
		DialogUtil.showProgressDialog(context, "点赞中，请稍候...");
		DialogUtil.setDialogCancelable(true);
		CircleApi.getInstance().deleteTopic(context, newsId, 4, apiCallback);
	}
	
	/**
	 * Same flow as likeNews, with the cancel-praise wording.
	 */
	final void unlikeNews(int newsId) {
		DialogUtil.showProgressDialog(context, "取消点赞中，请稍候...");
		DialogUtil.setDialogCancelable(true);
		CircleApi.getInstance().praiseTopic(context, newsId, 4, apiCallback);
	}

	
	private OnItemActionListener itemListener = null;
	
	public void setItemListener(OnItemActionListener listener){
		this.itemListener = listener;
	}
	
	public interface OnItemActionListener {
		void onChildClick(View v, int position);
	}
	
	DynamicCommentPopupWindow commentPopup;
	/**
	 * Set by PraiseClickListener before each like or unlike request and read by the callback to
	 * pick the row to update; only one value is kept, so the callback updates whichever position
	 * was stored last.
	 */
	int likePosition;
	/**
	 * Set by DeleteConfirmListener4 when a delete is sent; the callback removes this object from
	 * newsList and deletes its id from the database.
	 */
	CampusNews pendingNews;
	
	/**
	 * Stored as the row's tag so rebinding a recycled row skips the view lookups.
	 */
	public static class ViewHolder{
		CircleImageView avatar;		// 头像
		TextView titleText;			// 标题
		TextView contentText;		// 内容
		TextView timeText;			// 时间
		TextView praiseCountText;	// 点赞数
		ImageView praiseIcon;		// 赞图标
		TextView commentCountText;	// 评论数
		ImageView commentIcon;		// 评论图标
		LinearLayout imageLayout;	// 图片容器
		TextView deleteText;		// 删除按钮
		NoScrollGridView imageGrid;  //图片网格
		TextView topicLabel;         //话题标签
		TextView readAllText;
	}
	
	class NewsApiCallback implements IApiCallBack{

		private NewsApiCallback() {
		}

		@Override
		public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
			// The dialog is closed first for every reply, success or failure.
			DialogUtil.closeProgressDialog();
			// errorCode 1 or a missing body counts as a connection failure for any cmd.
			if(errorCode == 1||json==null){
				ToastUtil.showToast(context, "网络连接出错，请稍后重试...");
			}else{
				if(cmd.equals("10046")){
					// List.remove(Object) matches by equals; after the refresh the same id is
					// deleted from HomeschoolDb.
					newsList.remove(pendingNews);
					notifyDataSetChanged();
					HomeschoolDb db = null;
					try {
						db = HomeschoolDb.getInstance(context);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					db.deleteNews(pendingNews.getId());
					Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
				}else if(cmd.equals("10045")){
					// Only transport errorCode 0 together with JSON "state" 1 counts as success.
					if (errorCode == 0&&json!=null) {
						try {
							if(json.getInt("state")==1){
								// Count and flag change only in memory and in the local database,
								// and the row redraws after notifyDataSetChanged. Example: a count
								// of 3 becomes 4 and the icon switches to praised.
								newsList.get(likePosition).setLikeCount(newsList.get(likePosition).getLikeCount()+1);
								Toast.makeText(context, "已赞", Toast.LENGTH_SHORT).show();
								HomeschoolDb db = null;
								try {
									db = HomeschoolDb.getInstance(context);
								} catch (SQLException e) {
									e.printStackTrace();
								}
								newsList.get(likePosition).setIsLike(1);
								db.updateNews(newsList.get(likePosition));
								notifyDataSetChanged();
							}else{
								// The server's msg is shown when present, otherwise a generic
								// retry message.
								if(!json.isNull("msg")){
									ToastUtil.showToast(context, json.getString("msg"));
								}else{
									ToastUtil.showToast(context, "网络连接出错，请重试...");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}else if(cmd.equals("10048")){
					if (errorCode == 0&&json!=null) {
						try {
							if(json.getInt("state")==1){
								// Mirrors the like case: the count drops by one and isLike becomes
								// 0. On failure, getString throws JSONException when msg is
								// absent; that is caught and printed, so no toast appears.
								newsList.get(likePosition).setLikeCount(newsList.get(likePosition).getLikeCount()-1);
								Toast.makeText(context, "已取消赞", Toast.LENGTH_SHORT).show();
								HomeschoolDb db = null;
								try {
									db = HomeschoolDb.getInstance(context);
								} catch (SQLException e) {
									e.printStackTrace();
								}
								newsList.get(likePosition).setIsLike(0);
								db.updateNews(newsList.get(likePosition));
								notifyDataSetChanged();
							}else{
								ToastUtil.showToast(context, json.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
}
