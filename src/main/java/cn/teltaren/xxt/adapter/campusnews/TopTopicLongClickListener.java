/*
 * On a long press, shows a dialog that lists the adapter's items. The chosen entry goes to
 * CopyItemClickListener, which reads the news and adapter held by this listener.
 */
package cn.teltaren.xxt.adapter.campusnews;

import android.app.AlertDialog;
import android.view.View;

import cn.teltaren.xxt.bean.CampusNews;

class TopTopicLongClickListener implements View.OnLongClickListener {
    final TopTopicAdapter adapter;
    final CampusNews news;

    TopTopicLongClickListener(TopTopicAdapter topTopicAdapter, CampusNews campusNews) {
        this.adapter = topTopicAdapter;
        this.news = campusNews;
    }

    @Override
    public boolean onLongClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.context);
        builder.setItems(this.adapter.items, new CopyItemClickListener(this));
        builder.create().show();
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
