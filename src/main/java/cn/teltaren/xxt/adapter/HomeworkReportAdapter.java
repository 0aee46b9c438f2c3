/*
 * Renders a report row per HomeworkTimeAndEasyItemBean: a title, a bar and caption sized by the
 * percent, and a grid of the people behind that row. Each id in the bean's comma-separated user
 * string is looked up through ContactsDao. The matching contacts are collected and shown in a
 * nested ContactsAdapter5 grid, and a PersonsVisibilityListener on the row's checkbox shows or
 * hides that grid. The caption's head count comes from the non-empty ids, not from the number of
 * contacts found.
 */
package cn.teltaren.xxt.adapter;

import cn.teltaren.xxt.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.homework.HomeworkTimeAndEasyItemBean;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.ui.image.NoScrollGridView;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 作业回执报告适配器
 */
public class HomeworkReportAdapter extends ArrayAdapter<HomeworkTimeAndEasyItemBean> {
	private Context context;
	private LayoutInflater inflater;
	private List<HomeworkTimeAndEasyItemBean> items;
	private int layoutResId;

	public HomeworkReportAdapter(Context context, int layoutResId,
			List<HomeworkTimeAndEasyItemBean> objects) {
		super(context, layoutResId, objects);
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = objects;
		this.layoutResId = layoutResId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeworkReportViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, null);
			holder = new HomeworkReportViewHolder();

			holder.titleView = (TextView) convertView.findViewById(R.id.tv_report_title);
			holder.percentBar = convertView.findViewById(R.id.v_report_percent);
			holder.percentText = (TextView) convertView.findViewById(R.id.tv_report_percent);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
			holder.personsGrid = (NoScrollGridView) convertView.findViewById(R.id.gv_persons);

			convertView.setTag(holder);
		} else {
			holder = (HomeworkReportViewHolder) convertView.getTag();
		}

		HomeworkTimeAndEasyItemBean item = items.get(position);
		
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.percentBar.getLayoutParams();
		// Percent is used as-is at five pixels per point, so 40 gives a bar 200 pixels wide.
		lp.width = (int) (item.getPercent() * 5);
		lp.height = 20;
		holder.percentBar.setLayoutParams(lp);

		holder.titleView.setText((item.getTitle()==null)?"":item.getTitle());
		
		String[] users = null;
		
		if(item.getUsers() != null){
			users = item.getUsers().split(",");
		}
		
		List<ContactsInformation> children = new ArrayList<ContactsInformation>();
		
		if(users != null){
			// A single SQLException ends the loop. Contacts found for earlier ids stay in the
			// grid, and the remaining ids are skipped.
			try {
				ContactsDao contactsDao =  ContactsDao.getInstance(context);
				for (String userId : users) {
					
					// One id can match several contacts, and all of them are added.
					ArrayList<ContactsInformation> studentInforList = contactsDao.getContactsByStudentId(userId);
					if(studentInforList !=null && studentInforList.size()>0){
						children.addAll(studentInforList);
					}
				}
			} catch (SQLException e) {

				e.printStackTrace();
			}
		}
		
		// A fresh grid adapter is built on every bind, so a recycled row never keeps the previous
		// row's people.
		ContactsAdapter5 adapter = new ContactsAdapter5(context,R.layout.report_persons_item,children);
		
		holder.personsGrid.setAdapter(adapter);
		
		int count = 0;
		
		// Empty pieces left by split, such as the one between doubled commas, are not counted:
		// "12,,34" gives a count of 2.
		if(users != null){
			
			for (String user : users) {
				if(!"".equals(user)){
					count++;
				}
			}
		}
		
		NoScrollGridView personsGrid =  holder.personsGrid;
		// Setting a new listener on each bind replaces the one from the row's previous use, so the
		// checkbox always toggles the grid of the row now shown.
		holder.checkBox.setOnCheckedChangeListener(new PersonsVisibilityListener(this, personsGrid));
		
		DecimalFormat df = new DecimalFormat("#");
		holder.percentText.setText(count+"人占" + df.format(item.getPercent()) + "%");

		return convertView;
	}

	public final class HomeworkReportViewHolder {
		public TextView titleView;
		public View percentBar;
		public TextView percentText;
		public CheckBox checkBox;
		public NoScrollGridView personsGrid;
	}

}
