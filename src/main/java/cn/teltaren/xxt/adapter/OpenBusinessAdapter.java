/*
 * Lists OpenBussinessItem names and marks with a check image the item whose id equals selectedId.
 * The selection lives only in this adapter. setSelectedId changes it without redrawing, so the
 * caller must call notifyDataSetChanged for the mark to move.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.xxt.R;

import cn.teltaren.xxt.bean.OpenBussinessItem;

import java.util.List;

public class OpenBusinessAdapter extends BaseAdapter{

	private Context context;
	private List<OpenBussinessItem> items = null;
	private String selectedId = "";

	public OpenBusinessAdapter(Context c, List<OpenBussinessItem> i) {
		context = c;
		items = i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OpenBussinessItem item = items.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.grad_chose_item, null);
		}
		// No holder is kept, so both child views are looked up on every call, whether the row is
		// new or recycled.
		TextView contenttv = (TextView) convertView.findViewById(R.id.content_tv);
		ImageView choseImageView = (ImageView) convertView.findViewById(R.id.chose_image_view);
		contenttv.setText(item.getName());

		if (selectedId.equals(item.getId())) {
			choseImageView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the image's space, so row text stays aligned
			// whether or not it is marked.
			choseImageView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public String getSelectedId() {
		return selectedId;
	}

	public void setSelectedId(String selectedId) {
		this.selectedId = selectedId;
	}

}
