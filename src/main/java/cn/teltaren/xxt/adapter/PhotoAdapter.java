/*
 * Shows photo groups as list rows, each with a date, a large main image and a strip of square
 * thumbnails. ViewHolder.bind fills a row and records, keyed by the group's dt, a start position
 * in positionByDt and an index-to-path map in pathsByDt. Tapping a thumbnail swaps the main image
 * and stores its index and id in the row's holder. Tapping the main image opens
 * PhotoDetailsActivity with those values, while the item-click and item-selected listeners post a
 * position to the handler passed in.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.xxt.R;

import cn.teltaren.xxt.bean.Photos;
import cn.teltaren.xxt.bean.PhotosItem;
import cn.teltaren.xxt.db.bean.PictureFolder;
import cn.teltaren.xxt.ui.PhotoDetailsActivity;
import cn.teltaren.xxt.util.ActivityNavigator;
import cn.teltaren.xxt.util.LocalImageLoader;
import cn.teltaren.xxt.widget.NewImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PhotoAdapter extends BaseListAdapter<PhotosItem> {
	private Activity activity;
	private DisplayMetrics displayMetrics = new DisplayMetrics();
	private LocalImageLoader localImageLoader;
	private int selectedIndex = 0;
	private long currentDt;
	private PhotoAdapter2 helper;
	private int selectType;
	/**
	 * The dm argument replaces the field's initial DisplayMetrics; all images share one option set
	 * that caches in memory and on disk and shows the same fallback drawable while loading, on
	 * failure and for an empty URI.
	 */
	public PhotoAdapter(Activity activity, ArrayList<PictureFolder> list, DisplayMetrics dm,Handler handler,int selectType) {
		this.activity = activity;
		this.displayMetrics = dm;
		this.selectType = selectType;
		localImageLoader = new LocalImageLoader(this.activity);
		this.handler = handler;
		positionByDt = new HashMap<Long, Integer>();
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().showImageOnFail(R.drawable.gd_album_tab_fail_default)
				.showImageForEmptyUri(R.drawable.gd_album_tab_fail_default)
				.showImageOnLoading(R.drawable.gd_album_tab_fail_default).build();
	}

	public void setSelectedIndex(int i) {
		this.selectedIndex = i;
	}

	public void setCurrentDt(long dt) {
		this.currentDt = dt;
	}
	
	private ClzssViewPagerAdapter viewPagerAdapter;

	/**
	 * Holds one row's views plus the state the click listeners read back through the views' tags:
	 * the group's dt, photo count, shown index and photo id.
	 */
	public final class ViewHolder {
		TextView dateView;
		TextView positionView;
		TextView contentView;
		ImageView mainImage;
		LinearLayout galleryLayout;
		ArrayList<Photos> photos;
		PhotosItem photoItem;
		private int count;
		private long dt;
		private int position;
		private int selectedPos = 0;
		private int flag;
		ArrayList<ImageView> thumbViews = null;
		/**
		 * Stays -1 until bind picks the first photo's id.
		 */
		private long selectedId=-1;

		private ViewHolder(View view) {
			dateView = (TextView) view.findViewById(R.id.class_dt);
			mainImage = (ImageView) view.findViewById(R.id.classviewpager);
			positionView = (TextView) view.findViewById(R.id.class_position);
			contentView = (TextView) view.findViewById(R.id.class_cotent);
			galleryLayout = (LinearLayout) view.findViewById(R.id.class_gallery);
		}
		
		/**
		 * Treats dt as milliseconds since the epoch and formats it in the default time zone, so 0
		 * shows as 1970/01/01 under UTC.
		 */
		private String formatDate(Long dt){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
			return sdf.format(new Date(dt));
		};
		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public ImageView getMainImage() {
			return mainImage;
		}

		public int getSelectedPos() {
			return selectedPos;
		}

		public void setSelectedPos(int selectedPos) {
			this.selectedPos = selectedPos;
		}

		public long getDt() {
			return dt;
		}

		public int getCount() {
			return count;
		}

		public int getFlag() {
			return flag;
		}

		public void setPhotoItem(PhotosItem photoItem) {
			this.photoItem = photoItem;
		}

		public PhotosItem getPhotoItem() {
			return photoItem;
		}

		public void displayMainImage(String path) {
			imageLoader.displayImage(path, mainImage, displayOptions);
		}

		public long getSelectedId() {
			return selectedId;
		}

		public void setSelectedId(long selectedId) {
			this.selectedId = selectedId;
		}
		
		@SuppressWarnings("deprecation")
		public void bind(final PhotosItem photosItem) {
			dt = photosItem.getDt();
			dateView.setText(formatDate(Long.valueOf(dt)));
			setSelectedPos(selectedPos);
			setPhotoItem(photosItem);
			photos = (ArrayList<Photos>) photosItem.getPhotos();
			Collections.sort(photos, new PhotoIdComparator());
			count = photoItem.getCount();
			thumbViews = new ArrayList<ImageView>();
			// A group seen for the first time gets start position 0; an existing entry, such as
			// one set by putPosition, is kept.
			if (!positionByDt.containsKey(photoItem.getDt())) {
				positionByDt.put(photoItem.getDt(), 0);
				setSelectedPos(0);
			}
			// Every bind resets the shown photo to the first one, including on a recycled row.
			setPosition(0);
			setSelectedId(photos.get(0).getId());
			if(photosItem != null){
				imageLoader.displayImage(photos.get(0).getOriginal(), mainImage, displayOptions);
				mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			mainImage.setTag(this);
			mainImage.setOnClickListener(detailClickListener);
			HashMap<Integer, String> pathsParams = new HashMap<Integer, String>();
			galleryLayout.removeAllViews();
			for (int i = 0; i < photos.size(); i++) {
				NewImageView imgView = new NewImageView(activity);
				// Five thumbnails fit across after 20 px of margin, minus 3: on a 1080 px wide
				// screen (1080-20)/5 = 212, so each side is 209 px.
				int size = (activity.getResources().getDisplayMetrics().widthPixels - 20) / 5;
				size = size - 3;
				
				imgView.setPadding(3, 0, 3, 0);
				imgView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
				imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageLoader.displayImage(photos.get(i).getThumb(), imgView, displayOptions);
				// Each thumbnail carries the holder as its tag plus its own path, index and id,
				// which ThumbClickListener reads back.
				imgView.setTag(this);
				imgView.setPath(photos.get(i).getOriginal());
				imgView.setIndex(i);
				imgView.setSelectedid(photos.get(i).getId());
				pathsParams.put(i, photos.get(i).getOriginal());
				galleryLayout.addView(imgView);
			}
			// ThumbClickListener changes the main image only if pathsByDt holds this group's dt.
			pathsByDt.put(photosItem.getDt(), pathsParams);
			for (int index = 0; index < galleryLayout.getChildCount(); index++) {
				galleryLayout.getChildAt(index).setOnClickListener(thumbClickListener);
			}
		}
		
		// Orders photos by descending id
		private class PhotoIdComparator implements Comparator<Object>{

			@Override
			public int compare(Object p1, Object p2) {
				return comparePhotos((Photos) p1,(Photos) p2);
			}
			
			public int comparePhotos(Photos photo1, Photos photo2){
				// Returns 1 when the first id is smaller and -1 otherwise, so larger ids come
				// first.
				int result = -1;
				if (photo1.getId() < photo2.getId()) {
					result = 1;
				}
				return result;
			}
			
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.class_chooser2, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PhotosItem photoItem = null;

		photoItem = getItem(position);
		if (photoItem != null) {
			holder.bind(photoItem);
		}
		return convertView;
	}

	/**
	 * Keyed by a group's dt: bind stores 0 for new groups, putPosition overwrites an entry and
	 * clearPositions empties the map.
	 */
	private HashMap<Long, Integer> positionByDt = new HashMap<Long, Integer>();

	/**
	 * Maps a group's dt to a map from thumbnail index to original image URL; bind fills it.
	 */
	private HashMap<Long, HashMap<Integer, String>> pathsByDt = new HashMap<Long, HashMap<Integer, String>>();


	public void putPosition(long dt, int position) {
		positionByDt.put(dt, position);
	}

	public void clearPositions() {
		positionByDt.clear();
	}

	private DisplayImageOptions displayOptions;
	private DetailClickListener detailClickListener = new DetailClickListener();
	private class DetailClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Only the main image reacts; the bundle carries the group's dt, the shown photo's id,
			// the count, the position, the whole PhotosItem and the adapter's selectType.
			if(v.getId() == R.id.classviewpager){
				ViewHolder holder = (ViewHolder)v.getTag();
				Intent i = new Intent();
				Bundle b = new Bundle();
				b.putInt("type", 1);
				b.putLong("dt", holder.getDt());
				b.putLong("id", holder.getSelectedId());
				b.putInt("count", holder.getCount());
				b.putInt("position", holder.getPosition());
				b.putSerializable("photoitem", holder.getPhotoItem());
				b.putInt("selecttype", selectType);
				ActivityNavigator.startActivity(activity, PhotoDetailsActivity.class, b);
			}
		}
		
	}
	
	private ThumbClickListener thumbClickListener = new ThumbClickListener();
	private class ThumbClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The loop stops on its first pass once the row's dt is in pathsByDt, so at most one
			// update happens; the view must be a NewImageView whose tag is a ViewHolder.
			ViewHolder viewHolder = (ViewHolder)v.getTag();
			List<Photos> photos = viewHolder.getPhotoItem().getPhotos();
			for (int i = 0; i < photos.size(); i++) {
			    if(pathsByDt.containsKey(viewHolder.getDt())){
			    	viewHolder.displayMainImage(((NewImageView)v).getPath());
			    	viewHolder.setPosition(((NewImageView)v).getIndex());
			    	viewHolder.setSelectedId(((NewImageView)v).getSelectedid());
			    	break;
			    }
			}
		}
		
	}
	private Handler handler;
	private ItemClickListener itemClickListener = new ItemClickListener();
	private class ItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The clicked view's tag must be a PhotoAdapter2.PhotoViewHolder; the handler gets
			// what 0, that tag as obj and the holder's position as arg1, and sendMessageAtTime
			// reads 1500 as an uptimeMillis timestamp.
			PhotoAdapter2.PhotoViewHolder holder = (PhotoAdapter2.PhotoViewHolder)view.getTag();
			Message msg = new Message();
			msg.obj = view.getTag();
			msg.what =0;
			msg.arg1 = holder.getPosition();
			handler.sendMessageAtTime(msg, 1500);
		}
		
	}
	
	private ItemSelectedListener itemSelectedListener  = new ItemSelectedListener();
	private class ItemSelectedListener implements AdapterView.OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Sends the same message shape as ItemClickListener, but arg1 is the adapter position.
			Message msg = new Message();
			msg.obj = view.getTag();
			msg.what =0;
			msg.arg1 = position;
			handler.sendMessageAtTime(msg, 1500);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
		
	}
	
}
