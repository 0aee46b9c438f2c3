/*
 * Shows a list of class names, one TextView row per ClassItem. The list passed to the constructor
 * is held as given, so changes to it appear once the owner notifies the adapter. getView reuses
 * recycled rows through a ClassViewHolder kept in each row's tag.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.teltaren.xxt.bean.ClassItem;

import cn.teltaren.xxt.R;

import java.util.List;

/**
 * 类描述：班级数据适配器
 */
public class ClassListAdapter extends BaseAdapter {
    /**
     * Keeps the row's name view so that a recycled row skips findViewById.
     */
    public static class ClassViewHolder {
        /** 班级名字 */
        TextView nameView;
    }

    private List<ClassItem> classes;
    private LayoutInflater inflater;
    private PackageManager packageManager;
    private Context context;

    @Override
    public Object getItem(int position) {
        return getClassItem(position);
    }

    public ClassListAdapter(Context context, List<ClassItem> classes) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.classes = classes;
        this.context = context;
        this.packageManager = context.getPackageManager();
    }

    @Override
    public int getCount() {
        return classes.size();
    }

    /**
     * Returns null only when the list itself is null; an index outside the list throws, as
     * List.get does.
     */
    public ClassItem getClassItem(int position) {
        return classes != null ? classes.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.show_circle_select_class_item, null);
            holder = new ClassViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_class);

            convertView.setTag(holder);
        } else {
            // A recycled row always carries the holder set when it was first inflated, because
            // this adapter tags every row it creates.
            holder = (ClassViewHolder) convertView.getTag();
        }

        // 设置班级名称
        ClassItem classItem = getClassItem(position);
        holder.nameView.setText(classItem.getName());

        return convertView;
    }
}
