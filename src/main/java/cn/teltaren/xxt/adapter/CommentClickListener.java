/*
 * Opens CommentDetailActivity for one post when its text is tapped, passing the bean under
 * "CampusNews" and starting it for a result with request code 100; the cast needs the adapter's
 * context to be an Activity.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.ui.dynamic.CommentDetailActivity;

class CommentClickListener implements View.OnClickListener {
    final CampusNewsAdapter5 adapter;
    final CampusNews news;
    CommentClickListener(CampusNewsAdapter5 adapter, CampusNews news) {
        this.adapter = adapter;
        this.news = news;
    }

    @Override
    public void onClick(View v) {
		Intent intent  = new Intent(adapter.context,CommentDetailActivity.class);
		intent.putExtra("CampusNews",news );

        ((Activity)adapter.context).startActivityForResult(intent,100);
    }
}
