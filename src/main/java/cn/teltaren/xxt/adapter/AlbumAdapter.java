/*
 * Fills a grid of class album cells, each showing a cover image through the shared Universal Image
 * Loader instance above a scrolling name label. Views are recycled through an AlbumViewHolder kept
 * in the view tag. Every bind recomputes the cover height from the item width given at
 * construction.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import cn.teltaren.xxt.bean.ClassAlbum;
import cn.teltaren.xxt.ui.student.StudentFragment;
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.view.AlwaysMarqueeTextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cn.teltaren.xxt.R;

public class AlbumAdapter extends BaseListAdapter<ClassAlbum> {
	private Context context;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();;
	private int itemWidth = 0;
    private android.widget.LinearLayout.LayoutParams layoutParams;
	private Activity activity;

	public AlbumAdapter(Context context,StudentFragment activity,int itemWidth) {
		this.context = context;
		this.itemWidth = itemWidth;
		this.activity =activity;
		displayOptions = ImageUtil.getDisplayImageOptions();
		// The singleton loader is initialised with the library's default configuration for this
		// context before any getView call uses displayImage.
		this.imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}
	
	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		AlbumViewHolder holder;
		if(view == null){
			view = View.inflate(context, R.layout.myclass_gridview_item, null);
			holder = new AlbumViewHolder();
			view.setTag(holder);
			holder.cover = (ImageView) view.findViewById(R.id.study_icon);
			holder.nameView= (AlwaysMarqueeTextView) view.findViewById(R.id.study_name);
		}else{
			holder = (AlbumViewHolder)view.getTag();
		}
		
		ClassAlbum album = getItem(position);

		// Cover height is half of the item width less 16, using integer division: an itemWidth of
		// 200 gives (200 - 16) / 2 = 92, and an odd remainder is dropped.
		int bWidth = (itemWidth - 16)/2;
		// The cast needs the cover's parent in the layout to be a LinearLayout, or a
		// ClassCastException is thrown; the layoutParams field only holds the last bound row's
		// params.
		layoutParams = (android.widget.LinearLayout.LayoutParams)holder.cover.getLayoutParams();
		layoutParams.height = bWidth;
		holder.cover.setLayoutParams(layoutParams);

		imageLoader.displayImage(album.getCover(), holder.cover,displayOptions);
		holder.cover.setScaleType(ScaleType.FIT_XY);
		// Type "1" shows the album name as it is; any other type, including null, appends the
		// classmate's album suffix to the name.
		if("1".equals(album.getType())){
			holder.nameView.setText(album.getName());
		}else{
			holder.nameView.setText(album.getName()+"同学的相册");
		}
	
		return view;
	}
	
	public static class AlbumViewHolder{
		ImageView cover;
		AlwaysMarqueeTextView nameView;
	}



}
