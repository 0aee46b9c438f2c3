/*
 * Keeps the host access fragment's noAccessGrid in step with a check box, showing the grid when
 * checked and hiding it when unchecked.
 */
package cn.teltaren.xxt.ui.homework.report.fragments;

import android.view.View;
import android.widget.CompoundButton;

class AccessSecondGridToggler
    implements CompoundButton.OnCheckedChangeListener
{
    /**
     * The grid is read through the host on each change, so the host must have set that field
     * before the box is toggled.
     */
    final HomeworkAccessFragment host;
    AccessSecondGridToggler(HomeworkAccessFragment fragment)
    {
        host = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // An unchecked box sets GONE, which removes the grid from layout
        // entirely.
        if(isChecked)
        {
            host.noAccessGrid.setVisibility(View.VISIBLE);
        } else
        {
            host.noAccessGrid.setVisibility(View.GONE);
        }
    }
}
