package cn.teltaren.xxt.ui.homework.report.fragments;

import android.view.View;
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
        // This grid holds the not-finished list. Unchecked, it is GONE, which frees
        // its space.
        if(flag)
        {
            host.notAccessGrid.setVisibility(View.VISIBLE);
        } else
        {
            host.notAccessGrid.setVisibility(View.GONE);
        }
    }
}
