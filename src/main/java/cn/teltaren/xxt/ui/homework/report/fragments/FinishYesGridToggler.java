package cn.teltaren.xxt.ui.homework.report.fragments;

import android.view.View;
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
        // Unchecking sets GONE, which frees the finished grid's space as
        // well as hiding it.
        if(flag)
        {
            host.finishedGrid.setVisibility(View.VISIBLE);
        } else
        {
            host.finishedGrid.setVisibility(View.GONE);
        }
    }
}
