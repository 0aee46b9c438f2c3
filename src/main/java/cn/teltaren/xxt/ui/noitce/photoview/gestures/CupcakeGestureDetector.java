/*
 * Turns a single-pointer touch stream into drag and fling callbacks on a PhotoGestureListener; it
 * has no pinch support, so isScaling is always false. ACTION_DOWN records the start point and
 * opens a VelocityTracker. ACTION_MOVE reports deltas once movement passes the touch slop, and
 * ACTION_UP turns the tracked speed into a fling. The tracker is recycled on UP or CANCEL.
 * Subclasses change which pointer is read by overriding getActiveX and getActiveY, and they also
 * write lastX and lastY.
 */
package cn.teltaren.xxt.ui.noitce.photoview.gestures;

import android.content.Context;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import cn.teltaren.ssp.util.LogUtil;

/**
 * 
 * @className:CupcakeGestureDetector
 * @Description: 1.5版本
 */
public class CupcakeGestureDetector implements PhotoGestureDetector 
{

	private static final String TAG = "CupcakeGestureDetector";
	/**
	 * The last reported position only advances while dragging, so until the slop is crossed the
	 * distance is measured from the down point.
	 */
	float lastX;
	float lastY;

	final float touchSlop;
	final float minimumFlingVelocity;
	protected PhotoGestureListener listener;
	private boolean isDragging;

	@Override
	public void setListener(PhotoGestureListener listener) 
	{
		this.listener = listener;
	}

	private VelocityTracker velocityTracker;

	public CupcakeGestureDetector(Context context) 
	{
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		touchSlop = configuration.getScaledTouchSlop();
	}

	/**
	 * 获取事件的x坐标
	 */
	float getActiveX(MotionEvent ev) 
	{
		return ev.getX();
	}

	/**
	 * 获取事件的y坐标
	 */
	float getActiveY(MotionEvent ev) 
	{
		return ev.getY();
	}

	@Override
	public boolean isScaling() 
	{
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		switch (event.getAction()) 
		{
			case MotionEvent.ACTION_DOWN:
			{
				velocityTracker = VelocityTracker.obtain();
				if (null != velocityTracker) 
				{
					velocityTracker.addMovement(event);
				} 
				else 
				{
					LogUtil.showLog(TAG, "Velocity tracker is null");
				}
				lastX = getActiveX(event);
				lastY = getActiveY(event);
				isDragging = false;
				break;
			}

			case MotionEvent.ACTION_MOVE:
			{
				final float x = getActiveX(event);
				final float y = getActiveY(event);
				final float dx = x - lastX, dy = y - lastY;

				// Example: with a touchSlop of 8, a move of dx 6 and dy 8 gives a length of 10.
				// That starts the drag and reports onDrag(6, 8) in the same event.
				if (!isDragging) 
				{
					// Use Pythagoras to see if drag length is larger than
					// touch slop
					isDragging = FloatMath.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
				}

				if (isDragging) 
				{
					listener.onDrag(dx, dy);
					lastX = x;
					lastY = y;

					if (null != velocityTracker) 
					{
						velocityTracker.addMovement(event);
					}
				}
				break;
			}

			case MotionEvent.ACTION_CANCEL:
			{
				// Recycle Velocity Tracker
				if (null != velocityTracker) 
				{
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;
			}

			case MotionEvent.ACTION_UP:
			{
				if (isDragging) 
				{
					if (null != velocityTracker) 
					{
						lastX = getActiveX(event);
						lastY = getActiveY(event);

						// Compute velocity in pixels per second
						velocityTracker.addMovement(event);
						velocityTracker.computeCurrentVelocity(1000);

						final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();

						// If the velocity is greater than minVelocity, perform
						// a fling
						if (Math.max(Math.abs(vX), Math.abs(vY)) >= minimumFlingVelocity) 
						{
							// Velocities are negated before reaching the listener, so a finger
							// moving right at 1200 px/s is reported as -1200.
							listener.onFling(lastX, lastY, -vX, -vY);
						}
					}
				}

				// Recycle Velocity Tracker
				if (null != velocityTracker) 
				{
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;
			}
		}

		return true;
	}
}
