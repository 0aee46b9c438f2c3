/*
 * Opens the introduce page for a tapped public account. The chosen details object goes through the
 * static AppGlobals.publicCountDetails instead of the intent.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.bean.PublicCountDetailsList;
import cn.teltaren.xxt.util.AppGlobals;

/**
 * 公众号内容项
 */
class PublicAccountDetailsClickListener implements AdapterView.OnItemClickListener {
    final PublicAccountActivity activity;

    PublicAccountDetailsClickListener(PublicAccountActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are offset by one, so position 1 maps to detailsList index 0.
        PublicCountDetailsList details =
                activity.detailsList.get(position - 1);

        Intent intent = new Intent(activity.context,
                PublicAccountIntroduceActivity.class);
        Bundle data = new Bundle();
        // The introduce activity has to read this global, because the Bundle passed along stays
        // empty and the intent carries no extras.
        AppGlobals.publicCountDetails = details;
        activity.startActivity(intent, data);
    }
}
