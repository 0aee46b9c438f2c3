/*
 * Shows a menu built from the adapter's menuItems when a post's text is long-pressed. The choice
 * goes to CopyItemClickListener2, which reaches the post and the context through this listener's
 * fields.
 */
package cn.teltaren.xxt.adapter;

import android.app.AlertDialog;
import android.view.View;

import cn.teltaren.xxt.bean.CampusNews;

class ContentLongClickListener implements View.OnLongClickListener {
    final CampusNewsAdapter5 adapter;
    final CampusNews news;

    ContentLongClickListener(CampusNewsAdapter5 adapter, CampusNews news) {
        this.adapter = adapter;
        this.news = news;
    }

    public boolean onLongClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setItems(adapter.menuItems, new CopyItemClickListener2(this));
        builder.create().show();
        return false;
    }
}
