/*
 * Shows school news rows from the NewsMainItemBean items in the inherited list and opens either
 * the detail screen or the comment list for a row. getView fills the title, summary, formatted
 * date and comment count, and loads a thumbnail through Universal Image Loader with memory and
 * disk caching. The details and comment views each share one listener instance per adapter. Those
 * listeners find their row through the bean stored in the view tag, so the tag must be set on
 * every bind. Both screens are started with FLAG_ACTIVITY_REORDER_TO_FRONT and get the item's id,
 * title, url and comment count.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.bean.NewsMainItemBean;
import cn.teltaren.xxt.ui.XiaoYuanNewsCommentListActivity;
import cn.teltaren.xxt.ui.XiaoYuanNewsDetailsActivity;
import cn.teltaren.xxt.util.UIUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import cn.teltaren.xxt.R;

public class NewsListAdapter extends BaseListAdapter<NewsMainItemBean>{
	private Context context;
	private ImageLoader newsImageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;
	public NewsListAdapter(Context context,List<NewsMainItemBean> news){
		super();
		this.context=context;
		// One drawable serves as the loading stub, the failure image and the empty-URI image, so
		// every outcome of displayImage leaves a picture in the view.
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory().cacheOnDisc()
				.showImageOnFail(R.drawable.welcome_button)
				.showStubImage(R.drawable.welcome_button)
				.showImageForEmptyUri(R.drawable.welcome_button)
				.build();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final NewsMainItemBean item = getItem(position);

		// A recycled row is reused as is; no holder is kept, so the child views are looked up
		// again on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.xiaoyuan_news_messlist_item, null);

		}

		TextView title = (TextView) convertView
				.findViewById(R.id.news_messlist_item_title_id);
		TextView content = (TextView) convertView
				.findViewById(R.id.news_messlist_item_content_id);
		TextView date = (TextView) convertView
				.findViewById(R.id.news_messlist_item_date_id);
		TextView details = (TextView) convertView
				.findViewById(R.id.news_messlist_item_button_id);
		TextView pinlun=(TextView) convertView
				.findViewById(R.id.news_messlist_item_pinlun_id);
		ImageView image = (ImageView) convertView
				.findViewById(R.id.news_messlist_item_image_id2);
		content.setText(item.getSummary());
		title.setText(item.getTitle());
		// getDt must hold a decimal number; Long.parseLong throws on null or non-numeric text.
		date.setText(DateUtil.getModularizationDate(DateUtil.getDate(Long.parseLong(item.getDt()))));
		details.setOnClickListener(detailsListener);
		// The bean goes into the tag so the shared detailsListener knows which row was clicked.
		details.setTag(item);

		pinlun.setText(item.getComments());
		// Same tag scheme for the comment-count view, read by the shared commentsListener.
		pinlun.setTag(item);
		// An image is loaded only for a non-empty, valid URL; otherwise the empty-URI image is
		// shown.
		if(!StringUtil.isEmpty(item.getImage()) && UIUtil.isValidUrl(item.getImage()) ){
			newsImageLoader.displayImage(item.getImage(),image,displayOptions);
		} else {
			newsImageLoader.displayImage(null,image,displayOptions);
		}
		pinlun.setOnClickListener(commentsListener);
		convertView.setTag(item);
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class DetailsClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			openDetails((NewsMainItemBean) view.getTag());
		}
	}
	/**
	 * Created once per adapter and reused on every row; it reads its item from the clicked view's
	 * tag rather than capturing a position.
	 */
	private DetailsClickListener detailsListener = new DetailsClickListener();
	private class CommentsClickListener implements View.OnClickListener{
		@Override
		public void onClick(View view){
			openComments((NewsMainItemBean)view.getTag());
		}
	}
	private CommentsClickListener commentsListener=new CommentsClickListener();
	private void openDetails(NewsMainItemBean item) {
		Intent intent = new Intent(context,
				XiaoYuanNewsDetailsActivity.class);
		intent.putExtra("url", item.getUrl());
		intent.putExtra("type", 1);
		intent.putExtra("title", item.getTitle());
		intent.putExtra("ishideshard", true);
		intent.putExtra("count", item.getComments());
		intent.putExtra("url", item.getUrl());
		intent.putExtra("id", item.getId());
		// REORDER_TO_FRONT brings an already running detail activity forward instead of starting a
		// second copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		context.startActivity(intent);
	}
	private void openComments(NewsMainItemBean item){
		Intent intent = new Intent(context,
				XiaoYuanNewsCommentListActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("title", item.getTitle());
		intent.putExtra("count", item.getComments());
		intent.putExtra("id", item.getId());
		intent.putExtra("url", item.getUrl());
		// Same flag for the comment list, so repeated taps bring one comment screen forward rather
		// than stacking new ones.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		context.startActivity(intent);
	}
}
