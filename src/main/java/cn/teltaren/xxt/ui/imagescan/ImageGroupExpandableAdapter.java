/*
 * Drives an animated expandable list in which each group row shows a time label and each group's
 * child is one grid of that group's images. Group rows get a select-all listener and child rows
 * build an ImageGridAdapter over the group's image and thumbnail lists. The limit maxSelectable
 * and the handler are passed down to those listeners and grids, so selection counts from both
 * levels reach the same handler.
 */
package cn.teltaren.xxt.ui.imagescan;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.teltaren.xxt.adapter.AnimatedExpandableListView;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.view.MyGridView;

import java.util.List;

/**
 * <p/>
 * 描述：日期item的adapte
 * <p/>
 */
public class ImageGroupExpandableAdapter extends
        AnimatedExpandableListView.GroupAdapter {
    /**
     * Shared by reference with GroupCheckClickListener, which reads paths from it by position.
     */
    List<ImageGroup> groups;
    private LayoutInflater inflater;
    private Context context;
    int maxSelectable;
    Handler handler;

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildPath(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    /**
     * 构造函数
     *
     * @param context       上下文
     * @param handler       接收选中数量变化的消息
     * @param groups        查询出来的资源数据
     * @param maxSelectable 最多可选的图片数
     */
    public ImageGroupExpandableAdapter(Context context, Handler handler, List<ImageGroup> groups, int maxSelectable) {
        super();
        this.context = context;
        this.groups = groups;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
        this.maxSelectable = maxSelectable;
    }

    /**
     * Assumes the group has a non-null image list; getChildType reports type 0 for groups whose
     * list is null.
     */
    public String getChildPath(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getImagePaths().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getRealChildView(int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;

        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = inflater.inflate(
                    R.layout.view, parent, false);
            holder.gridView = (MyGridView) convertView
                    .findViewById(R.id.GridView_toolbar);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // A new grid adapter is built on every call, including for a recycled row, so the grid
        // always shows the group at this position; nothing is cached between calls.
        ImageGridAdapter adapter = null;
        adapter = new ImageGridAdapter(context, handler, groups.get(groupPosition).getImagePaths(), groups.get(groupPosition).getThumbPaths(), groups.get(groupPosition), holder.gridView, maxSelectable);
        holder.gridView.setAdapter(adapter);
        return convertView;
    }

    @Override
    public int getChildType(int groupPosition) {
        // Type 0 for a group with a null image list, 1 otherwise.
        return groups.get(groupPosition).getImagePaths() == null ? 0 : 1;
    }

    public ImageGroup getGroupItem(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    /**
     * Ids are positions and hasStableIds returns false, so ids shift when groups are inserted or
     * removed.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        final ImageGroup in = groups.get(groupPosition);
        GroupViewHolder holder = null;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = inflater.inflate(
                    R.layout.group_view, parent,
                    false);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.group_time);

            holder.selectAllView = (TextView) convertView
                    .findViewById(R.id.group_check);

            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        holder.timeView.setText(in.getTimeLabel());
        // The label follows the selected flag that GroupCheckClickListener flips, and the adapter
        // refresh after each tap redraws it.
        if (in.getSelected()) {
            holder.selectAllView.setText("取消全选");
        } else {
            holder.selectAllView.setText("全选");
        }
        // The control is hidden on every bind, though its label and click listener are still set.
        holder.selectAllView.setVisibility(View.GONE);
        // A new listener per bind captures the current position and group, so a recycled row never
        // acts on its previous group.
        holder.selectAllView.setOnClickListener(new GroupCheckClickListener(this, groupPosition, in));

        return convertView;
    }


    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public static class GroupViewHolder {
        public MyImageView2 imageView;
        public CheckBox checkBox;
        public TextView timeView;
        public TextView selectAllView;
    }

    private static class ChildViewHolder {
        MyGridView gridView;
    }

}
