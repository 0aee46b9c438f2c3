/*
 * Removes the entry at a fixed position from the adapter's beans list and refreshes the list when
 * the delete mark is clicked.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;

class DeleteItemClickListener implements android.view.View.OnClickListener {

    DeleteItemClickListener(DynamicVoiceAdapter dynamicVoiceAdapter, int i)
    {
        adapter = dynamicVoiceAdapter;
        // Fixed when the row was bound; getView gives the mark a new listener on each bind.
        position = i;
    }

    public void onClick(View view)
    {
        adapter.beans.remove(position);
        adapter.notifyDataSetChanged();
    }

    final DynamicVoiceAdapter adapter;
    final int position;
}
