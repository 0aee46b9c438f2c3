/*
 * Click handler for a group-message row's show view. It starts WebViewActivity from the adapter's
 * context and passes the bean captured when the row was bound, under the extra "publicBean".
 */
package cn.teltaren.xxt.adapter;

import android.content.Intent;
import android.view.View;

import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.ui.thepublic.WebViewActivity;

final class OpenWebViewClickListener implements View.OnClickListener {
	final SendGroupsAdapter adapter;
	final SendGroupsMsgBean bean;

	OpenWebViewClickListener(SendGroupsAdapter adapter,
			SendGroupsMsgBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(this.adapter.context, WebViewActivity.class);
		intent.putExtra("publicBean", this.bean);
		this.adapter.context.startActivity(intent);
	}
}
