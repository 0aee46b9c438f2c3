/*
 * Opens BrowserActivity for the OpenBussinessItem stored as the clicked view's tag, passing the
 * item's intro URL and a fixed title, and starts it from the adapter's context.
 */
package cn.teltaren.xxt.adapter;

import android.content.Intent;
import android.view.View;

import cn.teltaren.xxt.bean.OpenBussinessItem;
import cn.teltaren.xxt.ui.BrowserActivity;

class OpenBusinessClickListener implements View.OnClickListener {
    final OpenBusinessAdapter2 adapter;

    OpenBusinessClickListener(OpenBusinessAdapter2 openBusinessAdapter2) {
        this.adapter = openBusinessAdapter2;
    }

    @Override
    public void onClick(View v) {
        // The cast relies on the tag that OpenBusinessAdapter2.getView sets on the details view.
        OpenBussinessItem obi = (OpenBussinessItem) v.getTag();
        Intent intent = new Intent(adapter.context, BrowserActivity.class);
        intent.putExtra("url", obi.getIntroUrl());
        intent.putExtra("title", "业务说明");
        adapter.context.startActivity(intent);
    }
}
