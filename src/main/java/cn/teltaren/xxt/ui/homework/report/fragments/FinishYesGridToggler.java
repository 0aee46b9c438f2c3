package cn.teltaren.xxt.ui.homework.report.fragments;

import android.view.View;
import android.widget.CompoundButton;

class FinishYesGridToggler implements CompoundButton.OnCheckedChangeListener
{
    final HomeworkFinishFragment host;
    FinishYesGridToggler(HomeworkFinishFragment fragment)
    {
        host = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Unchecking sets GONE, which frees the finished grid's space as
        // well as hiding it.
        if(isChecked)
        {
            host.finishedGrid.setVisibility(View.VISIBLE);
        } else
        {
            host.finishedGrid.setVisibility(View.GONE);
        }
    }
}
