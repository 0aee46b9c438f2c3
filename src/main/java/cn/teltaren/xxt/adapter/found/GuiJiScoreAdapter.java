/*
 * Lists score entries with a fixed row layout. Each row has a thumbnail, a description, a
 * formatted date and a date header that only some rows show. getView reuses a recycled row's
 * holder from its tag and calls bind for each non-null entry. setBeans lets the caller swap the
 * data.
 */
package cn.teltaren.xxt.adapter.found;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.xxt.bean.FoundCpScoreBean;
import cn.teltaren.xxt.util.UIUtil;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import cn.teltaren.xxt.R;

import java.util.List;

public class GuiJiScoreAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private DisplayImageOptions options;
	/**
	 * Shared Volley loader from RequestManager that every row's NetworkImageView uses.
	 */
	private ImageLoader imageLoader = RequestManager.getImageLoader();
	private Context context;
	private int layoutId;

	private List<FoundCpScoreBean> beans;

	public GuiJiScoreAdapter(Context context, List<FoundCpScoreBean> beans) {
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.beans = beans;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GuiJiScoreViewHolder holder;
		if (convertView == null) {
			// Inflates the fixed score row only when there is nothing to recycle; the holder is
			// kept in the view's tag.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.guangdong_found_guiji_item, null);
			holder = new GuiJiScoreViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GuiJiScoreViewHolder) convertView.getTag();
		}

		FoundCpScoreBean item = this.beans.get(position);
		// A null entry is not bound, so the row keeps its previous content.
		if (null != item) {
			holder.bind(item);
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	/**
	 * Only swaps the list reference; the list view shows the new data after notifyDataSetChanged
	 * is called.
	 */
	public void setBeans(List<FoundCpScoreBean> beans) {
		this.beans = beans;
	}

	public final class GuiJiScoreViewHolder {
		private NetworkImageView image;
		private TextView content;
		private TextView date;
		private TextView dateTitle;
		private String id;

		private GuiJiScoreViewHolder(View convertView) {
			this.image = (NetworkImageView) convertView
					.findViewById(R.id.guangdong_found_guiji_image_id);
			this.content = (TextView) convertView
					.findViewById(R.id.guangdong_found_guiji_content);
			this.date = (TextView) convertView
					.findViewById(R.id.guangdong_found_guiji_date);
			this.dateTitle = (TextView) convertView
					.findViewById(R.id.guangdong_found_guiji_item_date_title_id);
		}

		public void bind(FoundCpScoreBean bean) {
			// A thumb that is null or fails UIUtil.isValidUrl falls back to the local
			// askreply_icon drawable.
			if (null != bean.getThumb() && UIUtil.isValidUrl(bean.getThumb())) {
				image.setImageUrl(bean.getThumb(), imageLoader);
			} else {
				image.setImageResource(R.drawable.askreply_icon);
				
			}
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			content.setText(bean.getDescription());
			// The datetime is parsed to a Date, turned back into a string and then given to the
			// display formatter, so the shown text depends on DateUtil.
			date.setText(DateUtil.getDynamicFormateDate(DateUtil
					.dateToString(DateUtil.getDate(bean.getDatetime()))));
			// The header text is set in both branches, but the header shows only when issamedate
			// is 0; any other value hides it.
			if (bean.getIssamedate() == 0) {
				this.dateTitle.setText(DateUtil.getDynamicFormateDate2(DateUtil
						.dateToString(DateUtil.getDate(bean.getDatetime()))));
				this.dateTitle.setVisibility(View.VISIBLE);
			} else {
				this.dateTitle.setText(DateUtil.getDynamicFormateDate2(DateUtil
						.dateToString(DateUtil.getDate(bean.getDatetime()))));
				this.dateTitle.setVisibility(View.GONE);
			}

			// Remembers the bound entry's id on the holder.
			this.id = bean.getId();
		}

	}
}
