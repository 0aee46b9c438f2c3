package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

import java.util.HashMap;

import calendar.date.DateItem;
import cn.teltaren.xxt.R;

/**
 * Caldroid grid adapter that draws each day cell with custom backgrounds and two-digit day
 * numbers. The tv2 bar shows only on the cell equal to getToday().
 */
public class CalendarCellAdapter extends CaldroidGridAdapter {

    public CalendarCellAdapter(Context context, int month, int year,
                               HashMap<String, Object> caldroidData,
                               HashMap<String, Object> extraData) {
        super(context, month, year, caldroidData, extraData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View cellView = convertView;


        // For reuse
        if (convertView == null) {
            cellView = inflater.inflate(R.layout.custom_cell, null);
        }
        
        // setBackgroundResource can replace a view's padding with the drawable's own, so the
        // padding is captured before any background is set.
        int top = cellView.getPaddingTop();
        int left = cellView.getPaddingLeft();
        int bottom = cellView.getPaddingBottom();
        int right = cellView.getPaddingRight();

        TextView tv1 = (TextView) cellView.findViewById(R.id.tv1);
        TextView tv2 = (TextView) cellView.findViewById(R.id.tv2);

        // Reset to black on every bind, because a recycled cell may still carry white or grey
        // text.
        tv1.setTextColor(Color.BLACK);
        // Get dateTime of this cell
        DateItem dateItem = this.datetimeList.get(position);
        Resources resources = context.getResources();
		// If both flags end up true, the cell is in neither selectedDates nor the range handled
		// below, and it gets the plain white style.
		boolean shouldResetDiabledView = false;
		boolean shouldResetSelectedView = false;

            // Handle selected dates
            if (selectedDates!=null&&selectedDates.indexOf(dateItem)!=-1) {
            	// A date in both selectedDates and disableDates gets the red-bordered blue oval; a
            	// date only in selectedDates gets the solid blue oval.
            	if(disableDates!=null&&disableDates.indexOf(dateItem)!=-1){
            		tv1.setBackgroundResource(R.drawable.public_oval_solid_blue_border_red);
            	}else {
            		tv1.setBackgroundResource(R.drawable.solid_oval_bg_blue);
    			}
            	tv1.setTextColor(Color.WHITE);
				if(dateItem.equals(getToday())){
					tv2.setVisibility(View.VISIBLE);
					tv2.setBackgroundResource(R.drawable.bg_blue_rectangle_no_corners_shape);
				}else {
					tv2.setVisibility(View.GONE);
				}
            	cellView.setBackgroundResource(R.drawable.cell_bg);
            	

			} else {
				shouldResetSelectedView = true;
			}
        
        // Customize for disabled dates and date outside min/max dates
        if ((this.minDateTime != null && dateItem.isBefore(this.minDateTime))
                   || (this.maxDateTime != null && dateItem.isAfter(this.maxDateTime))
                   || (disableDates != null && disableDates
                           .indexOf(dateItem) != -1)) {
            // This branch covers dates before minDateTime, after maxDateTime, or in disableDates. A
            // cell already styled as selected above is restyled here.
            if(selectedDates!=null&&selectedDates.indexOf(getToday())!=-1&& dateItem.equals(getToday())){
            	tv1.setBackgroundResource(R.drawable.public_oval_solid_blue_border_red);
            	tv1.setTextColor(Color.WHITE);
                tv2.setBackgroundResource(R.drawable.bg_blue_rectangle_no_corners_shape);
	      		cellView.setBackgroundResource(R.drawable.cell_bg);
            }else if(selectedDates!=null&&selectedDates.indexOf(dateItem)!=-1){
            	tv1.setBackgroundResource(R.drawable.public_oval_solid_blue_border_red);
            	tv1.setTextColor(Color.WHITE);
                tv2.setVisibility(View.INVISIBLE);
	      		cellView.setBackgroundResource(R.drawable.cell_bg);
            }else{
            	tv1.setTextColor(CaldroidFragment.disabledTextColor);
                // A CaldroidFragment.disabledBackgroundDrawable of -1 picks the red oval style. Any
                // other value is used as a background resource id.
                if(CaldroidFragment.disabledBackgroundDrawable == -1) {
            		tv1.setBackgroundResource(R.drawable.oval_bg_red);
            		tv1.setTextColor(Color.BLACK);
	                tv2.setBackgroundResource(R.drawable.bg_blue_rectangle_no_corners_shape);
		      		cellView.setBackgroundResource(R.drawable.cell_bg);
                } else {
                	cellView.setBackgroundResource(CaldroidFragment.disabledBackgroundDrawable);
                }
            }

            if(dateItem.equals(getToday())){
            	tv2.setVisibility(View.VISIBLE);
                tv2.setBackgroundResource(R.drawable.bg_blue_rectangle_no_corners_shape);
	      		cellView.setBackgroundResource(R.drawable.cell_bg);
            }else{
            	tv2.setVisibility(View.GONE);
	      		cellView.setBackgroundResource(R.drawable.cell_bg);
            }
        } else {
            shouldResetDiabledView = true;
        }
        
        // Plain cells and cells outside the current month
        if((shouldResetDiabledView && shouldResetSelectedView) || dateItem.getMonth().intValue() != month){ 
        	if(dateItem.equals(getToday())){
                tv1.setBackgroundColor(Color.WHITE);
                tv1.setTextColor(Color.BLACK);
	      		cellView.setBackgroundResource(R.drawable.cell_bg);
	      		tv2.setVisibility(View.VISIBLE);
	      		tv2.setBackgroundResource(R.drawable.bg_blue_rectangle_no_corners_shape);
            }else{
            	if(dateItem.getMonth().intValue() != month){
            		 tv1.setTextColor(resources
	                         .getColor(R.color.common_gray));
	                 tv1.setBackgroundColor(resources
	                         .getColor(R.color.study_item_bg));
	            		cellView.setBackgroundColor(resources
	                         .getColor(R.color.study_item_bg));
	             		tv2.setVisibility(View.GONE);
            	}else{
	            	tv1.setBackgroundColor(Color.WHITE);
	                tv1.setTextColor(Color.BLACK);
		      		cellView.setBackgroundResource(R.drawable.cell_bg);
		      		tv2.setVisibility(View.GONE);
            	}
            }
        }

        // Days 1 to 9 get a leading zero, so 7 shows as "07" while 12 stays "12".
        if(dateItem.getDay()>0&&dateItem.getDay()<10){
        	tv1.setText("0"+dateItem.getDay());
        }else{
	        tv1.setText("" + dateItem.getDay());
        }

        // Recover the padding read before the backgrounds were set
        cellView.setPadding(left, top, right, bottom);
        // Set custom color if required
        setCustomResources(dateItem, cellView, tv1);

        return cellView;
    }
    
}
