/*
 * Lists partner entries from a caller-supplied list, inflating the layout id given to the
 * constructor and binding each row through a CpViewHolder kept in the view's tag. The holder looks
 * up the row's image, title, description, price and type views once; on each bind it loads the
 * thumb through the shared Volley ImageLoader, shortens long descriptions and shows the price only
 * when it is non-zero.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.bean.FoundCpBean;
import cn.teltaren.xxt.util.UIUtil;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import cn.teltaren.xxt.R;

import java.util.List;

/**
 * 合作方列表适配器
 * */
public class FoundCpAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private List<FoundCpBean> beans;
	private int layoutId;

	private Context context;

	private ImageLoader imageLoader = RequestManager.getImageLoader();
	private DisplayImageOptions displayOptions;

	/**
	 * The layout must contain every view id CpViewHolder looks up; the list is kept by reference,
	 * so later changes to it appear after notifyDataSetChanged.
	 */
	public FoundCpAdapter(Context ctx, int layoutId, List<FoundCpBean> list) {
		this.context = ctx;
		this.layoutId = layoutId;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.beans = list;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CpViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					layoutId, null);
			// The holder is created once per inflated view and caches the child views, so later
			// binds of a recycled row skip findViewById.
			holder = new CpViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CpViewHolder) convertView.getTag();
		}

		// A null entry leaves the recycled row showing whatever it was last bound to.
		FoundCpBean bean = beans.get(position);
		if (bean != null) {
			holder.bind(bean);
		}

		return convertView;
	}

	final public class CpViewHolder {
		private NetworkImageView imageView;
		private TextView titleView;
		private TextView contentView;
		private TextView priceView;
		private ImageView typeView;

		private FoundCpBean bean;
		private String cpId;

		private CpViewHolder(View headView) {
			imageView = (NetworkImageView) headView
					.findViewById(R.id.found_cplist_item_image_id);
			titleView = (TextView) headView
					.findViewById(R.id.found_cplist_item_title_id);
			contentView = (TextView) headView
					.findViewById(R.id.found_cplist_item_content_id);
			priceView = (TextView) headView
					.findViewById(R.id.found_cplist_item_price_id);

			typeView = (ImageView) headView
					.findViewById(R.id.found_cplist_item_experiencetype_id);
		}

		public void bind(FoundCpBean bean) {

			// The URL is set only when it is non-empty and valid; otherwise a recycled row's
			// previous image is cleared.
			if (!StringUtil.isEmpty(bean.getThumb())
					&& UIUtil.isValidUrl(bean.getThumb())) {
				imageView.setImageUrl(bean.getThumb(), imageLoader);
			} else {
				imageView.setImageUrl(null, imageLoader);
			}
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			titleView.setText(bean.getName());

			if (bean.getDesc() != null) {
				// Descriptions longer than 34 characters are cut to their first 33 plus an
				// ellipsis, e.g. a 40-character text shows as 33 characters and "..."; one of
				// exactly 34 is shown whole.
				contentView.setText(bean.getDesc().length() > 34 ? bean
						.getDesc().substring(0, 33)
						+ "..."
						: bean.getDesc());
			}

			priceView.setVisibility(View.GONE);
			/** 金额为0不显示，不为0才显示 */
			if (bean.getPrice() == 0) {
				priceView.setVisibility(View.GONE);
			} else {
				priceView.setVisibility(View.VISIBLE);
				// The string resource is a format pattern filled with the price, so its
				// placeholder has to match the price's type.
				priceView.setText(String.format(
						context.getResources().getString(
								R.string.found_cplist_item_price_string),
						bean.getPrice()));
			}

			// The experience-type icon is hidden on every bind, whatever the bean holds.
			typeView.setVisibility(View.GONE);
			this.bean = bean;
			this.cpId = bean.getId();

		}

	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int arg0) {
		return beans.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
}
