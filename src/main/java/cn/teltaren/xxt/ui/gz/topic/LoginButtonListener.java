/*
 * Click listener that opens the login screen through ActivityLauncher, using the activity of the
 * fragment it was built with.
 */
package cn.teltaren.xxt.ui.gz.topic;

import android.view.View;

import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

/**
 * 未登录时“与我相关”页的登录按钮
 */
class LoginButtonListener implements View.OnClickListener {

	/**
	 * The fragment is kept instead of its activity, so getActivity is read at click time.
	 */
	final GZAboutMeFragment fragment;

	LoginButtonListener(GZAboutMeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		ActivityLauncher.startActivityByAction(fragment.getActivity(), ActivityNames.loginActivity);
	}
}
