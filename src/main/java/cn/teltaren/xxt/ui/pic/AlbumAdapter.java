/*
 * Feeds a grid of albums in which each cell shows the album's name, its image count and a cover
 * image. A cover comes from the shared ImageLoader2 cache at once when it is there. Otherwise the
 * cell shows a placeholder and AlbumImageCallback swaps in the decoded bitmap later, finding the
 * cell by its path tag. AlbumSizeListener writes each cover view's measured size into imageSize,
 * which later loads use as the decode target.
 */
package cn.teltaren.xxt.ui.pic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.teltaren.xxt.R;

import java.util.List;

public class AlbumAdapter extends BaseAdapter {

	private List<AlbumInfo> albums;
	protected LayoutInflater inflater;
	/**
	 * Shared by every cell and updated in place by AlbumSizeListener; while it is still 0 by 0,
	 * covers decode without downsampling.
	 */
	Point imageSize = new Point(0, 0);
	GridView gridView;

	public AlbumAdapter(Context context, List<AlbumInfo> albums,
			GridView gridView) {
		this.albums = albums;
		this.gridView = gridView;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return albums != null ? albums.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return albums != null ? albums.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AlbumInfo album = albums.get(position);
		String imagePath = album.getCoverPath();

		final AlbumViewHolder holder;
		if (convertView == null) {
			holder = new AlbumViewHolder();
			convertView = inflater.inflate(
					R.layout.grid_group_item, null);
			holder.imageView = (MyImageView) convertView
					.findViewById(R.id.group_image);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.group_title);
			holder.countView = (TextView) convertView
					.findViewById(R.id.group_count);
			holder.imageView.setOnMeasureListener(new AlbumSizeListener(this));
			convertView.setTag(holder);
		} else {
			holder = (AlbumViewHolder) convertView.getTag();
			// Without this, a reused cell would keep showing the previous album's cover until the
			// new one loads.
			holder.imageView.setImageResource(R.drawable.friends_sends_pictures_no);
		}
		holder.titleView.setText(album.getName());
		holder.countView.setText(Integer.toString(album.getCount()));
		// The path tag must be set before the load so the callback's findViewWithTag can find this
		// cell; once the cell is retagged to another path, an older result no longer matches it.
		holder.imageView.setTag(imagePath);
		Bitmap bitmap = ImageLoader2.getInstance().loadBitmap(imagePath,
				imageSize, new AlbumImageCallback(this));
		if (bitmap != null) {
			holder.imageView.setImageBitmap(bitmap);
		}else{
			 holder.imageView.setImageResource(R.drawable.friends_sends_pictures_no);
		}
		return convertView;
	}

	public static class AlbumViewHolder {
		public MyImageView imageView;
		public TextView titleView;
		public TextView countView;
	}

}
