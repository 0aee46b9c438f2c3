/*
 * Shows picture folders as one row per distinct date, each row holding a nested grid of that
 * date's pictures and a button that checks or unchecks every picture in the row. The constructor
 * keeps the first folder for each date and builds two lists, dates and pictureGroups, whose
 * indexes match the row positions in uniqueFolders. getView reuses rows through AlbumViewHolder,
 * and a single shared CheckAllListener finds the row's holder through the button's tag. setFolders
 * replaces allFolders without regrouping, so the rows reflect the new folders only after
 * setUniqueFolders runs.
 */
package cn.teltaren.xxt.adapter;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.db.bean.PictureBean;
import cn.teltaren.xxt.db.bean.PictureFolder;
import cn.teltaren.xxt.ui.PickPictureActivity2;
import cn.teltaren.xxt.ui.camera.SubGridView;

import java.util.ArrayList;

public class AlbumGridAdapter extends BaseAdapter {

	private PickPictureActivity2 activity;

	private ArrayList<PictureFolder> uniqueFolders = new ArrayList<PictureFolder>();

	private ArrayList<String> dates = new ArrayList<String>();

	private ArrayList<PictureFolder> allFolders = new ArrayList<PictureFolder>();

	private DisplayMetrics displayMetrics = new DisplayMetrics();

	private ArrayList<ArrayList<PictureBean>> pictureGroups = new ArrayList<ArrayList<PictureBean>>();

	private boolean selectMode = false;

	private boolean allChecked = false;
	private CheckAllListener checkAllListener = new CheckAllListener();

	public AlbumGridAdapter(PickPictureActivity2 activity,
			ArrayList<PictureFolder> uniqueFolders,
			DisplayMetrics displayMetrics) {

		if (this.uniqueFolders != null) {
			this.uniqueFolders.clear();
		}

		// one entry per distinct date
		for (int i = 0; i < uniqueFolders.size(); i++) {
			// A linear search over the dates seen so far keeps only the first folder with each
			// date, e.g. folders dated A, B, A give rows [A, B].
			if (!dates.contains(uniqueFolders.get(i).getDate())) {
				this.uniqueFolders.add(uniqueFolders.get(i));
				dates.add(uniqueFolders.get(i).getDate());
			}
		}

		// group the pictures by date
		for (int i = 0; i < dates.size(); i++) {
			// For dates [A, B] over folders A(p0), B(p1), A(p2), the groups become [[p0, p2],
			// [p1]], and each group is a fresh list.
			ArrayList<PictureBean> _p0 = new ArrayList<PictureBean>();
			ArrayList<PictureBean> _p1 = new ArrayList<PictureBean>();
			for (int j = 0; j < uniqueFolders.size(); j++) {
				if (dates.get(i).equals(uniqueFolders.get(j).getDate())) {
					_p0.add(uniqueFolders.get(j).getPicturebean());
				}
			}

			for (int j = 0; j < _p0.size(); j++) {
				_p1.add(_p0.get(j));
			}
			pictureGroups.add(_p1);
		}

		// This stores the caller's full list, not the deduplicated one, and every row's
		// PictureGridAdapter receives it.
		this.allFolders = uniqueFolders;
		this.activity = activity;
		this.displayMetrics = displayMetrics;

	}

	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
	}

	/**
	 * Nothing is deduplicated here, so each entry becomes its own row even if dates repeat; each
	 * row's pictures come from allFolders, so allFolders must already be current.
	 */
	public void setUniqueFolders(ArrayList<PictureFolder> uniqueFolders) {
		this.uniqueFolders = uniqueFolders;
		dates.clear();
		pictureGroups.clear();
		for (int i = 0; i < uniqueFolders.size(); i++) {
			dates.add(uniqueFolders.get(i).getDate());
			ArrayList<PictureBean> group = new ArrayList<PictureBean>();
			for (int j = 0; j < allFolders.size(); j++) {
				if (dates.get(i).equals(allFolders.get(j).getDate())) {
					group.add(allFolders.get(j).getPicturebean());
				}
			}
			pictureGroups.add(group);
		}
		this.notifyDataSetChanged();
	}

	public void setFolders(ArrayList<PictureFolder> uniqueFolders) {
		this.allFolders = uniqueFolders;
		this.notifyDataSetChanged();
	}

	public boolean isAllChecked() {
		return allChecked;
	}

	public void setAllChecked(Boolean isAllChecked) {
		this.allChecked = isAllChecked;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return uniqueFolders.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, rather than the folder.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.camera_list, null);
			convertView.setTag(new AlbumViewHolder(convertView));
		}

		// This is valid only while uniqueFolders and pictureGroups have the same length and order,
		// which both builders keep.
		PictureFolder folder = uniqueFolders.get(position);

		ArrayList<PictureBean> pictures = pictureGroups.get(position);

		AlbumViewHolder viewHolder = (AlbumViewHolder) convertView.getTag();

		// A null folder leaves a recycled row showing whatever it was last bound to.
		if (null != folder) {
			viewHolder.bind(folder, pictures);
		}

		return convertView;

	}

	public class AlbumViewHolder {

		private TextView titleView;

		private SubGridView gridView;

		private PictureGridAdapter gridAdapter;

		private PictureFolder folder;

		private ArrayList<PictureBean> pictures;

		private TextView checkAllButton;

		/**
		 * Row-level toggle state. It starts false, is reset when the row is bound to another
		 * folder, and otherwise only CheckAllListener changes it.
		 */
		private boolean checked;

		public AlbumViewHolder(View view) {

			checkAllButton = (TextView) view
					.findViewById(R.id.album_grid_item_checkoutall_id);

			titleView = (TextView) view
					.findViewById(R.id.album_grid_item_title_id);

			gridView = (SubGridView) view
					.findViewById(R.id.album_grid_item_grid_id);

		}

		public void bind(PictureFolder folder, ArrayList<PictureBean> pictures) {

			titleView.setText(folder.getDate());

			// Each bind creates a new grid adapter, so scrolling a row back into view rebuilds its
			// grid.
			gridAdapter = new PictureGridAdapter(activity, pictures, allFolders,
					displayMetrics);

			gridView.setAdapter(gridAdapter);

			checkAllButton.setOnClickListener(checkAllListener);

			// Compared by reference: rebinding the same folder keeps the toggle state and label,
			// while a different folder resets them.
			if (this.folder != folder) {
				checked = false;
				checkAllButton.setText(R.string.album_nav_checkoutall_string);
			}

			this.folder = folder;

			this.pictures = pictures;

			titleView.setTag(folder.getDate());

			// CheckAllListener reads this tag to reach the row's holder, so it must be set on
			// every bind.
			checkAllButton.setTag(this);

		}

		public PictureGridAdapter getGridAdapter() {
			return gridAdapter;
		}

		public PictureFolder getFolder() {
			return folder;
		}

		public ArrayList<PictureBean> getPictures() {
			return pictures;
		}

		public boolean isChecked() {
			return checked;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}

	}

	/**
	 * Flips the row's checked flag, swaps the button label between check-all and cancel, sets
	 * every picture in the row to the new state, then hands the list back to the row's grid
	 * adapter.
	 */
	private class CheckAllListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			AlbumViewHolder albumViewHolder = (AlbumViewHolder) v.getTag();

			ArrayList<PictureBean> pictures = albumViewHolder.getPictures();

			if (albumViewHolder.isChecked()) {

				albumViewHolder.setChecked(false);

				albumViewHolder.checkAllButton
						.setText(R.string.album_nav_checkoutall_string);

				for (int i = 0; i < pictures.size(); i++) {
					pictures.get(i).setIscheck(false);
				}

			} else {

				albumViewHolder.setChecked(true);

				albumViewHolder.checkAllButton
						.setText(R.string.cancle);

				for (int i = 0; i < pictures.size(); i++) {
					pictures.get(i).setIscheck(true);
				}

			}

			albumViewHolder.getGridAdapter().setPictures(pictures);

		}

	}
}
