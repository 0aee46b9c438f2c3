/*
 * Shows a list with exactly one row, a banner made of six bundled drawables: a swipeable ViewPager
 * of the images above a row of 220-pixel thumbnails of the same images. getView inflates or reuses
 * the row through BannerViewHolder and rebuilds the page images on every call. It hands them to a
 * new MyViewPagerAdapter and attaches a PageChangeListener2 that reads pageImages and the holder
 * to keep the "current/total" label up to date.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.xxt.R;

import java.util.ArrayList;

public class BannerAdapter
    extends BaseAdapter
{
    /**
     * getView fills only dateText, viewPager, positionText, contentText and container and keeps
     * the holder as the row view's tag.
     */
    public final class BannerViewHolder
    {
        
        TextView dateText;
        LinearLayout container;
        TextView positionText;
        TextView contentText;
        ViewPager viewPager;
        Gallery gallery;
        ImageView image;
    }


    /**
     * The order of this array sets both the page order and the thumbnail order, and its length is
     * the total shown in the position label.
     */
    private int imageResIds[] = {
        R.drawable.image1, R.drawable.image2, R.drawable.image3, R.drawable.image4, R.drawable.image5, R.drawable.student_1
    };
    /**
     * Package-private so PageChangeListener2 can read its size, and replaced with a new list on
     * every getView call.
     */
    ArrayList<ImageView> pageImages;
    private MyViewPagerAdapter pagerAdapter;
    private Activity activity;

    public BannerAdapter(Activity activity)
    {
        this.activity = activity;
    }

    public int getCount()
    {
        // A single row, so the list always shows one banner whatever position is asked for.
        return 1;
    }

    public Object getItem(int position)
    {
        return Integer.valueOf(position);
    }

    public long getItemId(int position)
    {
        return (long)position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        BannerViewHolder holder;
        if(null == convertView)
        {
            convertView = View.inflate(activity, R.layout.all_clzss_item, null);
            holder = new BannerViewHolder();
            holder.dateText = (TextView)convertView.findViewById(R.id.dt);
            holder.viewPager = (ViewPager)convertView.findViewById(R.id.viewpager);
            holder.positionText = (TextView)convertView.findViewById(R.id.position);
            holder.contentText = (TextView)convertView.findViewById(R.id.cotent);
            holder.container = (LinearLayout)convertView.findViewById(R.id.layout);
            convertView.setTag(holder);
        } else
        {
            holder = (BannerViewHolder)convertView.getTag();
        }
        // Page views are built separately from the thumbnails, because an Android view can have
        // only one parent at a time.
        pageImages = new ArrayList<ImageView>();
        for(int i = 0; i < imageResIds.length; i++)
        {
            ImageView imageView = new ImageView(activity);
            imageView.setImageResource(imageResIds[i]);
            imageView.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
            pageImages.add(imageView);
        }

        // The label starts on the first page, so with six images it reads "1/6".
        holder.positionText.setText((new StringBuilder("1")).append("/").append(pageImages.size()).toString());
        pagerAdapter = new MyViewPagerAdapter(activity, pageImages);
        holder.viewPager.setAdapter(pagerAdapter);
        holder.viewPager.setOnPageChangeListener(new PageChangeListener2(this, holder));
        android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(new android.view.ViewGroup.LayoutParams(220, 220));
        // Clearing first keeps a reused row from gaining a second set of thumbnails on top of the
        // old ones.
        holder.container.removeAllViews();
        for(int i = 0; i < imageResIds.length; i++)
        {
            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(lp);
            imageView.setPadding(10, 5, 10, 5);
            imageView.setImageResource(imageResIds[i]);
            holder.container.addView(imageView);
        }

        return convertView;
    }




}
