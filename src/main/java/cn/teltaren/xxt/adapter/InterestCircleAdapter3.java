/*
 * Shows up to four SquareBean entries, each as a round thumbnail above its name, loaded through
 * the shared Volley ImageLoader. When more than four are given, the constructor copies the first
 * four into a separate list. getCount reports that list's size, so the grid never asks for a fifth
 * cell even though the superclass still holds the full list.
 */
package cn.teltaren.xxt.adapter;

import cn.teltaren.xxt.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.xxt.bean.SquareBean;
import cn.teltaren.xxt.view.CircleImageView;

import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class InterestCircleAdapter3 extends ArrayAdapter<SquareBean> {
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader = RequestManager.getImageLoader();
	private List<SquareBean> data;
	private int layoutResId;

	public InterestCircleAdapter3(Context context, int layoutResId,
			List<SquareBean> objects) {
		super(context, layoutResId, objects);
		this.context = context;
		inflater = LayoutInflater.from(context);
		// 最多显示前4个
		if(objects.size()>4){
			data= new ArrayList<SquareBean>();
			for(int i=0;i<4;i++){
				data.add(objects.get(i));
			}
		}else{
			data = objects;
		}
		
		this.layoutResId = layoutResId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InterestCircleViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, null);
			holder = new InterestCircleViewHolder();

			holder.titleView = (TextView) convertView
					.findViewById(R.id.txt_fj_interest_circle_gridview_item);
			holder.avatarView = (CircleImageView) convertView
					.findViewById(R.id.img_fj_interest_circle_gridview_item);

			convertView.setTag(holder);
		} else {
			holder = (InterestCircleViewHolder) convertView.getTag();
		}

		SquareBean bean = data.get(position);
		// Set on every bind, so a recycled cell always gets the current entry's thumbnail URL.
		holder.avatarView.setImageUrl(bean.getThumb(), imageLoader);
		
		holder.titleView.setText(bean.getName());
		
		return convertView;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	public final class InterestCircleViewHolder {
		public TextView titleView;
		public CircleImageView avatarView;
	}

}
