/*
 * Adapter for a list of call records: each row shows the phone number, the call time and the
 * duration, formatted by DateUtil. If the record has a name, the row shows the name with a smaller
 * gray phone line below it. If not, the name view is hidden and the phone is drawn larger in
 * black. The record is stored on the row's RecordViewHolder, so any code holding the row view can
 * read it back through getRecord.
 */
package cn.teltaren.xxt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.xxt.bean.CTDContactRecordBean;

import java.util.ArrayList;
import java.util.List;

import cn.teltaren.xxt.R;

@SuppressLint("ResourceAsColor")
public class CallRecordAdapter extends BaseAdapter {

    private List<CTDContactRecordBean> records = new ArrayList<CTDContactRecordBean>();
    private Context context;

    public CallRecordAdapter(Context context, List<CTDContactRecordBean> records) {
        this.context = context;
        // The caller's list is kept by reference, not copied, so changes to it appear after
        // notifyDataSetChanged. getCount and getView need it to be non-null.
        this.records = records;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return records.size();
    }

	public CTDContactRecordBean getRecord(int position) {
        return records.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CTDContactRecordBean mData = records.get(position);
        RecordViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.call_contact_item, null);
            holder = new RecordViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.txt_name);
            holder.phoneView = (TextView) convertView.findViewById(R.id.txt_phone);
            holder.timeView = (TextView) convertView.findViewById(R.id.txt_time);
            holder.useTimeView = (TextView) convertView.findViewById(R.id.txt_use_time);
            convertView.setTag(holder);
        } else {
            holder = (RecordViewHolder) convertView.getTag();

        }
        // A null or empty name takes the else branch. Both branches set visibility, text, color
        // and size, so a recycled row never keeps the other style.
        if (mData != null && mData.getName() != null && !mData.getName().equals("")) {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(mData.getName());
            holder.phoneView.setText(mData.getPhone());
            holder.phoneView.setTextColor(Color.parseColor("#999999"));
            // setTextSize(float) works in sp, so the phone line is 15 sp under a name and 17 sp on
            // its own.
            holder.phoneView.setTextSize(15);
        }else {
            holder.nameView.setVisibility(View.GONE);
            holder.phoneView.setText(mData.getPhone());
            holder.phoneView.setTextColor(Color.parseColor("#000000"));
            holder.phoneView.setTextSize(17);
        }
        // DateUtil turns the raw dt and duration values into display strings, and their units are
        // defined there.
        holder.timeView.setText(DateUtil.CallTime(mData.getDt()));
        holder.useTimeView.setText(DateUtil.CallDurationTime(mData.getDuration()));
        // Set again on every bind, so the tag of a recycled row points at the record it now shows.
        holder.setRecord(mData);
        return convertView;
    }

    /**
     * Caches a row's four text views together with the record last bound to that row.
     */
    public static class RecordViewHolder {
        TextView nameView;
        TextView phoneView;
        TextView timeView;
        TextView useTimeView;
        CTDContactRecordBean record;

        public void setRecord(CTDContactRecordBean record) {
            this.record = record;
        }

        public CTDContactRecordBean getRecord() {
            return record;
        }

    }
}
