/*
 * Adapter for a list of group messages. Each row shows the sender, the content, a formatted date,
 * and a badge whose background is tinted grey when the read flag is 1. Views are looked up once
 * per inflated row and kept in a holder stored in the row's tag, so recycled rows skip
 * findViewById.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.utils.BitmapTintUtil;

import java.util.List;

public class HomeworkListAdapter3 extends BaseAdapter {

    private Context context;
    private List<SendGroupsMsgBean> beans;
    public static final int HOMEWORK_CODE = 21;

    public HomeworkListAdapter3(Context context, List<SendGroupsMsgBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        HomeworkViewHolder holder;
        if (convertView == null) {
            holder = new HomeworkViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.homework_newlist_item, null);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.homework_title);
            holder.contentView = (TextView) convertView
                    .findViewById(R.id.homework_text);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.homework_time);
            holder.badgeView = (TextView) convertView
                    .findViewById(R.id.new_homework_icon);
            // Makes the title non-focusable; a focusable child in a ListView row can keep the row
            // itself from receiving item clicks.
            holder.titleView.setFocusable(false);
            convertView.setTag(holder);
        } else {
            holder = (HomeworkViewHolder) convertView.getTag();
        }

        SendGroupsMsgBean bean = beans.get(position);
        holder.titleView.setText(bean.getSenderName());
        holder.contentView.setText(bean.getContent());

        // getDt() is turned into a string and parsed back to a long before DateUtil formats it, so
        // the value must be numeric.
        String dtstrString = String.valueOf(bean.getDt());
        holder.timeView.setText(DateUtil.getModularizationDate(DateUtil
                .getDate(Long.parseLong(dtstrString))));

        int countCount = bean.getIsReaded();
        // Value 1 tints the badge background opaque grey (0xFF888888). Other values restore the
        // plain badge background.
        if (countCount == 1) {
            // The badge bitmap is decoded and tinted again on every bind of a row whose flag is 1.
            Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.new_msg_count_bg);
            Drawable d = new BitmapDrawable(BitmapTintUtil.tint(b, 0xFF888888));
            holder.badgeView.setBackgroundDrawable(d);
        } else {
            // This branch must also set the background; otherwise a recycled badge would keep the
            // grey tint of an earlier row.
            holder.badgeView.setBackgroundResource(R.drawable.new_msg_count_bg);
        }

        return convertView;
    }

    /**
     * Holds the four looked-up views of one inflated row.
     */
    private static class HomeworkViewHolder {
        TextView titleView;
        TextView contentView;
        TextView timeView;
        TextView badgeView;
    }
}
