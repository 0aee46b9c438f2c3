/*
 * Shows a list of ClassItem entries as checkboxes whose checked state mirrors each item's
 * check-group flag. Rows are recycled through a CheckBoxHolder kept in the view tag. Every bind
 * installs a new click listener that flips the flag on the item itself, so selections live in the
 * list given to the constructor and survive scrolling. After each flip onSelectionChanged is
 * called; it is an empty hook that subclasses can override.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import cn.teltaren.xxt.bean.ClassItem;

import cn.teltaren.xxt.R;

import java.util.List;

public class ClassSelectAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    List<ClassItem> classes;
    private Context context;
    private PackageManager packageManager;

    @Override
    public Object getItem(int position) {
        return getClassItem(position);
    }

    public ClassSelectAdapter(Context mContext, List<ClassItem> classes) {
        super();
        this.context = mContext;
        inflater = LayoutInflater.from(this.context);
        this.classes = classes;
        context = mContext;
        packageManager = mContext.getPackageManager();
    }

    @Override
    public int getCount() {
        // Requires the list given to the constructor to be non-null.
        return classes.size();
    }

    public ClassItem getClassItem(int index) {
        return classes != null ? classes.get(index) : null;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        CheckBoxHolder holder = null;
        View view = null;
        if (convertView == null) {
            view = inflater.inflate(R.layout.circle_select_class_item,
                    null);
            holder = new CheckBoxHolder();
            holder.checkBox = (CheckBox) view
                    .findViewById(R.id.cb_class);
            view.setTag(holder);

        } else {
            view = convertView;
            holder = (CheckBoxHolder) view.getTag();
        }

        // Every bind sets the checked state from the item, so a recycled checkbox never keeps the
        // previous row's state.
        final ClassItem item = getClassItem(position);
        holder.checkBox.setText(item.getName());
        if (item.isCheckGroup()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        // The listener captures this row's item and position, and it is replaced when the recycled
        // row is bound again, so a tap always changes the item currently shown.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isCheckGroup()) {
                    item.setCheckGroup(false);
                } else {
                    item.setCheckGroup(true);
                }
                onSelectionChanged(position, position);
            }
        });

        return view;
    }

    /**
     * Receives the tapped position in both arguments, and the body is empty.
     */
    public void onSelectionChanged(int position, int imgPosition) {

    }

    public static class CheckBoxHolder {

        CheckBox checkBox;

    }
}
