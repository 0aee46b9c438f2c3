/*
 * Draws BusinessAllStudent rows with avatar, name and phone from BaseListAdapter's item list. Each
 * avatar loads through the inherited imageLoader with rounded corners, disk and memory caching,
 * and default_image as the stub, failure and empty-URI image. Tapping a row hands the student to
 * StudentClickListener, which opens the detail screen from this adapter's activity field.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.xxt.bean.BusinessAllStudent;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import cn.teltaren.xxt.R;

public class BusinessStudentAdapter extends BaseListAdapter<BusinessAllStudent> {
    private LayoutInflater inflater;
    Activity activity;
    private DisplayImageOptions displayOptions;
    private Activity owner;
    public BusinessStudentAdapter(Activity activity, Activity owner) {
        this.activity = activity;
        this.owner = owner;
        inflater = LayoutInflater.from(activity);
        // Built once for each adapter and reused on every row bind. The displayer rounds the
        // corners with a radius of 20 px.
        this.displayOptions = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(20))
                .cacheOnDisc()
                .showImageOnFail(R.drawable.default_image)
                .showStubImage(R.drawable.default_image)
                .showImageForEmptyUri(R.drawable.default_image)
                .cacheInMemory()
                .build();
        // The loader is set up here with a default configuration built from the activity, before
        // any displayImage call in getView.
        imageLoader.init(ImageLoaderConfiguration
                .createDefault(this.activity));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StudentViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.business_student_item,null);
            holder = new StudentViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.business_student_item_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.business_student_item_name);
            holder.phoneView = (TextView) convertView.findViewById(R.id.business_student_item_phone);
            holder.detailsView = (TextView) convertView.findViewById(R.id.business_student_item_details);

            convertView.setTag(holder);
        } else {
            holder = (StudentViewHolder) convertView.getTag();
        }
        final BusinessAllStudent student = getItem(position);
        // Called on every bind, recycled views included, so the icon always switches to the
        // current student's thumb or to the stub while it loads.
        imageLoader.displayImage(student.getUserThumb(), holder.icon, displayOptions);
        holder.nameView.setText(student.getUserName());

        holder.phoneView.setText(student.getPhone());
        // A new listener on each bind keeps a recycled row pointing at the student now at that
        // position.
        convertView.setOnClickListener(new StudentClickListener(this, student));
        return convertView;
    }

    /**
     * Caches the child views of one inflated student row for reuse.
     */
    public final class StudentViewHolder {
        ImageView icon;
        TextView nameView;
        TextView phoneView;
        TextView detailsView;
    }
}
