package cn.teltaren.xxt.ui.homework.report.fragments;

import android.view.View;
import android.widget.CompoundButton;

class AccessFirstGridToggler implements CompoundButton.OnCheckedChangeListener
{
    final HomeworkAccessFragment host;
    AccessFirstGridToggler(HomeworkAccessFragment fragment)
    {
        host = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Unchecking sets GONE, which frees the grid's layout space as
        // well as hiding it.
        if(isChecked)
        {
            host.yesAccessGrid.setVisibility(View.VISIBLE);
        } else
        {
            host.yesAccessGrid.setVisibility(View.GONE);
        }
    }
}
