/*
 * Grid adapter that shows each ClassItem as a button labelled with its name. Button taps go
 * through ClassClickListener to selectClass, which has an empty body here. Views are reused
 * through a ViewHolder, and a new click listener is set on every bind so that a recycled button
 * reports its current position.
 */
package cn.teltaren.xxt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.ClassItem;

import java.util.List;

@SuppressLint("NewApi")
public class ClassSelectAdapter2 extends BaseAdapter {
    private Context context;
    private List<ClassItem> classes;
    private LayoutInflater inflater;
    private GridView gridView;
    private Point size = new Point(0,0);


    public ClassSelectAdapter2(Context context, List<ClassItem> classes) {
        this.classes = classes;
        this.context = context;
        inflater = LayoutInflater.from(context);
        gridView = gridView;
    }


    @Override
    public int getCount() {
        // classes must be non-null; a null list throws NullPointerException here.
        return classes.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as a boxed Integer, not the ClassItem; callers who need the item
        // must read the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        ClassItem item = classes.get(position);
        if (view == null) {
            view = inflater.inflate(R.layout.classes_select_item, null);
            viewHolder = new ViewHolder();
            viewHolder.button= (Button) view.findViewById(R.id.bt_select_classes);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.button.setText(item.getName());
        // Replaced on every bind because a recycled view would otherwise keep the listener holding
        // its old position.
        viewHolder.button.setOnClickListener(new ClassClickListener(this, position));
        return view;
    }

    // Does nothing by default.
    public void selectClass(int position){
    }

    static class ViewHolder {
        Button button;
    }
}
