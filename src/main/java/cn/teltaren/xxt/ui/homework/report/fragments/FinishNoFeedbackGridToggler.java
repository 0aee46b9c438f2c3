package cn.teltaren.xxt.ui.homework.report.fragments;

import android.view.View;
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
    	// An unchecked box sets GONE, which removes the not-fed-back grid
    	// from layout.
    	if(flag)
        {
            host.notFeedbackGrid.setVisibility(View.VISIBLE);
        } else
        {
            host.notFeedbackGrid.setVisibility(View.GONE);
        }
    }
}
