/*
 * Shows each HotAppInfoBean as a row with the app's name, its count followed by 人订阅, its size
 * followed by M, and its introduction, using the layout id given to the constructor.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.teltaren.xxt.bean.HotAppInfoBean;

import java.util.List;

import cn.teltaren.xxt.R;

public class HotAppAdapter extends ArrayAdapter<HotAppInfoBean>{
	private List<HotAppInfoBean> items = null;
	private int layoutId;
	private LayoutInflater inflater = null;
	
	public HotAppAdapter(Context context,int layoutId,List<HotAppInfoBean> items){
		super(context,layoutId,items);
		this.layoutId = layoutId;
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so no views are
		// reused. The layout must contain tv_app_name, tv_count, tv_size and tv_introduce, or
		// setText fails on null.
		convertView = inflater.inflate(layoutId, null);
		HotAppInfoBean appInfoBean = items.get(position);
		TextView tv_app_name = (TextView)convertView.findViewById(R.id.tv_app_name);
		TextView tv_count = (TextView)convertView.findViewById(R.id.tv_count);
		TextView tv_size = (TextView)convertView.findViewById(R.id.tv_size);
		TextView tv_introduce = (TextView)convertView.findViewById(R.id.tv_introduce);
		
		tv_app_name.setText(appInfoBean.getAppName());
		tv_count.setText(appInfoBean.getCount()+"人订阅");
		tv_size.setText(appInfoBean.getSize()+"M");
		tv_introduce.setText(appInfoBean.getIntroduce());
		
		return convertView;
	}

}
