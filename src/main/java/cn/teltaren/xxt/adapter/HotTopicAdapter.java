/*
 * Shows each HotTopicBean as a row with its date, its name and the text from getCommon, using the
 * layout id given to the constructor.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.teltaren.xxt.bean.HotTopicBean;

import java.util.List;

import cn.teltaren.xxt.R;

public class HotTopicAdapter extends ArrayAdapter<HotTopicBean>{
	private List<HotTopicBean> topics = null;
	private int layoutId;
	private LayoutInflater inflater = null;
	private Context context;
	
	public HotTopicAdapter(Context context,int layoutId,List<HotTopicBean> topics){
		super(context,layoutId,topics);
		this.context = context;
		this.layoutId = layoutId;
		this.topics = topics;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated every time instead of reusing convertView. The layout must hold
		// tv_date, tv_name and tv_topic_advice, or setText fails on null.
		convertView = inflater.inflate(layoutId, null);
		HotTopicBean topicBean = topics.get(position);
		TextView tv_date = (TextView)convertView.findViewById(R.id.tv_date);
		TextView tv_name = (TextView)convertView.findViewById(R.id.tv_name);
		TextView tv_topic_advice = (TextView)convertView.findViewById(R.id.tv_topic_advice);
		
		tv_date.setText(topicBean.getDate());
		tv_name.setText(topicBean.getName());
		tv_topic_advice.setText(topicBean.getCommon());
		
		return convertView;
	}
	
	

}
