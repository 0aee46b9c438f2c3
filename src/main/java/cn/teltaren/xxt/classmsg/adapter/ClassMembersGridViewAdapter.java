/*
 * Shows class members in a grid as a round avatar plus a name. The list comes in through
 * setMembers, which swaps in the list and asks the grid to redraw.
 */
package cn.teltaren.xxt.classmsg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.bean.classmsg.ClassMemberBean;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.CircleImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import cn.teltaren.xxt.R;

public class ClassMembersGridViewAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    private List<ClassMemberBean> members;

    /**
     * The Volley loader used for the avatars, taken once when the adapter is created.
     */
    com.android.volley.toolbox.ImageLoader volleyImageLoader = RequestManager.getImageLoader();

    protected ImageLoader universalImageLoader = ImageLoader.getInstance();

    public ClassMembersGridViewAdapter(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * A null argument becomes an empty list, so after the first call members is never null and
     * getView can index it directly.
     */
    public void setMembers(List<ClassMemberBean> members){
        if(members != null){
            this.members = members;
        }else{
            this.members = new ArrayList<ClassMemberBean>();
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before setMembers is first called the list is null and the count is 0, so the grid
        // requests no cells.
        return this.members != null ? this.members.size():0;
    }

    @Override
    public Object getItem(int position) {
        return this.members != null ? this.members.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder gridViewHolder;
        // Inflates the cell and stores its two child views in a holder only for a new cell;
        // recycled cells reuse that holder.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.classinfo_members_gridview_item, null);
            gridViewHolder = new GridViewHolder();
            gridViewHolder.avatar = (CircleImageView)convertView.findViewById(R.id.groupmember_avatar);
            gridViewHolder.nameText = (TextView)convertView.findViewById(R.id.groupmember_name);
            convertView.setTag(gridViewHolder);
        }else{
            gridViewHolder = (GridViewHolder)convertView.getTag();
        }

        ClassMemberBean bean = members.get(position);
        if(bean != null){
            gridViewHolder.nameText.setText(bean.getUserName());

            //网络读取
            if(!StringUtil.isEmpty(bean.getUserThumb()) && UIUtil.isValidUrl(bean.getUserThumb())){
                gridViewHolder.avatar.setImageUrl(bean.getUserThumb(), volleyImageLoader);
            }else{
                gridViewHolder.avatar.setImageResource(R.drawable.person_face_img);
            }
        }

        return convertView;
    }

    public final class GridViewHolder{
        CircleImageView avatar;
        TextView nameText;
    }
}
