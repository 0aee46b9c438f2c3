/*
 * Grid adapter for choosing local pictures: each cell shows a scaled thumbnail from
 * LocalImageLoader and a check icon that reflects the PictureBean's check flag. Tapping the icon
 * flips that flag, finds the folder entry whose picture has the same path, reports the new state
 * to PickPictureActivity2.setFolderChecked and redraws. Each check icon carries its
 * PictureViewHolder as its tag, so one shared SelectClickListener reads whichever picture a
 * recycled cell shows now.
 */
package cn.teltaren.xxt.adapter;

import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.teltaren.xxt.db.bean.PictureBean;
import cn.teltaren.xxt.db.bean.PictureFolder;
import cn.teltaren.xxt.ui.PickPictureActivity2;
import cn.teltaren.xxt.util.LocalImageLoader;

import java.util.ArrayList;

import cn.teltaren.xxt.R;

public class PictureGridAdapter extends BaseAdapter {

    /**
     * Held by reference; setPictures swaps it and redraws.
     */
    private ArrayList<PictureBean> pictures;
    /**
     * Searched in order by picture path each time a check icon is tapped.
     */
    ArrayList<PictureFolder> folders;
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    private LocalImageLoader imageLoader;
    private PickPictureActivity2 activity;
    private boolean flagE = false;
    private boolean flagF = false;
    /**
     * A single instance serves every cell and tells cells apart by the tapped view's tag.
     */
    private SelectClickListener clickListener = new SelectClickListener();
    public PictureGridAdapter(PickPictureActivity2 activity,
    		ArrayList<PictureBean> pictures,ArrayList<PictureFolder> folders, DisplayMetrics displayMetrics) {
        this.pictures = pictures;
        this.folders = folders;
        this.activity = activity;
        this.displayMetrics = displayMetrics;
        
        imageLoader = new LocalImageLoader(activity);
    }

    public void setPictures(ArrayList<PictureBean> pictures) {
        this.pictures = pictures;
        notifyDataSetChanged();
    }

    public void refresh(Boolean flag) {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.camera_grid,null);
            // Example: on a screen 1080 px wide, 1080 / 4 - 35 = 235, so each cell is a 235 px
            // square. The integer division truncates before 35 is subtracted.
            int imgWidth = (displayMetrics.widthPixels) / 4 - 35 ;
            convertView.setLayoutParams(new AbsListView.LayoutParams(imgWidth , imgWidth));
            // The holder is created only with a new view. Recycled views keep it, and bindPicture
            // replaces its picture.
            convertView.setTag(new PictureViewHolder(convertView));
        }
        PictureBean picture = pictures.get(position);
        PictureViewHolder holder = (PictureViewHolder) convertView
                .getTag();
        // A null entry leaves the recycled cell's old image and check state in place.
        if (picture != null) {
            holder.bindPicture(picture);
        }
        return convertView;
    }

    public class PictureViewHolder {
        private ImageView imageView;
        private ImageView checkView;
        private PictureBean picture;
        private boolean checked;
        public PictureViewHolder(View itemView) {
            this.imageView = (ImageView) itemView.findViewById(R.id.album_grid_item_id);
            this.checkView = (ImageView) itemView.findViewById(R.id.album_grid_check_id);
            // CENTER does not scale the bitmap, so the size shown depends on the bitmap
            // LocalImageLoader delivers.
            this.imageView.setScaleType(ImageView.ScaleType.CENTER);
        }

        public void bindPicture(PictureBean picture) {
            String originalPath = picture.getPath();

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            // Uses the same formula as the cell size in getView, so the target width passed to the
            // loader equals the cell width.
            final int loadWidth = displayMetrics.widthPixels / 4 - 35;
            imageLoader.displayScaled(originalPath, imageView, false,loadWidth);
            // Set on every bind so a recycled cell drops the previous picture's check icon.
            if (picture.isIscheck()) {
                 checkView.setImageResource(R.drawable.camera_check_btn_pre);
            }else{
                checkView.setImageResource(R.drawable.camera_check_btn);
            }
    		
    		checkView.setOnClickListener(clickListener);
    		
            // 保持一个对当前图片的引用,复用则是换掉这个引用
            this.picture = picture;
            
            //把PictureViewHolder赋值给checkout便于convertview重用的时候获取原值
            checkView.setTag(this);
        }

        public PictureBean getPicture() {
            return picture;
        }

    }
    
    private class SelectClickListener implements View.OnClickListener {
        

		@Override
		public void onClick(View v) {
        		//ViewHolder对象即当前被点击checkout的控件的原来持有对象
        		PictureViewHolder dCurrentHolder= (PictureViewHolder) v.getTag();
        		// The picture from the latest bindPicture on this holder, which is the one the
        		// cell shows now.
        		PictureBean picture=dCurrentHolder.getPicture();
        		// checked holds the state before the toggle. Unchecking passes 0 to
        		// setFolderChecked and checking passes 1.
        		boolean checked=picture.isIscheck();
        		picture.setIscheck(!checked);
        		// Only the first folder entry with the same path is updated. With no match, the
        		// bean is still toggled, but the activity is not told.
        		for(int i=0;i<folders.size();i++){
        			if(folders.get(i).getPicturebean().getPath().equals(picture.getPath())){
        				activity.setFolderChecked(folders.get(i),checked?0:1);
        				break;
        			}
        		}
        		// Redraws so the check icon of every visible cell matches the flags again.
        		notifyDataSetChanged();
        }
    }
}
