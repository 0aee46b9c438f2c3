/*
 * Lists study entries from a layout id the caller supplies, showing a thumbnail, a description and
 * a formatted date per row. getView reuses the recycled row's holder from its tag and binds each
 * non-null entry. setBeans lets the caller swap the backing list.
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
import cn.teltaren.xxt.bean.StudyGuiJiBean;
import cn.teltaren.xxt.util.UIUtil;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import cn.teltaren.xxt.R;

import java.util.List;

public class StudyGuiJiAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private DisplayImageOptions options;
	/**
	 * Shared Volley loader from RequestManager used by every row's NetworkImageView.
	 */
	private ImageLoader imageLoader = RequestManager.getImageLoader();
	private Context context;
	/**
	 * Caller-supplied row layout; it must contain the study_guiji ids the holder looks up.
	 */
	private int layoutId;

	private List<FoundCpScoreBean> beans;

	public StudyGuiJiAdapter(Context context, int layoutId,
			List<FoundCpScoreBean> beans) {
		this.context = context;
		this.layoutId = layoutId;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.beans = beans;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StudyGuiJiViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					layoutId, null);
			holder = new StudyGuiJiViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (StudyGuiJiViewHolder) convertView.getTag();
		}

		FoundCpScoreBean item = this.beans.get(position);
		// A null entry is not bound, so the row keeps whatever it showed before.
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
	 * Only swaps the list reference; the list view changes after notifyDataSetChanged is called.
	 */
	public void setBeans(List<FoundCpScoreBean> beans) {
		this.beans = beans;
	}

	public final class StudyGuiJiViewHolder {
		private NetworkImageView image;
		private TextView content;
		private TextView date;
		private String id;
		private StudyGuiJiBean guiJiBean;

		private StudyGuiJiViewHolder(View convertView) {
			this.image = (NetworkImageView) convertView
					.findViewById(R.id.study_guiji_image_id);
			this.content = (TextView) convertView
					.findViewById(R.id.study_guiji_content);
			this.date = (TextView) convertView
					.findViewById(R.id.study_guiji_date);
		}

		public void bind(FoundCpScoreBean bean) {
			// A null or invalid thumb falls back to the local askreply_icon drawable instead of a
			// network image.
			if (null!=bean.getThumb()&&UIUtil.isValidUrl(bean.getThumb())) {
				image.setImageUrl(bean.getThumb(), imageLoader);
			} else{
				image.setImageResource(R.drawable.askreply_icon);
			}
			
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			content.setText(bean.getDescription());
			// Parses the datetime, turns it back into a string and formats it for display, so the
			// shown text depends on DateUtil.
			date.setText(DateUtil.getDynamicFormateDate(DateUtil.dateToString(DateUtil.getDate(bean.getDatetime()))));
			this.id = bean.getId();
		}

	}
}
