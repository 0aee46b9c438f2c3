/*
 * List adapter for a grid of shares that keeps a single choice. checkedStates holds one Boolean
 * per share, and selectedPosition holds the index last chosen, or -1 for none. The constructor and
 * setShares copy the incoming list and call initCheckedStates, which resets both. toggleSelection
 * clears the old choice, flips the new one and redraws. getView copies each flag onto a check box
 * that cannot be clicked, so only toggleSelection changes the choice.
 */
package cn.teltaren.xxt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.teltaren.xxt.bean.BusinessShareListBean;
import cn.teltaren.xxt.ui.BaseApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import cn.teltaren.xxt.R;

public class BusinessShareAdapter extends BaseAdapter {
    /**
     * Always a private copy of the caller's list, so later changes to the caller's list reach the
     * adapter only through setShares.
     */
    private List<BusinessShareListBean> shares = new ArrayList<BusinessShareListBean>();
    private Context context;
    private LayoutInflater inflater;
    BusinessShareListBean currentBean;
    /**
     * -1 means no choice. Any other value is an index into checkedStates whose flag
     * toggleSelection last flipped.
     */
    private int selectedPosition=-1;// 选中的位置   
    /**
     * Parallel to shares: index i is the checked flag for shares.get(i). The two are rebuilt
     * together so their sizes match.
     */
    private Vector <Boolean> checkedStates = new Vector<Boolean>();;

    public BusinessShareAdapter(Context context,
            List<BusinessShareListBean> shares) {
        this.context = context;
        BaseApplication.getCurrentRole();

        inflater = LayoutInflater.from(context);
        if (shares == null) {
            this.shares = new ArrayList<BusinessShareListBean>();
        } else {
            this.shares = new ArrayList<BusinessShareListBean>(shares);
        }
        initCheckedStates();
    }

    public void setShares(List<BusinessShareListBean> shares) {
        this.shares = null;

        if (shares == null) {
            this.shares = new ArrayList<BusinessShareListBean>();

        } else {
            this.shares = new ArrayList<BusinessShareListBean>(shares);
        }

        initCheckedStates();
       
        // Redraws so getView binds the new list and the cleared flags.
        this.notifyDataSetChanged();

    }

    /**
     * Clears the selection and holds one false per share. An empty list adds nothing, and getView
     * then leaves the check boxes as they are.
     */
    private void initCheckedStates() {
        this.checkedStates.clear();
        this.selectedPosition = -1;
        if (this.shares.size() > 0) {
            for (int i = 0; i < this.shares.size(); i++) {
                this.checkedStates.add(false);
            }
        }

    }

    @Override
    public int getCount() {
        return shares != null ? shares.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getShare(position);
    }

    public BusinessShareListBean getShare(int position) {
        // Returns null only for an empty list. On a non-empty list, a position out of range throws
        // from ArrayList.get.
        return (shares != null && shares.size() > 0) ? shares.get(position)
                : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareViewHolder holder;
        final BusinessShareListBean bean = getShare(position);
        if (convertView == null) {
            // Inflated with a null parent, so the parent's layout params are not applied to the
            // item root here.
            convertView = inflater.inflate(R.layout.business_share_grid_item,
                    null);
            holder = new ShareViewHolder();
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.business_share_grid_checkbox);

            holder.nameView = (TextView) convertView
                    .findViewById(R.id.business_share_name);
            
            // The holder is stored on the view so that recycled views skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ShareViewHolder) convertView.getTag();
        }
        // 根据选中列表来设置哪些为选中状态（解决乱的问题）
        if (checkedStates.size() > 0) {
            holder.checkBox.setChecked(checkedStates.elementAt(position));
            // The box cannot take taps, so taps go to the grid item and the state changes only
            // through toggleSelection.
            holder.checkBox.setClickable(false);
        }
       
        holder.nameView.setText(bean.getBusinessName());
        return convertView;
    }

     /**
      * Example: with 2 chosen, toggleSelection(5) sets 2 to false and flips 5 to true, then sets
      * selectedPosition to 5. toggleSelection(2) on the chosen 2 first sets it false, then flips
      * it back to true, so tapping the chosen item again keeps it chosen.
      */
     public void toggleSelection(int position) { 
         if(selectedPosition!=-1){ 
             checkedStates.setElementAt(false,selectedPosition);
         } 
         // A position at or past the size of checkedStates is ignored. The old choice has already
         // been cleared above, and selectedPosition keeps its old value.
         if(checkedStates.size()>0&&checkedStates.size()>position){
                checkedStates.setElementAt(!checkedStates.elementAt(position),position);
                this.selectedPosition= position; 
         }
         this.notifyDataSetChanged(); 
     } 


    /**
     * Holds the check box and name view of one inflated grid item.
     */
    public static class ShareViewHolder {
        CheckBox checkBox;
        TextView nameView;
    }

}
