package cn.teltaren.xxt.ui.homework.report.fragments;

import android.view.View;
import android.widget.CompoundButton;

class AccessFirstGridToggler implements CompoundButton.OnCheckedChangeListener
{
    final HomeworkAccessFragment host;
    AccessFirstGridToggler(HomeworkAccessFragment accessfragment)
    {
        host = accessfragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        // Unchecking sets GONE, which frees the grid's layout space as
        // well as hiding it.
        if(flag)
        {
            host.yesAccessGrid.setVisibility(View.VISIBLE);
        } else
        {
            host.yesAccessGrid.setVisibility(View.GONE);
        }
    }
}
