package cn.teltaren.xxt.ui.homework.report.fragments;

import android.widget.CompoundButton;

class FinishNoAccessGridToggler implements CompoundButton.OnCheckedChangeListener
{
    final HomeworkFinishFragment host;
    FinishNoAccessGridToggler(HomeworkFinishFragment finishfragment)
    {
        host = finishfragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        // This grid holds the not-finished list. 0 is View.VISIBLE and 8 is View.GONE, which frees
        // its space.
        if(flag)
        {
            host.notAccessGrid.setVisibility(0);
        } else
        {
            host.notAccessGrid.setVisibility(8);
        }
    }
}
