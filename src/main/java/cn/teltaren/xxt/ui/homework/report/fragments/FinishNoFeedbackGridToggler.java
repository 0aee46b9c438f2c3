/*
 * Keeps HomeworkFinishFragment's notFeedbackGrid in step with the third check box, which initViews
 * wires to this listener, showing the grid when checked.
 */
package cn.teltaren.xxt.ui.homework.report.fragments;

import android.view.View;
import android.widget.CompoundButton;

class FinishNoFeedbackGridToggler implements CompoundButton.OnCheckedChangeListener
{
    /**
     * The grid is read through the host on each callback; initViews assigns it before attaching
     * this listener, so it is set by the first toggle.
     */
    final HomeworkFinishFragment host;
    FinishNoFeedbackGridToggler(HomeworkFinishFragment fragment)
    {
        host = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
    	// An unchecked box sets GONE, which removes the not-fed-back grid
    	// from layout.
    	if(isChecked)
        {
            host.notFeedbackGrid.setVisibility(View.VISIBLE);
        } else
        {
            host.notFeedbackGrid.setVisibility(View.GONE);
        }
    }
}
