package cn.teltaren.xxt.ui.circle.fjcircle;

import android.os.Handler;
import android.os.Message;

class FJCircleFragmentHandler extends Handler {
	final FJCircleFragment fragment;

	FJCircleFragmentHandler(FJCircleFragment fjCircleFragment) {
		super();
		fragment = fjCircleFragment;
	}

	@Override
	public void handleMessage(Message message) {
		// Only MSG_GRID_REFRESH is handled. It reloads the user's circles; other codes are ignored.
		switch (message.what) {
		case FJCircleFragment.MSG_GRID_REFRESH:
			fragment.loadUserCircles();
			break;
		}
	}
}
