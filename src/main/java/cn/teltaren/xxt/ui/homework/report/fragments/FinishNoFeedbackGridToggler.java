package cn.teltaren.xxt.ui.homework.report.fragments;

import android.widget.CompoundButton;

class FinishNoFeedbackGridToggler implements CompoundButton.OnCheckedChangeListener
{
    final HomeworkFinishFragment host;
    FinishNoFeedbackGridToggler(HomeworkFinishFragment finishfragment)
    {
        host = finishfragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
    	// 0 is View.VISIBLE and 8 is View.GONE, so an unchecked box removes the not-fed-back grid
    	// from layout.
    	if(flag)
        {
            host.notFeedbackGrid.setVisibility(0);
        } else
        {
            host.notFeedbackGrid.setVisibility(8);
        }
    }
}
