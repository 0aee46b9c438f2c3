/*
 * List adapter for a photo album grouped by date. Each row shows one PhotosItem with a date label,
 * a ViewPager of its photos, a gallery strip, a shortened caption and a position counter. The page
 * reached in each group is stored in pageIndexes, keyed by the group's timestamp, and the counter
 * counts five photos per page. Arrow buttons, gallery taps and pager swipes load no data
 * themselves; they update pageIndexes and post delayed Messages to the handler passed in, which
 * the owner must process. Rows are recycled, so bind builds new pager and gallery adapters each
 * time a row is shown.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.Photos;
import cn.teltaren.xxt.bean.PhotosItem;
import cn.teltaren.xxt.db.bean.PictureFolder;
import cn.teltaren.xxt.util.LocalImageLoader;
import cn.teltaren.xxt.widget.MyGallery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PhotoAlbumAdapter extends BaseListAdapter<PhotosItem> {
    private long currentDate;

    private ButtonListener buttonListener = new ButtonListener();
    private GalleryItemListener galleryItemListener = new GalleryItemListener();
    private GallerySelectListener gallerySelectListener = new GallerySelectListener();

    /**
     * Both fields are overwritten on every bind, so they hold only the adapters of the row bound
     * most recently.
     */
    private ClzssViewPagerAdapter pagerAdapter;
    private PhotoAdapter2 galleryAdapter;

    private Activity activity;
    private DisplayMetrics metrics = new DisplayMetrics();

    private LocalImageLoader localImageLoader;

    private int selectedIndex = 0;

    // 记录每组的翻页的下标 key:时间戳   value：页号
    HashMap<Long, Integer> pageIndexes = new HashMap<Long, Integer>();
    // 消息handler
    Handler handler;

    /**
     * 初始化 适配器必须属性
     * @param activity
     * @param photosItem
     * @param metrics
     */
    public PhotoAlbumAdapter(Activity activity,
                             ArrayList<PictureFolder> photosItem, DisplayMetrics metrics, Handler handler) {
        this.activity = activity;
        this.metrics = metrics;
        localImageLoader = new LocalImageLoader(this.activity);
        this.handler = handler;
        // Replaces the map made at the field declaration, so each adapter starts with no page
        // history.
        this.pageIndexes = new HashMap<Long, Integer>();
    }

    /**
     * Writes selectedIndex only; the page stored for each group in pageIndexes is not changed.
     */
    public void setPageIndex(int size) {
        this.selectedIndex = size;
    }

    public void setCurrentDate(long currentDate) {
        this.currentDate=currentDate;
    }

    /**
     * Row view holder that also keeps the state of the bound group: timestamp, photo list, count,
     * local page number and last selected position. It is set as the tag of the row and of both
     * arrow buttons so that listeners can get back to it.
     */
    public final class PhotoHolder {

        private long dt;
        private int count;
        List<Photos> photos;
        private int pageIndex = 0;// 页号
        PhotosItem item;
        TextView dtText;
        TextView contentText;
        TextView positionText;
        ImageView moreCameraView;
        ImageView moreCameraLeftView;
        ViewPager viewPager;
        MyGallery gallery;

        ArrayList<ImageView> pageViews = null;

        /**
         * One-based position of the page last selected in the pager, set by PageChangeListener.
         */
        int currentPosition;

        private PhotoHolder(View view) {
            dtText = (TextView) view.findViewById(R.id.class_dt);
            viewPager = (ViewPager) view.findViewById(R.id.classviewpager);
            positionText = (TextView) view.findViewById(R.id.class_position);
            contentText = (TextView) view.findViewById(R.id.class_cotent);
            gallery = (MyGallery) view.findViewById(R.id.class_gallery);
            moreCameraView = (ImageView) view
                    .findViewById(R.id.classalbum_morecamera_id);
            moreCameraLeftView = (ImageView) view
                    .findViewById(R.id.classalbum_morecamera_left_id);

        }

        private String formatDate(Long date) {
            // A new formatter is made on each call and uses the device's default locale and time
            // zone for the epoch-millisecond timestamp.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
            return formatter.format(new Date(date));
        }

        public ViewPager getViewPager() {
            return viewPager;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public long getDt() {
            return dt;
        }

        public int getCount() {
            return count;
        }

        public int getCurrentPosition() {
            return currentPosition;
        }

        public ImageView getMoreCameraLeftView() {
            return moreCameraLeftView;
        }

        public void setItem(PhotosItem item) {
            this.item = item;
        }

        public PhotosItem getItem() {
            return item;
        }

        public void bind(PhotosItem item) {

            this.dt = item.getDt();
            dtText.setText(formatDate(this.dt));
            setPageIndex(pageIndex);
            // Both arrows carry this holder as their tag so the single shared ButtonListener can
            // tell which row was tapped.
            moreCameraView.setTag(this);
            moreCameraView.setOnClickListener(buttonListener);
            moreCameraLeftView.setTag(this);
            moreCameraLeftView.setOnClickListener(buttonListener);
            this.setItem(item);
            photos = item.getPhotos();
            this.count = this.item.getCount();
            this.pageViews = new ArrayList<ImageView>();
            // 首次进需要初始化
            if (!pageIndexes.containsKey(this.item.getDt())) {
                pageIndexes.put(this.item.getDt(), 0);
                // Only a group seen for the first time resets the holder's own page. For a known
                // group the holder's field is left as it was, and the counter below reads the map
                // instead.
                this.setPageIndex(0);
            }
            // One blank FIT_XY ImageView per photo is handed to the pager adapter as its page
            // views.
            for (int i = 0; i < photos.size(); i++) {
                ImageView imageView = new ImageView(activity);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                pageViews.add(imageView);
            }

            if (photos.size() == 0) {
                positionText.setText("");
            } else {
                // Shows the first photo of the current page over the group total: at page 2 with
                // 23 photos it reads 11/23.
                positionText.setText(String.valueOf(pageIndexes.get(this.item
                        .getDt()) * 5 + 1) + "/" + this.item.getCount());
            }
            pagerAdapter = new ClzssViewPagerAdapter(activity, pageViews,
                    photos, localImageLoader, contentText, dt, item);
            viewPager.setAdapter(pagerAdapter);

            // Descriptions of ten or more characters are cut to their first ten and given "...",
            // so even a 10-character description gains the ellipsis.
            if (photos.size() > 0 && photos.get(0).getDesc() != null) {
                if (photos.get(0).getDesc().length() >= 10) {
                    contentText
                            .setText(photos.get(0).getDesc().substring(0, 10)
                                    + "...");
                } else {
                    contentText.setText(photos.get(0).getDesc());
                }
            } else {
                contentText.setText("");
            }
            viewPager.setOnPageChangeListener(new PageChangeListener(this));
            galleryAdapter = new PhotoAdapter2(activity, photos, metrics,
                    viewPager, localImageLoader);
            // Moves the gallery left with a negative left margin computed from the screen width.
            layoutGallery(gallery);
            // The gallery is given a new empty list, not the image views that were handed to the
            // pager.
            pageViews = new ArrayList<ImageView>();
            gallery.setAdapter(galleryAdapter);
            gallery.setViews(pageViews);
            gallery.setOnItemClickListener(galleryItemListener);
            gallery.setCallbackDuringFling(true);
            // Only children that exist at this moment get the holder tag; right after setAdapter
            // and before layout there may be none.
            for (int i = 0; i < gallery.getChildCount(); i++) {
                gallery.getChildAt(i).setTag(this);
            }
        }

        private void layoutGallery(Gallery gallery) {
            // Example with a 1080-pixel screen: itemWidth is 1080/4-10 = 260. The screen is wider
            // than that, so padding is 1080-260-50 = 770 and the left margin becomes -770.
            int screenWidth = metrics.widthPixels;
            int itemWidth = (metrics.widthPixels / 4) - 10;
            int padding = 0;
            if (screenWidth <= itemWidth) {
                padding = (screenWidth / 2) - (itemWidth / 2);
            } else {
                padding = screenWidth - itemWidth - 50;
            }
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) gallery
                    .getLayoutParams();
            mlp.setMargins(-padding, 0, mlp.rightMargin, 0);
        }
    }

    /**
     * Lets callers set the stored page for a group timestamp; bind and the listeners read that
     * value.
     */
    public void putPageIndex(long dt, int pageIndex) {
        pageIndexes.put(dt, pageIndex);
    }

    /**
     * After clearing, each group is treated as new on its next bind and its page is reset to 0.
     */
    public void clearPageIndexes() {
        pageIndexes.clear();
    }

    /**
     * One instance serves the right and left arrows of every row; the row comes from the
     * PhotoHolder stored as the button's tag.
     */
    private class ButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Right arrow: the group's page goes up by one with no upper limit here. A group
            // missing from the map jumps straight to page 1.
            if (v.getId() == R.id.classalbum_morecamera_id) {
                PhotoHolder pholder = (PhotoHolder) v.getTag();

                if (pageIndexes.containsKey(pholder.getItem().getDt())) {
                    int pageIndex = pageIndexes.get(pholder.getItem().getDt());
                    pholder.setPageIndex(pageIndex + 1);
                    pageIndexes.put(pholder.getItem().getDt(), pageIndex + 1);
                } else {
                    pageIndexes.put(pholder.getItem().getDt(), 1);
                    pholder.setPageIndex(1);
                }

                // Message what 2 carries the holder in obj, the new page in arg1 and the direction
                // in arg2 (1 forward, -1 back), and is delivered after 100 ms.
                Message msg = new Message();
                msg.obj = v.getTag();
                msg.what = 2;
                msg.arg1 = pholder.getPageIndex();
                msg.arg2 = 1;
                handler.sendMessageDelayed(msg, 100);
            } else if (v.getId() == R.id.classalbum_morecamera_left_id) {
                PhotoHolder pholder = (PhotoHolder) v.getTag();

                if (pageIndexes.containsKey(pholder.getItem().getDt())) {
                    int pageIndex = pageIndexes.get(pholder.getItem().getDt());
                    // Neither the holder's nor the stored page is lowered below 0, and arg1 is
                    // read from the holder.
                    if (pageIndex > 0) {
                        pholder.setPageIndex(pageIndex - 1);
                        pageIndexes
                                .put(pholder.getItem().getDt(), pageIndex - 1);
                    }
                } else {
                    // Left arrow on a group not yet in the map: its page is stored as 0.
                    pageIndexes.put(pholder.getItem().getDt(), 0);
                    pholder.setPageIndex(0);
                }
                Message msg = new Message();
                msg.obj = v.getTag();
                msg.what = 2;
                msg.arg1 = pholder.getPageIndex();
                msg.arg2 = -1;
                handler.sendMessageDelayed(msg, 100);
            }
        }
    }

    /**
     * A gallery tap posts message what 0 after 1.5 s, with the tapped view's tag in obj and its
     * position in arg1. The tapped view's tag must be a PhotoAdapter2.PhotoViewHolder or the cast
     * throws.
     */
    private class GalleryItemListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position,
                                long id) {

            PhotoAdapter2.PhotoViewHolder holder = (PhotoAdapter2.PhotoViewHolder) v
                    .getTag();
            Message msg = new Message();
            msg.obj = v.getTag();
            msg.what = 0;
            msg.arg1 = holder.getPosition();
            handler.sendMessageDelayed(msg, 1500);
        }
    }

    /**
     * Posts the same what 0 message as a tap, but takes arg1 from the adapter position rather than
     * from a view holder.
     */
    private class GallerySelectListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            Message msg = new Message();
            msg.obj = view.getTag();
            msg.what = 0;
            msg.arg1 = position;
            handler.sendMessageDelayed(msg, 1500);

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Inflates class_chooser only when no view is recycled and binds on every call; a null item
     * leaves the row showing its previous content.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.class_chooser, null);
            holder = new PhotoHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (PhotoHolder) convertView.getTag();
        }
        PhotosItem item = getItem(position);
        if (item != null) {
            holder.bind(item);

        }
        return convertView;
    }
    /**
     * Made for one holder on each bind. Every page selection updates the caption and counter and
     * posts message what 1, with the gallery in obj and the page in both args, after 1.5 s.
     */
    final class PageChangeListener implements ViewPager.OnPageChangeListener {
        final PhotoHolder holder;

        PageChangeListener(PhotoHolder holder) {
            this.holder = holder;
        }

        public void onPageScrollStateChanged(int position) {
        }
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }
        public void onPageSelected(int position) {
            int pageIdx = 0;
            // A group missing from the map is added at page 0, so the counter below never unboxes
            // a null value.
            if (pageIndexes.containsKey(holder.item.getDt())) {
                pageIdx = pageIndexes.get(holder.item.getDt());

            } else {
                pageIndexes.put(holder.item.getDt(), 0);
            }

            // Applies the same ten-character caption rule as bind to the selected photo.
            if (holder.photos.get(position).getDesc() != null) {
                if (holder.photos.get(position).getDesc().length() >= 10) {
                    holder.contentText.setText(holder.photos.get(position).getDesc()
                            .substring(0, 10) + "...");
                } else {
                    holder.contentText.setText(holder.photos.get(position).getDesc());
                }
            } else {
                holder.contentText.setText("");
            }
            // The counter is page*5 plus the one-based pager position: page 1 with position 2
            // shows 8 over the total.
            holder.positionText.setText(String.valueOf(pageIndexes.get(holder.item.getDt()) * 5 + (position + 1)) + "/" + holder.item.getCount());
            holder.currentPosition = position + 1;
            Message msg = new Message();
            msg.obj = holder.gallery;
            msg.what = 1;
            msg.arg1 = position;
            msg.arg2 = position;
            handler.sendMessageDelayed(msg, 1500);
        }
    }

}
