/*
 * A click listener that fixes an index and a string array at construction. Each view it is set on
 * therefore calls showItem on the detail activity with its own pair when tapped.
 */
package cn.teltaren.xxt.ui;

import android.view.View;

class DetailOnClickListener implements View.OnClickListener {
    final GuangdongFoundDetailActivity detailActivity;
    final int index;
    final String[] items;

    DetailOnClickListener(GuangdongFoundDetailActivity detailActivity2, int i, String[] strArr) {
        this.detailActivity = detailActivity2;
        this.index = i;
        this.items = strArr;
    }

    @Override
    public void onClick(View v) {
        this.detailActivity.showItem(this.index, this.items);
    }
}
