package cn.teltaren.xxt.ui.homework.report.fragments;

import android.widget.CompoundButton;

class AccessFirstGridToggler implements CompoundButton.OnCheckedChangeListener
{
    final HomeworkAccessFragment host;
    AccessFirstGridToggler(HomeworkAccessFragment accessfragment)
    {
        host = accessfragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        // 0 is View.VISIBLE and 8 is View.GONE, so unchecking frees the grid's layout space as
        // well as hiding it.
        if(flag)
        {
            host.yesAccessGrid.setVisibility(0);
        } else
        {
            host.yesAccessGrid.setVisibility(8);
        }
    }
}
