package cn.teltaren.xxt.ui.homework.report.fragments;

import android.view.View;
import android.widget.CompoundButton;

class FinishNoAccessGridToggler implements CompoundButton.OnCheckedChangeListener
{
    final HomeworkFinishFragment host;
    FinishNoAccessGridToggler(HomeworkFinishFragment fragment)
    {
        host = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // This grid holds the not-finished list. Unchecked, it is GONE, which frees
        // its space.
        if(isChecked)
        {
            host.notAccessGrid.setVisibility(View.VISIBLE);
        } else
        {
            host.notAccessGrid.setVisibility(View.GONE);
        }
    }
}
