/*
 * Extends the multi-touch drag detector with pinch zoom. A ScaleGestureDetector, whose callbacks
 * FroyoScaleListener forwards, sees each event before the drag logic does, and isScaling reports
 * whether a pinch is in progress.
 */
package cn.teltaren.xxt.ui.noitce.photoview.gestures;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(8)
public class FroyoGestureDetector extends EclairGestureDetector
{
	protected final ScaleGestureDetector scaleDetector;

	public FroyoGestureDetector(Context context)
	{
		super(context);
		FroyoScaleListener listener = new FroyoScaleListener(this);
		scaleDetector = new ScaleGestureDetector(context, listener);
	}

	@Override
	public boolean isScaling() 
	{
		return scaleDetector.isInProgress();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		scaleDetector.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}
}
