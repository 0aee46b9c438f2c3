/*
 * Click handler for one JXBusinessBean: it opens BusinessDetailActivity from the
 * BusinessListJXAdapter's context and passes the bean's intro URL as the "url" extra.
 */
package cn.teltaren.xxt.adapter;

import android.content.Intent;
import android.view.View;

import cn.teltaren.xxt.bean.JXBusinessBean;
import cn.teltaren.xxt.ui.login.open.BusinessDetailActivity;

class BusinessDetailClickListener2 implements android.view.View.OnClickListener {

    final BusinessListJXAdapter adapter;
    final JXBusinessBean bean;

    BusinessDetailClickListener2(BusinessListJXAdapter adapter, JXBusinessBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, BusinessDetailActivity.class);
        intent.putExtra("url", bean.getIntroUrl());
        // The activity is started from adapter.context with no intent flags, so that context is
        // expected to be an Activity.
        adapter.context.startActivity(intent);
    }
}
