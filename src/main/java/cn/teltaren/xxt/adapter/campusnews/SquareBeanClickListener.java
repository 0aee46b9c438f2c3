/*
 * Opens the topic list screen for one SquareBean, passing the bean as the "bean" extra and 999 as
 * the request code.
 */
package cn.teltaren.xxt.adapter.campusnews;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.teltaren.xxt.bean.SquareBean;
import cn.teltaren.xxt.ui.gz.circle.GzCircleTopicListActivty;

class SquareBeanClickListener implements View.OnClickListener {
    final GzCircleAdapter adapter;
    final SquareBean bean;

    SquareBeanClickListener(GzCircleAdapter gzCircleAdapter, SquareBean squareBean) {
        this.adapter = gzCircleAdapter;
        this.bean = squareBean;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, GzCircleTopicListActivty.class);
        intent.putExtra("bean", this.bean);
        // When a fragment is set, starting through it sends the result to that fragment's
        // onActivityResult. Otherwise the adapter's context must be an Activity, or the cast
        // fails.
        if (this.adapter.fragment != null) {
            this.adapter.fragment.startActivityForResult(intent, 999);
        } else {
            ((Activity) this.adapter.context).startActivityForResult(intent, 999);
        }
    }
}
