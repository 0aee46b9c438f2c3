/*
 * On a long press of a row, shows that row's delete mark, which getView hides again on every bind.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;
import android.widget.ImageView;

class DeleteMarkLongClickListener implements android.view.View.OnLongClickListener {

    DeleteMarkLongClickListener(DynamicVoiceAdapter dynamicVoiceAdapter, ImageView imageView)
    {
        adapter = dynamicVoiceAdapter;
        deleteMark = imageView;
    }

    public boolean onLongClick(View view)
    {
        deleteMark.setVisibility(View.VISIBLE);
        // The long click is not consumed, so the view's normal click handling may still follow.
        return false;
    }

    final DynamicVoiceAdapter adapter;
    final ImageView deleteMark;
}
