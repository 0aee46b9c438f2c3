/*
 * Binds a list of JXBusinessBean items to rows that show a thumbnail, name, description, price,
 * user count, a check box and a detail button, and keeps at most one row checked. The selection is
 * held only as a position index. toggleSelection changes it, and the next getView pass paints
 * every visible check box from it, so callers call notifyDataSetChanged after toggling and after
 * setBusinessList.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.xxt.R;

import cn.teltaren.xxt.bean.JXBusinessBean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BusinessListJXAdapter extends BaseAdapter{
	
	Context context;
	private List<JXBusinessBean> businessList;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * -1 means no row is selected; any other value is a list position, not an item, so it stays on
	 * the same index when the list is replaced.
	 */
	private int selectedPosition = -1;// 选中的位置

	public BusinessListJXAdapter(Context context) {
		this.context = context;
		this.businessList = new ArrayList<JXBusinessBean>();
	}

	@Override
	public int getCount() {
		return businessList.size();
	}

	@Override
	public Object getItem(int position) {
		return businessList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final JXBusinessBean business = businessList.get(position);
		BusinessItemHolder holder;
		if (convertView == null) {
			holder = new BusinessItemHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_view_item_business, null);
			holder.icon = (ImageView)convertView.findViewById(R.id.ivIcon);
			holder.appName = (TextView)convertView.findViewById(R.id.tvAppName);
			holder.introduce = (TextView)convertView.findViewById(R.id.tvIntroduce);
			holder.price = (TextView)convertView.findViewById(R.id.tvPrice);
			holder.userCount = (TextView)convertView.findViewById(R.id.tvUserCount);
			holder.selectedBox = (CheckBox)convertView.findViewById(R.id.cbSelected);
			holder.detailButton = (Button)convertView.findViewById(R.id.btnDetail);
			convertView.setTag(holder);
		} else {
			holder = (BusinessItemHolder) convertView.getTag();
		}
		
		// Both branches are needed because rows are recycled: a reused row would otherwise keep
		// the check state of the item it showed before.
		if (position == selectedPosition) {//判断该项是否被选中，是则表状态为打开，否侧为关闭
			holder.selectedBox.setChecked(true);
        }
        else 
        {
        	holder.selectedBox.setChecked(false);
        }
		
		imageLoader.displayImage(business.getThumb(), holder.icon);
		holder.appName.setText(business.getName());
		holder.introduce.setText(business.getDesc());
		holder.price.setText(business.getPrice());//价格
		holder.userCount.setText(business.getOpenCount());//使用人数
		// A new listener is attached on every bind, so the button refers to the item shown now and
		// not to the one the recycled row held earlier.
		holder.detailButton.setOnClickListener(new BusinessDetailClickListener2(this,business));//详情
		return convertView;
	}
	
	/** 设置单选模式 */
    public void toggleSelection(int position) {
        // Toggling the selected position clears it, e.g. 3 then 3 gives -1; any other value, e.g.
        // 5, replaces it. Nothing is redrawn here.
        if (selectedPosition == position) {
            selectedPosition =-1;
        }
        else {
            selectedPosition = position;
        }
    }
	
	private class BusinessItemHolder {
		ImageView icon;
		TextView appName;
		TextView introduce;
		TextView price;//价格
		TextView userCount;//使用人数
		CheckBox selectedBox;//是否被选中
		Button detailButton;//详情
	}

	
	public void setBusinessList(List<JXBusinessBean> businessList) {
		// A null list is ignored and the previous list stays in place.
		if(businessList != null){
			this.businessList = businessList;
		}
	}

}
