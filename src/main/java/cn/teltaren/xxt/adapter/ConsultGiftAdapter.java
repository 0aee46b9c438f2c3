/*
 * Binds consult and gift rows. Each row shows a title, a date formatted from the item's numeric
 * timestamp string, one of two "view" labels chosen by status, and a network image loaded through
 * Volley. Both labels share one click listener, which reads the item from the view tag and opens
 * BrowserActivity with its url, title and id.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.bean.ZiXunLiPinItemBean;
import cn.teltaren.xxt.ui.BrowserActivity;
import cn.teltaren.xxt.util.UIUtil;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯实体列表的Apdater
 */
public class ConsultGiftAdapter extends BaseListAdapter<ZiXunLiPinItemBean> {

	private Context context;
	private ArrayList<ZiXunLiPinItemBean> items=null;
	/**
	 * Shared Volley image loader from RequestManager; each row's NetworkImageView fetches through
	 * it.
	 */
	private ImageLoader imageLoader=RequestManager.getImageLoader();
	/**
	 * One listener instance serves every row. The clicked item travels in the view's tag, not in
	 * the listener.
	 */
	private ConsultItemClickListener clickListener=new ConsultItemClickListener();

	public ConsultGiftAdapter(Context context,List<ZiXunLiPinItemBean> items){
		this.context=context;
		// The cast requires callers to pass an ArrayList; any other List type fails here with
		// ClassCastException.
		this.items=(ArrayList<ZiXunLiPinItemBean>) items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ZiXunLiPinItemBean messageItem = getItem(position);
		View mView=null;
		// Reuses the recycled row when one is given. No holder is kept, so findViewById runs again
		// on every bind.
		if(convertView==null){
			mView=LayoutInflater.from(context).inflate(R.layout.zixunmesslist_item, null);
		}else{
			mView=convertView;
		}

		TextView messTitle_tv=(TextView) mView.findViewById(R.id.zixun_messlist_item_title_id);
		TextView messWord_tv=(TextView) mView.findViewById(R.id.zixun_messlist_item_chakan_id1);
		TextView messWord_tv1=(TextView) mView.findViewById(R.id.zixun_messlist_item_chakan_id2);
		TextView messTime_tv=(TextView) mView.findViewById(R.id.zixun_messlist_item_date_id);
		NetworkImageView messImg_tv=(NetworkImageView) mView.findViewById(R.id.zixun_messlist_item_image_id2);

		messTitle_tv.setText(messageItem.getTitle());
		// getDt() must be a numeric string; Long.parseLong throws NumberFormatException on null or
		// non-numeric text.
		String time=DateUtil.dateToString(DateUtil.getDate(Long.parseLong(messageItem.getDt())));
		messTime_tv.setText(DateUtil.getDynamicFormateDate(time));
		messWord_tv.setOnClickListener(clickListener);
		// Tags are set on every bind; otherwise a recycled label would open an earlier row's item.
		messWord_tv.setTag(messageItem);
		messWord_tv1.setOnClickListener(clickListener);
		messWord_tv1.setTag(messageItem);
		// Status 1 and 3 show the second label and status 2 shows the first. Any other status
		// keeps whatever visibility the recycled view had. getStatus() must not be null.
		if(messageItem.getStatus().equals("1")){
			messWord_tv.setVisibility(View.GONE);
			messWord_tv1.setVisibility(View.VISIBLE);
		}else if(messageItem.getStatus().equals("2")){
			messWord_tv.setVisibility(View.VISIBLE);
			messWord_tv1.setVisibility(View.GONE);
		}else if(messageItem.getStatus().equals("3")){
			messWord_tv.setVisibility(View.GONE);
			messWord_tv1.setVisibility(View.VISIBLE);
		}
		// A null URL clears the image, so a recycled row does not keep the previous row's picture.
		if(!StringUtil.isEmpty(messageItem.getImage())&&UIUtil.isValidUrl(messageItem.getImage())){
			messImg_tv.setImageUrl(messageItem.getImage(), imageLoader);
		}else{
			messImg_tv.setImageUrl(null, imageLoader);
		}


		mView.setTag(messageItem);
		return mView;
	}

	private class ConsultItemClickListener implements View.OnClickListener{
		@Override
		public void onClick(View arg0) {		
			ZiXunLiPinItemBean items=(ZiXunLiPinItemBean) arg0.getTag();
			Intent mIntent = new Intent(context,BrowserActivity.class);
			mIntent.putExtra("url",items.getUrl());
			mIntent.putExtra("type", 1);
			mIntent.putExtra("title", items.getTitle()==null?"":items.getTitle());
			// NEW_TASK is required when an activity is started from a non-Activity context.
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// getId() must parse as an int, because the extra is sent as an int and not as a
			// string.
			mIntent.putExtra("id", Integer.parseInt(items.getId()));
			context.startActivity(mIntent);
		}		
	}

}
