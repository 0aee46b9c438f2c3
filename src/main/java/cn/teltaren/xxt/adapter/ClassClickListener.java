/*
 * Click handler that passes a tap on a grid button to ClassSelectAdapter2.selectClass, using the
 * row position captured when the view was bound.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;

class ClassClickListener implements View.OnClickListener {
    final ClassSelectAdapter2 adapter;
    final int position;

    ClassClickListener(ClassSelectAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.selectClass(position);
    }
}
