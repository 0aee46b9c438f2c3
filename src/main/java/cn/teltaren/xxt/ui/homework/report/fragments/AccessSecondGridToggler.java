package cn.teltaren.xxt.ui.homework.report.fragments;

import android.widget.CompoundButton;

class AccessSecondGridToggler
    implements CompoundButton.OnCheckedChangeListener
{
    final HomeworkAccessFragment host;
    AccessSecondGridToggler(HomeworkAccessFragment homeworkaccessfragment)
    {
        host = homeworkaccessfragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        // 0 is View.VISIBLE and 8 is View.GONE, so an unchecked box removes the grid from layout
        // entirely.
        if(flag)
        {
            host.noAccessGrid.setVisibility(0);
        } else
        {
            host.noAccessGrid.setVisibility(8);
        }
    }
}
