/*
 * List adapter that shows each ClassItem as a single row containing only its name. A row is
 * inflated and given a ClassViewHolder tag only when no recycled view is supplied; otherwise the
 * holder is reused and only the text is rebound.
 */
package cn.teltaren.xxt.ui.classcircle;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.teltaren.xxt.adapter.BaseListAdapter;
import cn.teltaren.xxt.bean.ClassItem;

import cn.teltaren.xxt.R;

/**
 * @description 适配器
 */
public class ClassItemAdapter extends BaseListAdapter<ClassItem> {
	
	
	private LayoutInflater inflater;
	/**
	 * Used only to obtain the inflater.
	 */
	private Context context;
	@SuppressWarnings("unused")
	private Activity activity;
	
	public ClassItemAdapter(Context context,Activity activity){
		this.context=context;
		this.activity=activity;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * For a recycled view, the holder from its tag is reused; for a null view, the layout is
	 * inflated without a parent and a new holder is stored in the tag.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ClassViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.business_class_item, null);
			holder = new ClassViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.business_class_itme_tv);
			convertView.setTag(holder);
		} else {
			holder = (ClassViewHolder) convertView.getTag();
		}
		ClassItem bean = getItem(position);
		holder.nameText.setText(bean.getName());
		return convertView;
	}
	
	public final class ClassViewHolder {
		TextView nameText;
	}
	
	
}
