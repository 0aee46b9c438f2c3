/*
 * Lists grades as groups, with each grade's items from GradeList.getItem as children, for the
 * registration flow. Clicking a child opens the class-selection registration screen through
 * RegistrationOpenListener. That listener takes the school and location values held here, plus the
 * child's name and id copied from itemName and itemId at bind time. Group and child rows share one
 * layout and differ only by their leading spaces.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.teltaren.xxt.bean.GradeList;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;

import cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册二级可扩展列表适配器
 * */
public class GradeExpandableAdapter extends BaseExpandableListAdapter {

	/**
	 * The values from userType through schoolName are set once by the constructor and read by
	 * RegistrationOpenListener when a child is clicked.
	 */
	int userType;
	private List<GradeList> groups = new ArrayList<GradeList>();
	String cityId = "";
	String downTownId = "";
	String schoolId = "";
	String schoolName = "";
	/**
	 * Scratch values filled by getChildView for the child being bound; once binding ends they hold
	 * only the last child bound.
	 */
	String itemName = "";
	String itemId = "";
	Context context;
	private Role role;

	public GradeExpandableAdapter(Context activity,
			List<GradeList> groups, int userType, String cityId,
			String downTownId, String schoolId, String schoolName) {
		this.context = activity;
		this.groups = groups;
		this.userType = userType;
		this.cityId = cityId;
		this.downTownId = downTownId;
		this.schoolId = schoolId;
		this.schoolName = schoolName;
		role = BaseApplication.getCurrentRole();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, and hasStableIds returns false, so the list does not rely on
		// them staying the same across data changes.
		return groupPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Throws if either position is out of range, since both lookups index the lists directly.
		return groups.get(groupPosition).getItem().get(childPosition);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getItem().size();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.registration_list_item, null);
			holder = new GroupViewHolder();
			holder.text = (TextView) convertView
					.findViewById(R.id.registration_list_item_text);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		GradeList grade= groups.get(groupPosition);
		// Group titles are indented by four spaces and child titles by five, so children sit one
		// step further in.
		holder.text.setText("    " + grade.getName());

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.registration_list_item, null);
			holder = new ChildViewHolder();
			holder.text = (TextView) convertView
					.findViewById(R.id.registration_list_item_text);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		GradeList grade= groups.get(groupPosition);
		// itemName and itemId are overwritten on every child bind. They must be set before the
		// listener below is created, because it copies them.
		itemName = ""	
				+ grade
						.getItem().get(childPosition)
						.getName();
		itemId =""+ grade
				.getItem().get(childPosition)
				.getId();
		holder.text.setText("     " + itemName);
		// A new listener is made on each bind, so it captures this child's name and id rather than
		// those of the child bound last.
		holder.text.setOnClickListener(new RegistrationOpenListener(this));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public final class GroupViewHolder {
		TextView text;
	}

	public final class ChildViewHolder {
		TextView text;
	}

}
