/*
 * Supplies one page of icon drawable ids to a grid by cutting a slice of up to PAGE_SIZE ids from
 * the full array at the given page index. Each cell is a reused ImageView set to its resource id.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import cn.teltaren.xxt.R;

public class IconPageAdapter extends BaseAdapter {

    private Context context;
    
    private List<Integer> icons;
    
    public static final int PAGE_SIZE = 21;
    
    public IconPageAdapter(Context context, int[] icons, int page) {
        this.context = context;
        
        this.icons = new ArrayList<Integer>();
        
        // For 50 icons on page 2, start is 42 and end is 63, and the loop stops at 50, leaving 8
        // icons; a page past the end of the array gives an empty adapter.
        int start = page * PAGE_SIZE;
        
        int end = start + PAGE_SIZE;
        
        while(start < icons.length && start < end) {
            this.icons.add(icons[start]);
            start++;
        }
    }
    
    @Override
    public int getCount() {
        return icons.size();
    }
    
    @Override
    public Object getItem(int position) {
        return icons.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        IconViewHolder holder = null;
        
        if(convertView == null) {
            holder = new IconViewHolder();
            
            convertView = LayoutInflater.from(context).inflate(R.layout.contact_chat_item, null);
            
            holder.iconView = (ImageView)convertView.findViewById(R.id.btn_gv_item);
            
            // A non-focusable child lets the grid cell itself take focus and item clicks.
            holder.iconView.setFocusable(false);
            
            convertView.setTag(holder);
        } else {
            holder = (IconViewHolder)convertView.getTag();
        }
        
        holder.iconView.setImageResource(icons.get(position));
        
        return convertView;
    }
    
    private static class IconViewHolder {
        
        ImageView iconView;
        
    }
}
