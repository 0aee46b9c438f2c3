package cn.teltaren.xxt.ui.homework.report.fragments;

import android.widget.CompoundButton;

class FinishYesGridToggler implements CompoundButton.OnCheckedChangeListener
{
    final HomeworkFinishFragment host;
    FinishYesGridToggler(HomeworkFinishFragment finishfragment)
    {
        host = finishfragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        // 0 is View.VISIBLE and 8 is View.GONE, so unchecking frees the finished grid's space as
        // well as hiding it.
        if(flag)
        {
            host.finishedGrid.setVisibility(0);
        } else
        {
            host.finishedGrid.setVisibility(8);
        }
    }
}
