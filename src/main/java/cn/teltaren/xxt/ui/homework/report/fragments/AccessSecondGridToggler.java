package cn.teltaren.xxt.ui.homework.report.fragments;

import android.view.View;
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
        // An unchecked box sets GONE, which removes the grid from layout
        // entirely.
        if(flag)
        {
            host.noAccessGrid.setVisibility(View.VISIBLE);
        } else
        {
            host.noAccessGrid.setVisibility(View.GONE);
        }
    }
}
