/*
 * Shows content items in a list, each row inflated from a layout id the caller supplies and filled
 * by CpItemHolder.bind. getView creates a holder for a new row, or takes the recycled row's holder
 * from its tag and runs recycleHolder on it first. bind loads the thumbnail through the shared
 * Volley loader, fills the text fields and sets the action button by pay state. On two listed
 * package names it also sets a pay badge.
 */
package cn.teltaren.xxt.adapter.found;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.bean.FoundCpBean;
import cn.teltaren.xxt.listener.StudyCpListViewOnItemClickListener;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.util.UIUtil;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import cn.teltaren.xxt.R;

import java.util.List;

public class BannerAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private DisplayImageOptions options;
	/**
	 * Shared Volley image loader taken from RequestManager when the adapter is created; every
	 * holder's NetworkImageView loads through it.
	 */
	private ImageLoader imageLoader = RequestManager.getImageLoader();
	private Context context;
	/**
	 * Caller-supplied row layout; it has to contain each view id CpItemHolder looks up, or the
	 * holder gets null views.
	 */
	private int layoutId;

	private List<FoundCpBean> cpList;

	public BannerAdapter(Context context, int layoutId, List<FoundCpBean> cpList) {
		this.context = context;
		this.layoutId = layoutId;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.cpList = cpList;
	}

	/**
	 * Hook run on a recycled holder before it is rebound; it is empty here, and subclasses can
	 * override it.
	 */
	protected void recycleHolder(CpItemHolder holder) {
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CpItemHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					layoutId, null);
			holder = new CpItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CpItemHolder) convertView.getTag();
			recycleHolder(holder);
		}

		FoundCpBean item = this.cpList.get(position);
		// A null entry skips bind, leaving the row showing whatever it held last.
		if (null != item) {
			holder.bind(item);
		}

		return convertView;
	}

	@Override
	public int getCount() {
		return cpList.size();
	}

	@Override
	public Object getItem(int position) {
		return cpList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public class CpItemHolder {
		private NetworkImageView image;
		private TextView title;
		private TextView number;
		private TextView content;
		private TextView age;
		private TextView button;
		private String id;
		private FoundCpBean bean;
		private ImageView payImage;

		private CpItemHolder(View convertView) {
			this.image = (NetworkImageView) convertView
					.findViewById(R.id.guangdong_found_cplist_item_image_id);
			this.title = (TextView) convertView
					.findViewById(R.id.guangdong_found_cplist_item_title_id);
			this.content = (TextView) convertView
					.findViewById(R.id.guangdong_found_cplist_item_content_id);
			this.age = (TextView) convertView
					.findViewById(R.id.guangdong_found_cplist_item_age_id);
			this.number = (TextView) convertView
					.findViewById(R.id.guangdong_found_cplist_item_number_id);
			this.button = (TextView) convertView
					.findViewById(R.id.guangdong_cplist_button_id);
			this.payImage = (ImageView) convertView
					.findViewById(R.id.is_pay_image_view);
		}

		public void bind(FoundCpBean bean) {
			// The URL is set only for a non-empty, valid thumb. Otherwise the image view is
			// cleared.
			if (!StringUtil.isEmpty(bean.getThumb())
					&& UIUtil.isValidUrl(bean.getThumb())) {

				image.setImageUrl(bean.getThumb(), imageLoader);

			} else {
				image.setImageUrl(null, imageLoader);
			}
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			title.setText(bean.getName());
			content.setText(bean.getDesc());
			// Fills the age format string; a null age becomes a single space so the placeholder
			// does not receive null.
			age.setText(String.format(
					context.getResources().getString(
							R.string.cplistitem_age_string),
					bean.getAges() == null ? " " : bean.getAges()));
			// Feedback is rendered as HTML. When it is null, the text is cleared.
			if (bean.getFeedback() != null) {
				number.setText(Html.fromHtml(bean.getFeedback()));
			} else {
				number.setText("");
			}

			this.bean = bean;

			// isPay 1 gives the red button labelled 打开; any other value gives the blue one
			// labelled 详情.
			if (this.bean.getIsPay() == 1) {
				this.button
						.setBackgroundResource(R.drawable.xiangqing_red);
				this.button.setText("打开");
			} else {
				this.button
						.setBackgroundResource(R.drawable.xiangqing_blue);
				this.button.setText("详情");
			}
			// The bean is stored on the button's tag, while the click listener is constructed with
			// only the context.
			this.button.setTag(bean);
			this.button.setOnClickListener(new StudyCpListViewOnItemClickListener(
					context));
			this.id = bean.getId();

			// The pay badge is set only for these two package names; in any other package it keeps
			// the visibility it had before. It shows when the current role's user type is not 1
			// and isPay is 1, 2 or 3. For example, user type 2 with isPay 3 shows it, and user
			// type 1 hides it whatever isPay is.
			if ("cn.teltaren.xxt.android.teacher".equals(context.getPackageName())
					|| "cn.teltaren.xxt.zhejiang".equals(context
							.getPackageName())) {
				if (BaseApplication.getCurrentRole().getUserType() != 1
						&& (this.bean.getIsPay() == 1 || this.bean.getIsPay() == 2
								|| this.bean.getIsPay() == 3)) {
					this.payImage.setVisibility(View.VISIBLE);
				} else {
					this.payImage.setVisibility(View.GONE);
				}
			}
		}
	}
}
