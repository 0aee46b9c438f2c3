/*
 * List adapter that renders FoundCpBean entries into a recycled row layout, with the constructor's
 * mode deciding which parts of each row appear. getView inflates a row only when no recycled view
 * is given, and keeps its child views in a holder stored as the view's tag. The holder's bind
 * fills the cover, title, date line, enter label and pay icon from one entry. The image loader is
 * taken from RequestManager once per adapter and shared by every row.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.bean.FoundCpBean;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.util.UIUtil;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

import cn.teltaren.xxt.R;

public class FoundCpAdapter3 extends BaseAdapter {
	private LayoutInflater inflater = null;
	private List<FoundCpBean> cpList;
	private ImageLoader imageLoader = RequestManager.getImageLoader();
	private Context context;
	/**
	 * Mode 1 shows the recent-date line; MODE_HIDE_ENTER hides the enter label; any other value
	 * hides the date and shows the label. The constructor always overwrites this default.
	 */
	private int mode = 1;
	public static final int MODE_HIDE_ENTER = 10;

	public FoundCpAdapter3(Context context, List<FoundCpBean> dataSources, int mode) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.cpList = dataSources;
		this.mode = mode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CpViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.study_cp_list_item_simple_layout, null);
			holder = new CpViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CpViewHolder) convertView.getTag();
		}

		FoundCpBean entry = cpList.get(position);
		// A null entry leaves a recycled row showing whatever it last bound.
		if (null != entry) {
			holder.bind(entry);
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
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	private class CpViewHolder {

		private NetworkImageView coverView;
		private TextView titleView;
		private TextView dtView;
		private TextView enterView;
		private ImageView payIcon;

		private CpViewHolder(View convertView) {
			coverView = (NetworkImageView) convertView.findViewById(R.id.study_cplist_item_image_view);
			titleView = (TextView) convertView.findViewById(R.id.study_cplist_item_title_text_view);
			dtView = (TextView) convertView.findViewById(R.id.study_cplist_item_dt_text_view);
			enterView = (TextView) convertView.findViewById(R.id.study_cplist_item_enter_bt);
			payIcon = (ImageView) convertView.findViewById(R.id.is_pay_image_view);
		}

		public void bind(FoundCpBean entry) {

			// The cover URL is only set when the thumb is non-empty and passes isValidUrl.
			// Otherwise the image view is cleared.
			String imgUrl = entry.getThumb();
			if (!StringUtil.isEmpty(imgUrl) && UIUtil.isValidUrl(imgUrl)) {
				coverView.setImageUrl(imgUrl, imageLoader);
			} else {
				// Passing null clears an image left over from the recycled row's earlier entry.
				coverView.setImageUrl(null, imageLoader);
			}

			coverView.setScaleType(ImageView.ScaleType.FIT_XY);
			titleView.setText(entry.getName());

			if (mode == 1) {

				// If dt is missing or not a number, the parse failure is swallowed and -1 goes to
				// the date formatter.
				long dt = -1;
				try {
					dt = Long.parseLong(entry.getDt());
				} catch (Exception e) {
				}
				String dtHead = context.getResources().getString(R.string.study_cp_list_simple_recent_dt);
				dtView.setText(dtHead + DateUtil.getModularizationDateForMsgNotice(dt));
				dtView.setVisibility(View.VISIBLE);
			} else {
				dtView.setVisibility(View.GONE);
			}
			if (mode != MODE_HIDE_ENTER) {
				enterView.setVisibility(View.VISIBLE);
			} else {
				enterView.setVisibility(View.GONE);
			}

			// 针对教师界面做的付费布局的处理
			if ("cn.teltaren.xxt.android.teacher".equals(context.getPackageName())
					|| "cn.teltaren.xxt.zhejiang".equals(context.getPackageName())){
				if(BaseApplication
						.getCurrentRole().getUserType() != 1) {
					// isPay values 1, 2 and 3 show the icon when the user type is not 1; user type
					// 1 never sees it.
					if (1 == entry.getIsPay()||2 == entry.getIsPay()||3 == entry.getIsPay()) {
						payIcon.setVisibility(View.VISIBLE);
					} else {
						payIcon.setVisibility(View.GONE);
					}
				} else {
					payIcon.setVisibility(View.GONE);
				}
			}
		}
	}
}
