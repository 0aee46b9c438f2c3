/*
 * Backs a GridView of image groups. getView binds each cell's picture, time label and checkbox,
 * and tags the image view with the group's path so ImageLoadCallback can find the cell when a
 * bitmap arrives later. Check state lives in checkedStates, keyed by position, and selectedPaths,
 * in selection order; both are updated by CheckChangeListener. cellSize is one Point shared by all
 * cells, written by MeasureListener and passed with every load.
 */
package cn.teltaren.xxt.ui.imagescan;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.ui.pic.ImageLoader2;

public class ImageGridAdapter2 extends BaseAdapter{

	
	private Context context;
	List<ImageGroup> items;
	protected LayoutInflater inflater;
	/**
	 * Stays 0x0 until a cell has been measured.
	 */
	Point cellSize = new Point(0, 0);
	/**
	 * A position missing from the map counts as unchecked.
	 */
	HashMap<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();
	GridView gridView;
	List<String> selectedPaths;
	
	/**
	 * CONSTRUCTOR
	 * 
	 * @param context
	 * @param items
	 * @param gridView
	 */
	public ImageGridAdapter2(Context context, List<ImageGroup> items, GridView gridView) {
		this.context = context;
		this.items = items;
		this.gridView = gridView;
		this.inflater = LayoutInflater.from(context);
		selectedPaths = new ArrayList<String>();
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		

		ImageGroup item = items.get(position);
		String path = item.getGroupKey();
		ViewHolder viewHolder = null;

		if (convertView == null) {
			// initiate convert view
			convertView = inflater.inflate(R.layout.grid_child_item, null);
			// initiate view holder
			viewHolder = new ViewHolder();
			viewHolder.image = (MyImageView2) convertView.findViewById(R.id.child_image);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.child_checkbox);
			viewHolder.timeText = (TextView)convertView.findViewById(R.id.timeStr);
			// set measure listener
			viewHolder.image.setOnMeasureListener(new MeasureListener(this));
			// set tag
			convertView.setTag(viewHolder);
		} else {
			// get view holder
			viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.image.setImageResource(R.drawable.friends_sends_pictures_no);// 重用  防止图片先加载一张之前的
		}
		
		// Retagging a recycled view means a late result for its previous path no longer finds it
		// through findViewWithTag.
		viewHolder.image.setTag(path);
		// A new listener per bind carries the current position, and it is set before setChecked
		// below, so that call reports to the listener for this position.
		viewHolder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, position, viewHolder));
		
		// Only groups whose position field is 1 or 2 show a time label; others get empty text so a
		// recycled cell drops an old label.
		if(item.position == 1 || item.position == 2){
			viewHolder.timeText.setText(item.getTimeLabel());
		}else{
			viewHolder.timeText.setText("");
		}
		
		boolean checked = checkedStates.containsKey(position) ? checkedStates.get(position):false;
		viewHolder.checkBox.setChecked(checked);
		
		// A cache hit returns a bitmap now; otherwise the placeholder shows until
		// ImageLoadCallback sets the result.
		Bitmap bitmap = ImageLoader2.getInstance().loadBitmap(path, cellSize, new ImageLoadCallback(this));
		if (null != bitmap) {
			viewHolder.image.setImageBitmap(bitmap);
		} else {
			viewHolder.image.setImageResource(R.drawable.friends_sends_pictures_no);
		}
		
		return convertView;
	}
	
	public static class ViewHolder {
		public CheckBox checkBox;
		public MyImageView2 image;
		public TextView timeText;
	}
	
	@SuppressLint("NewApi")
	final void pulseView(final View view) {
		// Fourteen keyframes shared by both axes: start at half size, overshoot to 1.3 and settle
		// at 1.0, all within 150 ms.
		float scales[] = { 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.1f, 1.2f,
				1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f };
		AnimatorSet set = new AnimatorSet();
		
		set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", scales),
				ObjectAnimator.ofFloat(view, "scaleY", scales));
		set.setDuration(150);
		set.start();
	}
	
	/**
	 * Iterates a HashMap, so positions come back in no set order; only entries stored as true are
	 * included.
	 */
	public List<Integer> getCheckedPositions() {
		List<Integer> results = new ArrayList<Integer>();
		Set<Map.Entry<Integer, Boolean>> entries = checkedStates.entrySet();
		for (Map.Entry<Integer, Boolean> entry : entries) {
			if (entry.getValue()) {
				results.add(entry.getKey());
			}
		}
		return results;
	}
	
	/**
	 * Returns the live list, so later checkbox changes show up in it and edits by the caller
	 * change the adapter's selection.
	 */
	public List<String> getSelectedPaths(){
		return selectedPaths;
	}

}
