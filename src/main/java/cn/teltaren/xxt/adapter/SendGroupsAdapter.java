/*
 * Lists sent group messages with title, thumbnail and formatted date. Tapping a row's show view
 * opens the message in WebViewActivity through OpenWebViewClickListener, which reads this
 * adapter's package-private context.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.http.image.AsynchImageLoaderUtil;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import cn.teltaren.xxt.R;

public class SendGroupsAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater inflater;
	private List<SendGroupsMsgBean> items;

	public SendGroupsAdapter(Context context,List<SendGroupsMsgBean> items) {
		super();
		this.context = context;
		inflater= LayoutInflater.from(context);
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		if(items==null){
			this.items=new ArrayList<SendGroupsMsgBean>();
		}else{
			this.items = items;
		}
	}

	/**
	 * Only swaps the reference; rows update after notifyDataSetChanged.
	 */
	public void setItems(List<SendGroupsMsgBean> items) {
		this.items = null;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getGroupMessage(position);
	}

	public SendGroupsMsgBean getGroupMessage(int position){
		return items.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SendGroupsViewHolder holder=null;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.public_list_item, null);
			holder=new SendGroupsViewHolder();
			holder.titleView=(TextView)convertView.findViewById(R.id.tv_title);
			holder.imageView=(ImageView)convertView.findViewById(R.id.iv_img);
			holder.showView=(TextView)convertView.findViewById(R.id.tv_show);
			holder.dateView=(TextView)convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		}else{
			holder=(SendGroupsViewHolder) convertView.getTag();
		}
		final SendGroupsMsgBean bean=getGroupMessage(position);
		// The show view's tag carries the position as a string.
		holder.showView.setTag(position+"");
		// A new listener per bind captures this row's bean, so recycled rows open the message they
		// now show.
		holder.showView.setOnClickListener(new OpenWebViewClickListener(this, bean));
		holder.titleView.setText(bean.getTitle());
		// Options enabling disc and memory caching are built anew on every bind and passed to
		// AsynchImageLoaderUtil.getInstance.
		AsynchImageLoaderUtil.getInstance(new DisplayImageOptions.Builder().cacheOnDisc()
				.cacheInMemory().build()).displayImage(bean.getGroupThumb(),holder.imageView);
		// dt goes to a string and back through Long.parseLong, then to a date, a date string and
		// DateUtil's dynamic format. A dt that does not parse as a long throws
		// NumberFormatException.
		String dtString = String.valueOf(bean.getDt());
		holder.dateView.setText(DateUtil.getDynamicFormateDate(DateUtil.dateToString(DateUtil.getDate(Long.parseLong(dtString)))));
		return convertView;
	}
	static class SendGroupsViewHolder{
		TextView titleView,showView,dateView;
		ImageView imageView;
	}
	
	
}
