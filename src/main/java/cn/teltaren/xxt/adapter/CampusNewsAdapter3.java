/*
 * Feeds a list with campus posts, where each row shows the poster's avatar, name, time, text with
 * inline emoji tags, an image grid, like and comment counts and a delete button. The list is
 * sorted newest first by NewsDateComparator when the adapter is built. Row listeners in this
 * package (LikeClickListener3, DeleteClickListener8, ImageItemClickListener4) call back into
 * package-private members, and a single ApiCallback handles every server reply. Like and delete
 * replies find their target through shared fields, clickedPosition and deletingNews, which the
 * listeners set when the request is sent, so a second request of the same kind overwrites the
 * first one's target.
 */
package cn.teltaren.xxt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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

import cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 校园动态适配器
 */
public class CampusNewsAdapter3 extends BaseAdapter {

	private LayoutInflater inflater;
	private List<CampusNews> newsList;
	Context context;
	/**
	 * Read once when the adapter is created, so a role change afterwards is not seen by rows bound
	 * later.
	 */
	private int currentUserId = BaseApplication.getCurrentRole().getUserId();
	/**
	 * Shared by every request this adapter sends. onGetResult tells the replies apart by command
	 * string.
	 */
	ApiCallback apiCallback;
	/**
	 * Set by DeleteConfirmListener3 when a delete is confirmed, and removed from newsList when the
	 * reply with command 10046 arrives.
	 */
	CampusNews deletingNews;
	/**
	 * Row index set by LikeClickListener3 on each like tap. The like reply adjusts the item at
	 * this index, so it must still point at the same post when the reply arrives.
	 */
	int clickedPosition;
	DynamicCommentPopupWindow commentPopup;
	/**
	 * Avatar options: memory and disk caching, with the default face drawable shown while loading,
	 * on failure and for empty URIs.
	 */
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public Object getItem(int position) {
		return getNews(position);
	}

	/**
	 * A null list becomes an empty list, so getCount never sees null after construction.
	 */
	public CampusNewsAdapter3(Context context, List<CampusNews> newsList) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		if (newsList == null) {
			this.newsList = new ArrayList<CampusNews>();
		} else {
			this.newsList = newsList;
		}
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory()
				.cacheOnDisc()
				.showImageOnFail(
						R.drawable.person_face_img)
				.showStubImage(R.drawable.person_face_img)
				.showImageForEmptyUri(
						R.drawable.person_face_img).build();
		// The loader singleton is initialised with the default configuration each time an adapter
		// is constructed.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// A non-null list is kept by reference and sorted in place, so the caller's own list is
		// reordered too.
		Collections.sort(this.newsList, new NewsDateComparator(this));
		
		apiCallback = new ApiCallback();
	}

	/**
	 * Replaces the backing list by reference. The new list is not sorted here, and rows refresh
	 * only once notifyDataSetChanged is called.
	 */
	public void setNews(List<CampusNews> newsList) {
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
	public long getItemId(int position) {
		// The row index doubles as the id, so ids shift when posts are inserted or removed.
		return position;
	}

	/**
	 * Binds one row, reusing the view holder stored in a recycled view's tag. Grid visibility,
	 * like icon, delete text, avatar and content are all set on every bind, so a reused row keeps
	 * nothing of the previous post.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		List<Image> images = new ArrayList<Image>();
		Collection<String> comments = new ArrayList<String>();
		NewsViewHolder holder;
		if (convertView == null) {
			// Inflated with no parent, so the root's XML layout parameters are not applied and the
			// list supplies defaults.
			convertView = inflater
					.inflate(
							R.layout.school_dynamic_item,
							null);
			holder = new NewsViewHolder();
			holder.avatar = (CircleImageView) convertView
					.findViewById(R.id.school_dynamic_picture);
			holder.title = (TextView) convertView
					.findViewById(R.id.school_dynamic_title);
			holder.content = (TextView) convertView
					.findViewById(R.id.school_dynamic_content);
			holder.time = (TextView) convertView
					.findViewById(R.id.school_dynamic_time);
			holder.praiseCount = (TextView) convertView
					.findViewById(R.id.school_dynamic_praise_number);
			holder.praiseIcon = (ImageView) convertView
					.findViewById(R.id.school_dynamic_praise);
			holder.commentCount = (TextView) convertView
					.findViewById(R.id.school_dynamic_comment_number);
			holder.commentIcon = (ImageView) convertView
					.findViewById(R.id.school_dynamic_comment);
			holder.imageLayout = (LinearLayout) convertView
					.findViewById(R.id.album_image_layout);
			holder.deleteButton = (TextView) convertView
					.findViewById(R.id.tv_delete);
			holder.imageGrid = (NoScrollGridView) convertView
					.findViewById(R.id.gridView);
			// The holder travels in the tag so findViewById runs only once per inflated row.
			convertView.setTag(holder);
		} else {
			holder = (NewsViewHolder) convertView.getTag();
		}
		CampusNews news = getNews(position);
		// Clears leftovers from a previously bound post.
		holder.imageLayout.removeAllViews();
		
		images = news.getImages();
		
		holder.imageGrid.setClickable(false);
		holder.imageGrid.setPressed(false);
		// Tagged with the row position as a string, like the praise icon and delete button below.
		holder.imageGrid.setTag(position+"");
		// With no images the grid is hidden and given no adapter or listener.
		if (images == null || images.size() <= 0) {
			holder.imageGrid.setVisibility(View.GONE);
		} else {
			Iterator<Image> iterator = images.iterator();
			// thumbUrls feeds the grid and originalUrls goes to the click listener. Both share
			// indices, so tapping grid cell i opens original i.
			String[] thumbUrls = new String[images.size()];
			String[] originalUrls = new String[images.size()];
			int i = 0;
			while (iterator.hasNext()) {
				Image img = iterator.next();
				thumbUrls[i] = img.getThumb();
				originalUrls[i] = img.getOriginal();
				i++;
			}
			// Each cell is 72dp converted to pixels. At a density of 2.0 that is 144px.
			int grideItemsize = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 72, context.getResources()
							.getDisplayMetrics());
			// Three or more images use three columns, 3 cells wide, so five images lay out as a
			// row of three and a row of two. Exactly two use two columns, 2 cells wide. One image
			// wraps its content in a single column.
			if(images.size() > 2){
				holder.imageGrid.setLayoutParams(new LinearLayout.LayoutParams(
						grideItemsize * 3, LayoutParams.WRAP_CONTENT));
				holder.imageGrid.setNumColumns(3);
			}else if(images.size() > 1 && images.size() < 3){
				holder.imageGrid.setLayoutParams(new LinearLayout.LayoutParams(
						grideItemsize * thumbUrls.length, LayoutParams.WRAP_CONTENT));
				holder.imageGrid.setNumColumns(thumbUrls.length);
			}else{
				holder.imageGrid.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				holder.imageGrid.setColumnWidth(LayoutParams.WRAP_CONTENT);
				holder.imageGrid.setNumColumns(thumbUrls.length);
			}
			holder.imageGrid.setVisibility(View.VISIBLE);
			holder.imageGrid.setAdapter(new NetworkImageGridAdapter(thumbUrls,
					context));
			holder.imageGrid.setOnItemClickListener(new ImageItemClickListener4(this,originalUrls));
		}
		if (news.getIsLike() == 0) {// 0--未赞
			holder.praiseIcon.setBackgroundResource(R.drawable.school_dynamic_praise_n);
		} else {
			holder.praiseIcon.setBackgroundResource(R.drawable.school_dynamic_praise_s);
		}
		holder.praiseIcon.setTag(position + "");
		// The listener captures this post and position, and LikeClickListener3 uses them to choose
		// like or unlike and to mark the row for the reply.
		holder.praiseIcon
				.setOnClickListener(new LikeClickListener3(this, position, news));
		holder.deleteButton
				.setText(currentUserId == news.getUserId() ? "删除" : "");// 判断当前用户id与是否与发布动态的用户id相同，如果是则显示删除按钮
		holder.deleteButton.setTag(position + "");
		// Opens a confirmation dialog first; the delete request is sent only from its positive
		// button.
		holder.deleteButton.setOnClickListener(new DeleteClickListener8(this, news));
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
		// The avatar is loaded only for a non-empty, valid URL; otherwise the placeholder face is
		// shown.
		if (!StringUtil.isEmpty(news.getUserThumb()) && UIUtil.isValidUrl(news.getUserThumb())) {
			imageLoader.displayImage(news.getUserThumb(), holder.avatar,displayOptions);
		} else {
			// A null URI makes the loader show the empty-URI face drawable, which also replaces a
			// recycled row's old avatar.
			imageLoader.displayImage(null, holder.avatar, displayOptions);
		}
		holder.title.setText(news.getUserName());

		String dt = news.getDt();
		// dt must be a numeric string. A null or non-numeric value makes Long.parseLong throw, and
		// the row cannot be bound.
		holder.time.setText(DateUtil.getModularizationDate(DateUtil.getDate(Long.parseLong(dt))));
		// Emoji tags, for example "<f001>", are cut out as the pattern below matches them.
		if(news.getContent() != null && news.getContent().contains("<f") && news.getContent().contains(">")){
			// The content is rebuilt piece by piece with append below, so the old text is cleared
			// first.
			holder.content.setText("");
			String content = news.getContent();
          List<Object> list = new ArrayList<Object>();
          List<String> temp = new ArrayList<String>();
				
          // temp collects every tag in the order found. The loop below consumes content from the
          // left, one tag per step.
          Pattern pattern = Pattern.compile("<f[\\w]*>");
          Matcher matcher=pattern.matcher(news.getContent());				
          while(matcher.find()){
            temp.add(matcher.group());
          } 
          // split the content into plain text pieces and the emoji tags matched
          for(int i = 0;i<temp.size();i++){
            // For "<f01>ab<f02>", step one takes "<f01>", then cuts the text up to the next "<",
            // giving "ab", and leaves "<f02>". Step two takes "<f02>" and empties content, giving
            // ["<f01>", "ab", "<f02>"].
            if(content.startsWith(temp.get(i))){
              list.add(content.substring(0, temp.get(i).length()));
              content = content.substring(temp.get(i).length(),content.length());
              if(content.length()>0){
                if(!content.startsWith("<f")){
                  if(content.contains("<f") && content.contains(">")){
                    int j = content.indexOf("<");
                    list.add(content.substring(0, j));
                    content = content.substring(j, content.length());
                  }else{
                    list.add(content);
                  }
                }
              }
            }else{
              // Text before the next tag, then the tag itself.
              int j = content.indexOf(temp.get(i));
              list.add(content.substring(0, j));
              String sub = content.substring(j, content.length());
              list.add(sub.substring(0, temp.get(i).length()));
              content = sub.substring(temp.get(i).length(), sub.length());
              // Trailing text is added only when no later tag remains; otherwise the next step
              // splits it. For "hi<f001>yo" this yields ["hi", "<f001>", "yo"].
              if(content.length()>0 && !(content.contains("<f") && content.contains(">"))){
                list.add(content);
              }
            } 
          }
          // array is index-aligned with list and gets an emoji lookup result only where a tag
          // sits. The other slots stay null.
          List<Object> array = new ArrayList<Object>();
          for(int i = 0;i<list.size();i++){
            array.add(null);
          }
          for(int i = 0;i<list.size();i++){
            if(list.get(i).toString().startsWith("<f")){
              // Strips the angle brackets and then the leading f, so "<f001>" becomes "001" before
              // the lookup.
              String img = list.get(i).toString().replace("<", "").replace(">", "").substring(1);								
              array.set(i, emoji.getImg(context,img));
            }
          }
          for(int i = 0;i<array.size();i++ ){
            // A null lookup leaves the tag text in place.
            if(array.get(i) != null){
              list.set(i, array.get(i));
            }
          }
          for(int i = 0;i<list.size();i++){
            Object obj = list.get(i);
            // Each piece, text or lookup result, is cast to CharSequence, so any other type throws
            // ClassCastException.
            holder.content.append((CharSequence) obj);
          }				
		}else{
			// Content with no tag, or null, is set directly.
			holder.content.setText(news.getContent());
		}
		holder.praiseCount.setText(news.getLikeCount() + "");
		holder.commentCount.setText(news.getCommentCount() + "");
		return convertView;
	}

	/**
	 * 打开图片浏览页
	 */
	final void openImagePager(int imageIndex, String[] imageUrls) {
		// The extras carry the full URL array and the index of the tapped image.
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", imageUrls);
		intent.putExtra("image_index", imageIndex);
		context.startActivity(intent);
	}

	final void likeNews(int newsId) {
		// The progress dialog can be cancelled by the user. ApiCallback closes it and, for command
		// 10045, adds one like to the row at clickedPosition and sets its liked flag.
		DialogUtil.showProgressDialog(context, "点赞中，请稍候...");
		DialogUtil.setDialogCancelable(true);
		CircleApi.getInstance().deleteTopic(context, newsId, 1, apiCallback);
	}

	final void cancelLikeNews(int newsId) {
		// Same flow as likeNews. The reply with command 10048 removes one like and clears the
		// liked flag.
		DialogUtil.showProgressDialog(context, "取消点赞中，请稍候...");
		DialogUtil.setDialogCancelable(true);
		CircleApi.getInstance().praiseTopic(context, newsId, 1, apiCallback);
	}

	/**
	 * One callback instance serves likes, unlikes and deletes, and the command string tells them
	 * apart.
	 */
	class ApiCallback implements IApiCallBack {

		private ApiCallback() {
		}

		@Override
		public void onGetResult(String url, String cmd,
				JSONObject json, int errorCode) {
			// Closed before anything else, so the dialog goes away on success, on error and for
			// unknown commands alike.
			DialogUtil.closeProgressDialog();
			// Any error code other than 1 that comes with a JSON body is handled by command. Other
			// commands make no change.
			if (errorCode != 1 && json != null) {
				if (cmd.equals("10046")) {// 删除成功
					// List.remove(Object) matches by equals, and the row disappears on the refresh
					// that follows.
					newsList.remove(deletingNews);
					notifyDataSetChanged();
					Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
				} else if (cmd.equals("10045")) {// 点赞成功
					// The count and flag are updated locally instead of reloading, then the list
					// is redrawn. For example, 4 likes become 5 and the icon switches to the liked
					// drawable.
					newsList.get(clickedPosition)
							.setLikeCount(
									newsList.get(clickedPosition).getLikeCount() + 1);
					Toast.makeText(context, "已赞", Toast.LENGTH_SHORT).show();
					newsList.get(clickedPosition).setIsLike(1);
					notifyDataSetChanged();
				} else if (cmd.equals("10048")) {// 已取消赞
					newsList.get(clickedPosition)
							.setLikeCount(
									newsList.get(clickedPosition).getLikeCount() - 1);
					Toast.makeText(context, "已取消赞", Toast.LENGTH_SHORT).show();
					newsList.get(clickedPosition).setIsLike(0);
					notifyDataSetChanged();
				}
			} else {
				// Covers error code 1 and a null JSON body.
				ToastUtil.showToast(context, "网络连接出错，请稍后重试...");
			}
		}

	}

	/**
	 * Caches a row's child views. imageLayout is emptied on every bind, and imageGrid shows the
	 * pictures.
	 */
	public static class NewsViewHolder {
		CircleImageView avatar;// 头像
		TextView title;// 标题
		TextView content;// 内容
		TextView time;// 时间
		TextView praiseCount;// 赞的次数
		ImageView praiseIcon;// 赞的图标
		TextView commentCount;// 评论的次数
		ImageView commentIcon;// 评论的图标
		LinearLayout imageLayout;// 动态的图片信息
		TextView deleteButton;// 删除按钮
		NoScrollGridView imageGrid;// GridView
	}

	/**
	 * Listener type for item actions. An instance is stored through setItemActionListener.
	 */
	public interface ItemActionListener {
		void onItemAction(View v, int action);
	}

	private ItemActionListener itemActionListener = null;

	public void setItemActionListener(ItemActionListener itemActionListener) {
		this.itemActionListener = itemActionListener;
	}

}
