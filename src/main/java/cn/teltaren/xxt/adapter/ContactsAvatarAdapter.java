/*
 * Binds a list of contacts to rows that each show a name and a round avatar, for a horizontal list
 * item layout. Rows are recycled through a ViewHolder kept in the view's tag. Each bind loads the
 * avatar from its thumbnail URL through the shared Volley ImageLoader, or clears it when the URL
 * is empty or invalid. The contact list is held by reference, so changes to it only show after
 * notifyDataSetChanged.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.CircleImageView;

import com.android.volley.toolbox.ImageLoader;

import cn.teltaren.xxt.R;

import java.util.List;

public class ContactsAvatarAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ContactsInformation> contacts;
    /**
     * Taken from RequestManager, so every adapter instance loads through the same loader and its
     * cache.
     */
    ImageLoader imageLoader;

    public ContactsAvatarAdapter(Context context,
            List<ContactsInformation> contacts) {
        this.context = context;
        this.contacts = contacts;
        this.imageLoader = RequestManager.getImageLoader();
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    /**
     * Returns the position itself, not the contact; callers that need the contact must index the
     * list they passed in.
     */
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

        ViewHolder holder;
        // A new row is inflated only when there is no view to recycle; its child views are looked
        // up once and kept in the holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.add_horizontal_list_item, null);
            holder.avatarImage = (CircleImageView) convertView
                    .findViewById(R.id.img_list_item);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.text_list_item);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // Name and avatar are set on every bind, so a recycled row never keeps the previous
        // contact's data.
        ContactsInformation bean = contacts.get(position);
        holder.nameText.setText(bean.getName());

        String imgUrl = bean.getAvatarThumb();
        // Only a non-empty URL that UIUtil.isValidUrl accepts is requested; otherwise this bind
        // clears the avatar view.
        if (!StringUtil.isEmpty(imgUrl) && UIUtil.isValidUrl(imgUrl)) {
            holder.avatarImage.setImageUrl(imgUrl, imageLoader);
        } else {
            holder.avatarImage.setImageUrl(null, imageLoader);
        }

        return convertView;
    }

    private static class ViewHolder {
        private TextView nameText;
        private CircleImageView avatarImage;
    }
}
