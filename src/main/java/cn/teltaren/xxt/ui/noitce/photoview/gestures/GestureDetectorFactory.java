/*
 * Picks the most capable detector the running Android version supports and attaches the listener
 * before returning it. Below API 5 it uses the single-pointer detector, below API 8 the
 * multi-pointer one, and otherwise the pinch-capable one.
 */
package cn.teltaren.xxt.ui.noitce.photoview.gestures;

import android.content.Context;
import android.os.Build;

public final class GestureDetectorFactory 
{
	
	public static PhotoGestureDetector create(Context context, PhotoGestureListener listener)
	{
		
		final int sdk = Build.VERSION.SDK_INT;
		PhotoGestureDetector detector;

		if (sdk < Build.VERSION_CODES.ECLAIR)
		{
			detector = new CupcakeGestureDetector(context);
		} 
		else if (sdk < Build.VERSION_CODES.FROYO) 
		{
			detector = new EclairGestureDetector(context);
		} 
		else
		{
			detector = new FroyoGestureDetector(context);
		}
		detector.setListener(listener);
		return detector;
	}
}
