/*
 * Back-button listener that finishes the given collection activity on any click.
 */
package cn.teltaren.xxt.ui.collection;

import android.view.View;

class BackClickListener implements View.OnClickListener  {
	final MyCollectionActivity act;

	BackClickListener(MyCollectionActivity act) {
		super();
		this.act = act;
	}

	@Override
	public void onClick(View arg0) {
		act.finish();
	}

}
