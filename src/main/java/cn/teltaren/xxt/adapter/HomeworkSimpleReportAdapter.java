/*
 * Renders a report row per HomeworkTimeAndEasyItemBean with a title, a bar five pixels wide per
 * percent point, and a caption. The caption gives how many user ids the bean lists, next to the
 * rounded percent. Unlike HomeworkReportAdapter, it does no contact lookup; the count comes only
 * from the comma-separated id string.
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

import cn.teltaren.xxt.bean.homework.HomeworkTimeAndEasyItemBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 作业回执报告适配器
 */
public class HomeworkSimpleReportAdapter extends ArrayAdapter<HomeworkTimeAndEasyItemBean> {
	private Context context;
	private LayoutInflater inflater;
	private List<HomeworkTimeAndEasyItemBean> items;
	private int layoutResId;

	public HomeworkSimpleReportAdapter(Context context, int layoutResId,
			List<HomeworkTimeAndEasyItemBean> objects) {
		super(context, layoutResId, objects);
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = objects;
		this.layoutResId = layoutResId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeworkSimpleReportViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, null);
			holder = new HomeworkSimpleReportViewHolder();

			holder.titleView = (TextView) convertView.findViewById(R.id.tv_report_title);
			holder.percentBar = convertView.findViewById(R.id.v_report_percent);
			holder.percentText = (TextView) convertView.findViewById(R.id.tv_report_percent);

			convertView.setTag(holder);
		} else {
			holder = (HomeworkSimpleReportViewHolder) convertView.getTag();
		}

		HomeworkTimeAndEasyItemBean item = items.get(position);
		
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.percentBar.getLayoutParams();
		// A percent of 62.5 becomes 312.5 and is truncated to a bar 312 pixels wide.
		lp.width = (int) (item.getPercent() * 5);
		lp.height = 20;
		holder.percentBar.setLayoutParams(lp);

		holder.titleView.setText(item.getTitle());
		
		String users = item.getUsers();
		if (users == null) {
			users = "";
		}
		
		// A null getUsers() is treated as an empty string before split is called.
		String[] userArray = users.split(",");
		
		int count = 0;
		
		// String.split drops trailing empty strings but keeps leading and inner ones, and this
		// check skips those. For example, ",7,,9," yields ["", "7", "", "9"] and a count of 2.
		for (String user : userArray) {
			if(!"".equals(user)){
				count++;
			}
		}
		
		DecimalFormat df = new DecimalFormat("#");
		// With ids "7,9" and a percent of 62.5, the caption reads "2人占62%", because "#" rounds
		// half-even.
		holder.percentText.setText(count+"人占" + df.format(item.getPercent()) + "%");

		return convertView;
	}

	public final class HomeworkSimpleReportViewHolder {
		public TextView titleView;
		public View percentBar;
		public TextView percentText;
	}

}
