/*
 * Shows home-page entries, each with a network thumbnail, title, description and date, on top of
 * BaseListAdapter, which supplies items through getItem. getView creates a HomeViewHolder for each
 * inflated row and calls bind for each non-null item. bind fills the views and keeps the item, its
 * id and its title, so code holding the row's tag can read them through the getters. Thumbnails
 * are fetched with Volley's shared image loader from RequestManager.
 */
package cn.teltaren.xxt.adapter;

import cn.teltaren.xxt.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.bean.HomeBean;
import cn.teltaren.xxt.util.UIUtil;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.Date;
import java.util.List;

public class HomeListAdapter extends BaseListAdapter<HomeBean> {

	private LayoutInflater inflater = null;
	private int layoutRes;

	private Context context;
	/**
	 * Passed to every NetworkImageView, which uses it to fetch and cache thumbnails.
	 */
	private ImageLoader volleyImageLoader = RequestManager.getImageLoader();
	
	private List<HomeBean> items2;

	public HomeListAdapter(Context context, int layoutRes) {
		this.context = context;
		this.layoutRes = layoutRes;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					layoutRes, null);
			holder = new HomeViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (HomeViewHolder) convertView.getTag();
		}
		HomeBean item = getItem(position);
		// A null item leaves the recycled row showing its previous content.
		if (item != null) {
			holder.bind(item);
		}
		return convertView;
	}

	public final class HomeViewHolder {
	
		private NetworkImageView thumbView;
		
		private TextView titleView;
		
		private TextView contentView;
		
		private TextView dateView;

		
		private HomeBean item;
		
		private int id;
		
		private String title;

		private HomeViewHolder(View view) {

			thumbView = (NetworkImageView) view
					.findViewById(R.id.iv_icon);
			titleView = (TextView) view.findViewById(R.id.tv_title);
			contentView = (TextView) view.findViewById(R.id.tv_content);
			dateView = (TextView) view.findViewById(R.id.tv_date);
		}
      
		/**
		 * getUrl and getThumbUrl read the last bound item, so they throw NullPointerException if
		 * called before bind.
		 */
		public String getUrl(){
			return item.getUrl();
		}
		
		public String getThumbUrl(){
			return item.getThumb();
		}
		
		public int getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public void bind(HomeBean item) {
		
				// The thumbnail is set only for a non-empty, valid URL. Otherwise the view's
				// previous image is cleared.
				if (!StringUtil.isEmpty(item.getThumb()) && UIUtil.isValidUrl(item.getThumb())){
					
					thumbView.setImageUrl(item.getThumb(), volleyImageLoader);

				} else {
					thumbView.setImageUrl(null, volleyImageLoader);
				}
			
			
			// FIT_XY stretches the thumbnail to the view's bounds without keeping its aspect
			// ratio.
			thumbView.setScaleType((ImageView.ScaleType.FIT_XY));

			titleView.setText(item.getTitle());
			String firstPara = item.getDesc();
			// A null description leaves the recycled row's previous text in place.
			if (firstPara != null) {
				contentView.setText(firstPara);
			}
			String dateSource = item.getDt();
			// dt must parse as a long; otherwise Long.parseLong throws before the date view and
			// the holder's stored item, id and title are updated.
			long time = Long.parseLong(dateSource);
			Date date = DateUtil.getDate(time);
			String formateDate = DateUtil
					.getModularizationDateForHome(date);
			dateView.setText(formateDate);
			dateView.setVisibility(View.VISIBLE);

            this.item = item;
			
			this.id = item.getId();
			this.title = item.getTitle();
		}

	}
}
