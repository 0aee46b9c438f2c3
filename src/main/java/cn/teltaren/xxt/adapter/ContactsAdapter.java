/*
 * Adapter for a contact list that shows the name, the phone and a rounded avatar for each
 * ContactsInformation entry. The list is held by reference and can be swapped with setContacts. An
 * avatar thumb is loaded only if UIUtil.isValidUrl accepts it. The image options are built once in
 * the constructor, and the shared ImageLoader instance is set up there before any getView call.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.xxt.bean.ContactsInformation;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import cn.teltaren.xxt.util.UIUtil;

import cn.teltaren.xxt.R;

public class ContactsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<ContactsInformation> contacts;
    private DisplayImageOptions displayOptions;
    /**
     * The process-wide ImageLoader singleton, which the constructor configures.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

	public ContactsAdapter(Context context, Activity activity, ArrayList<ContactsInformation> contacts) {
        this.inflater = LayoutInflater.from(context);
        this.contacts = contacts;

        this.displayOptions = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(20))
                .cacheOnDisc()
                .showImageOnFail(R.drawable.default_image)
                .showStubImage(R.drawable.default_image)
                .showImageForEmptyUri(R.drawable.default_image)
                .cacheInMemory()
                .build();
        // The configuration is built from the context passed to the constructor.
        imageLoader.init(ImageLoaderConfiguration
                .createDefault(context));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;
        if(convertView==null){
            convertView = this.inflater.inflate(R.layout.ctd_list_item,null);
            holder = new ContactViewHolder();
            holder.selectView = (ImageView) convertView.findViewById(R.id.ctd_select);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.ctd_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.ctd_name);
            holder.phoneView = (TextView) convertView.findViewById(R.id.ctd_phone);

            convertView.setTag(holder);
        }else{
            holder = (ContactViewHolder) convertView.getTag();
        }
        // The entry is read after the holder is found. Name, phone and avatar are all set again on
        // each bind, so a recycled row shows only the current contact.
        ContactsInformation info = contacts.get(position);
        holder.nameView.setText(info.getName());
        holder.phoneView.setText(info.getPhone());
        // Only a thumb URL that UIUtil.isValidUrl accepts is loaded; otherwise the empty-URI
        // image is shown.
        if(UIUtil.isValidUrl(info.getAvatarThumb()))
        this.imageLoader.displayImage(info.getAvatarThumb(),holder.avatarView, displayOptions);
        else
        this.imageLoader.displayImage(null, holder.avatarView, displayOptions);
        return convertView;
    }

    @Override
    public int getCount() {
        // contacts must be non-null; a null list from the constructor or setContacts makes this
        // throw.
        return contacts.size();
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must do so before the list view shows the
     * new list.
     */
    public void setContacts(ArrayList<ContactsInformation> contacts) {
        this.contacts = contacts;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    /**
     * Caches the child views of one inflated contact row.
     */
    public final class ContactViewHolder {
        ImageView selectView;
        ImageView avatarView;
        TextView nameView;
        TextView phoneView;
    }
}
