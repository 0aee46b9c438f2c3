/*
 * Renders one report row per HomeworkBaseBean: a title, a horizontal bar whose width grows with
 * the bean's percent, and a caption that joins the bean's count with the percent. getPercent() is
 * read as a fraction here and multiplied by 100 for both the bar and the caption. The report
 * adapters in this package use the value as it comes. Row views are recycled through a holder
 * stored in the view tag.
 */
package cn.teltaren.xxt.adapter;

import cn.teltaren.xxt.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.xxt.bean.homework.HomeworkBaseBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 通用回执报表适配器
 */
public class HomeworkBaseAdapter extends ArrayAdapter<HomeworkBaseBean> {
	private Context context;
	private LayoutInflater inflater;
	private List<HomeworkBaseBean> items;
	private int layoutResId;

	public HomeworkBaseAdapter(Context context, int layoutResId,
			List<HomeworkBaseBean> objects) {
		super(context, layoutResId, objects);
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = objects;
		this.layoutResId = layoutResId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeworkBaseViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, null);
			holder = new HomeworkBaseViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_report_title);
			holder.percentBar = convertView.findViewById(R.id.v_report_percent);
			holder.percentText = (TextView) convertView.findViewById(R.id.tv_report_percent);
			convertView.setTag(holder);
		} else {
			holder = (HomeworkBaseViewHolder) convertView.getTag();
		}

		HomeworkBaseBean item = items.get(position);
		
		// The cast requires the bar's parent in the row layout to be a LinearLayout; any other
		// parent type makes this line throw ClassCastException.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.percentBar.getLayoutParams();
		// Width is the percent (getPercent() times 100) times 5 pixels, truncated, with a fixed
		// height of 20.
		lp.width = (int) (item.getPercent() * 100 * 5);
		lp.height = 20;
		holder.percentBar.setLayoutParams(lp);
		
		holder.titleView.setText(item.getTitle());
		
		// Pattern "#" prints no decimals and rounds half-even. A percent of 0.125 gives 12.5,
		// shown as "12", while 0.375 gives 37.5, shown as "38".
		DecimalFormat df = new DecimalFormat("#");
		// With a count of 3 and a percent of 0.25, the caption reads "3人占25%".
		holder.percentText.setText(item.getCount()+"人占" + df.format(item.getPercent() *100) + "%");
		
		return convertView;
	}

	public final class HomeworkBaseViewHolder {
		public TextView titleView;
		public View percentBar;
		public TextView percentText;
	}
}
