/*
 * List adapter that renders PictureItem posts: each row shows the avatar, name and text, plus a
 * NoScrollGridView of the post's images when it has any. Row views are reused through a holder in
 * the view tag. The grid gets a new NetworkImageGridAdapter and PictureItemClickListener on every
 * bind, so a tap refers to the item currently shown. Tapping a grid image calls openPager, which
 * starts ImagePagerActivity on that image.
 */
package cn.teltaren.xxt.ui.image;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import cn.teltaren.xxt.R;

public class PictureListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;

	private ArrayList<PictureItem> pictures;

	public PictureListAdapter(Context context, ArrayList<PictureItem> pictures) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.pictures = pictures;
	}

	@Override
	public int getCount() {
		return pictures == null ? 0 : pictures.size();
	}

	@Override
	public Object getItem(int position) {
		return getPicture(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the PictureItem, not from the row position.
		return getPicture(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PictureItemViewHolder pictureItemViewHolder = null;
		if (convertView == null) {
			pictureItemViewHolder = new PictureItemViewHolder();
			// Inflated with no parent, so the layout's root layout parameters are not used.
			convertView = inflater.inflate(R.layout.list_item, null);
			pictureItemViewHolder.avatarView = (ImageView) convertView
					.findViewById(R.id.avator);
			pictureItemViewHolder.nameView = (TextView) convertView
					.findViewById(R.id.name);
			pictureItemViewHolder.contentView = (TextView) convertView
					.findViewById(R.id.content);
			pictureItemViewHolder.gridView = (NoScrollGridView) convertView
					.findViewById(R.id.gridView);
			convertView.setTag(pictureItemViewHolder);
		} else {
			pictureItemViewHolder = (PictureItemViewHolder) convertView
					.getTag();
		}
		PictureItem picture = getPicture(position);
		// The avatar loads through the Universal Image Loader singleton, which is a different
		// loader from the Volley one the grid uses.
		ImageLoader.getInstance().displayImage(picture.avatarUrl,
				pictureItemViewHolder.avatarView);
		pictureItemViewHolder.nameView.setText(picture.name);
		pictureItemViewHolder.contentView.setText(picture.content);
		// Posts with a null or empty url array hide the grid entirely.
		if (picture.imageUrls != null && picture.imageUrls.length > 0) {
			pictureItemViewHolder.gridView.setVisibility(View.VISIBLE);
			pictureItemViewHolder.gridView.setAdapter(new NetworkImageGridAdapter(
					picture.imageUrls, context));
			pictureItemViewHolder.gridView
					.setOnItemClickListener(new PictureItemClickListener(this, picture));
		} else {
			pictureItemViewHolder.gridView.setVisibility(View.GONE);
		}

		return convertView;
	}

	public PictureItem getPicture(int index) {
		return pictures.get(index);
	}

	/**
	 * Starts ImagePagerActivity from the adapter's context, with the whole url array under
	 * image_urls and the tapped position under image_index.
	 */
	final void openPager(int position, String[] imageUrls) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", imageUrls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}
	private static class PictureItemViewHolder {
		public TextView nameView;
		public ImageView avatarView;
		TextView contentView;
		NoScrollGridView gridView;
	}

}
