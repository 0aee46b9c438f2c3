/*
 * Fills a grid with icon-and-label cells from two parallel lists of resource ids: imageIds
 * supplies each icon and the cell count, and textIds supplies the label at the same index. Each
 * cell's holder, kept on the view tag, also stores the label text, so code holding the view can
 * read it through GridHolder.getDescription.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.teltaren.xxt.view.CircleImageView;

import cn.teltaren.xxt.R;

import java.util.ArrayList;

/**
* @ClassName: ZheJiangGridAdapter 
*/
public class ZheJiangGridAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Integer> textIds;// 文字
	private ArrayList<Integer> imageIds;// 图片

	public ZheJiangGridAdapter(Context context, ArrayList<Integer> imageIds, ArrayList<Integer> textIds) {
		this.context = context;
		this.imageIds = imageIds;
		this.textIds = textIds;
	}

	/**
	 * Only swaps the lists; the caller must call notifyDataSetChanged for the grid to redraw.
	 */
	public void setData(ArrayList<Integer> imageIds, ArrayList<Integer> textIds) {
		this.imageIds = imageIds;
		this.textIds = textIds;
	}

	@Override
	public int getCount() {
		// The cell count follows imageIds alone, so textIds needs at least as many entries or
		// getView throws IndexOutOfBoundsException.
		return imageIds.size();
	}

	@Override
	public Object getItem(int position) {
		return imageIds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GridHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.home_zhejiang_gridview_item, null);
			holder = new GridHolder();
			holder.image = (CircleImageView) convertView.findViewById(R.id.home_zhejiang_gridview_img_id);
			holder.label = (TextView) convertView.findViewById(R.id.home_zhejiang_gridview_text_id);
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}
		if (position != imageIds.size()) {
			holder.label.setText(textIds.get(position));
			if (imageIds.size() > 0)
				holder.image.setImageResource(imageIds.get(position));
			// Resolved to text so the holder carries the label string rather than just its
			// resource id.
			holder.description = context.getResources().getString(textIds.get(position));
		} else {
			holder.label.setText("");
			holder.image.setImageResource(R.drawable.tools_add);
			holder.description = context.getResources().getString(textIds.get(position));
		}
		return convertView;
	}

	// 网格图标
	public static class GridHolder {
		CircleImageView image;
		TextView label;
		String description;

		public String getDescription() {
			return description;
		}
	}
}
