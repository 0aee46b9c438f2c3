/*
 * On any touch of the banner, dismisses and clears the current TopToast window if it is showing.
 * It returns false, so the touch is not consumed.
 */
package cn.teltaren.xxt.util;

import android.view.MotionEvent;
import android.view.View;

final class TopToastTouchListener implements View.OnTouchListener {
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (TopToast.topToastWindow != null ) {
			if (TopToast.topToastWindow.isShowing()) {
				TopToast.topToastWindow.dismiss();
				TopToast.topToastWindow = null;
			}
		} 
		return false;
	}

}
