/*
 * Passes ScaleGestureDetector callbacks on to the PhotoGestureListener held by the owning
 * FroyoGestureDetector. Each usable scale factor is forwarded together with its focus point.
 */
package cn.teltaren.xxt.ui.noitce.photoview.gestures;

import android.view.ScaleGestureDetector;

class FroyoScaleListener implements ScaleGestureDetector.OnScaleGestureListener 
{
	final FroyoGestureDetector gestureDetector;

	FroyoScaleListener(FroyoGestureDetector gestureDetector) 
	{
		this.gestureDetector = gestureDetector;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) 
	{
		float scaleFactor = detector.getScaleFactor();
		// A NaN or infinite factor is dropped and false is returned, so the listener only ever
		// sees finite factors.
		if (!Float.isNaN(scaleFactor) && !Float.isInfinite(scaleFactor)) 
		{
			gestureDetector.listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
			return true;
		}
		return false;
	}
	
	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) 
	{
		return true;
	}
	
	@Override
	public void onScaleEnd(ScaleGestureDetector detector) 
	{
	}
}
