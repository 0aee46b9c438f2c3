/*
 * Renders each ClassAlbum as a grid cell with a cover image and a marquee name label, reusing
 * recycled cells through AlbumViewHolder. The constructor sets the display options and the item
 * size that every getView call uses. It also initializes imageLoader with the library's default
 * configuration before any cover is loaded.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.teltaren.xxt.R;

import cn.teltaren.xxt.bean.ClassAlbum;
import cn.teltaren.xxt.ui.ClassAlbumActivity;
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.view.AlwaysMarqueeTextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ClassAlbumAdapter extends BaseListAdapter<ClassAlbum>{
	private Activity activity;
	private Context context;
	private int itemSize;
	private DisplayImageOptions displayOptions;
	private LinearLayout.LayoutParams layoutParams;
	/**
	 * itemSize is the pixel width the caller gives for a cell; getView derives every cover height
	 * from it.
	 */
	public ClassAlbumAdapter(Context context,ClassAlbumActivity activity,int itemSize){
		this.context=context;
		this.itemSize=itemSize;
		this.activity=activity;
		displayOptions = ImageUtil.getDisplayImageOptions();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumViewHolder holder;
		if(convertView==null){
			convertView = View.inflate(context,R.layout.myclass_gridview_item, null);
			holder = new AlbumViewHolder();
			holder.cover = (ImageView) convertView.findViewById(R.id.study_icon);
			holder.nameView = (AlwaysMarqueeTextView) convertView.findViewById(R.id.study_name);
			convertView.setTag(holder);
		}else{
			holder = (AlbumViewHolder) convertView.getTag();
		}
		ClassAlbum album=getItem(position);
		
		// Example: an itemSize of 216 gives (216-16)/2 = 100 pixel tall covers; integer division
		// drops any half pixel.
		int postMetaImageH = (itemSize-16)/2;//行宽的一半像素
		// The cast needs the cover's parent in the item layout to be a LinearLayout, because the
		// layout params type comes from the parent.
		layoutParams = (LinearLayout.LayoutParams) holder.cover.getLayoutParams();
		layoutParams.height = postMetaImageH;
		holder.cover.setLayoutParams(layoutParams);
		imageLoader.displayImage(album.getCover(), holder.cover, displayOptions);
		holder.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
		holder.nameView.setText(album.getName());
		return convertView;
	}
	public static class AlbumViewHolder {
		ImageView cover;
		AlwaysMarqueeTextView nameView;
		
	}
}
