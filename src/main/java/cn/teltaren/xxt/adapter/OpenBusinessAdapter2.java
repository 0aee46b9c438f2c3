/*
 * Shows business items in one of two layouts chosen by the layout argument. A value of 1 shows the
 * general layout with the item name; any other value shows the alternate layout with the name, the
 * monthly price and a details link. Clicking the details link opens the item's intro page through
 * OpenBusinessClickListener, which reads the item from the link view's tag. The items themselves
 * come from BaseListAdapter through getItem.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teltaren.xxt.R;

import cn.teltaren.xxt.bean.OpenBussinessItem;

public class OpenBusinessAdapter2 extends BaseListAdapter<OpenBussinessItem> {
    Context context;
    private LayoutInflater inflater;
    private int layoutType = 1; //原来的布局

    public OpenBusinessAdapter2(Context context, int layout) {
        this.context = context;
        this.layoutType = layout;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {

            view = inflater.inflate(R.layout.open_business_list_item, null);
            holder = new ViewHolder();
            holder.generalLayout = (LinearLayout) view.findViewById(R.id.open_business_general_layout);
            holder.itemText = (TextView) view.findViewById(R.id.open_business_list_item_text);

            holder.gzLayout = (RelativeLayout) view.findViewById(R.id.open_business_gz_layout);
            holder.details = (TextView) view.findViewById(R.id.open_business_details);
            holder.tariff = (TextView) view.findViewById(R.id.open_business_tariff);
            holder.content = (TextView) view.findViewById(R.id.open_business_content);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Both layouts are filled on every bind and only their visibility changes, so the type can
        // stay fixed while rows are recycled.
        if (layoutType == 1) {
            holder.generalLayout.setVisibility(View.VISIBLE);
            holder.gzLayout.setVisibility(View.GONE);
        } else {
            //改布局
            holder.gzLayout.setVisibility(View.VISIBLE);
            holder.generalLayout.setVisibility(View.GONE);
        }
        OpenBussinessItem item = getItem(position);
        holder.itemText.setText(item.getName());
        holder.content.setText(item.getName());
        // The price is concatenated with the per-month suffix, so a price of 10 shows as "10元/月".
        holder.tariff.setText(item.getPrice() + "元/月");

        // The tag is reset on every bind so that a recycled row's link opens the item it currently
        // shows.
        holder.details.setTag(item); //存储数据


        holder.details.setOnClickListener(new OpenBusinessClickListener(this));
        return view;
    }

    static class ViewHolder {

        LinearLayout generalLayout;
        TextView itemText; //general

        TextView tariff;
        TextView details;//业务说明
        TextView content;// 介绍
        RelativeLayout gzLayout;
    }
}
