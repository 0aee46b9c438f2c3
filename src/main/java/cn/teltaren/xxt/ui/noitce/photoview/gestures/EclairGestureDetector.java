/*
 * Adds multi-touch handling to the single-pointer detector by following one active pointer id.
 * Before each event goes to the parent, the id is turned into the index that getActiveX and
 * getActiveY read. When the followed finger lifts, the other finger takes over and lastX and lastY
 * are reset to it, so the drag does not jump.
 */
package cn.teltaren.xxt.ui.noitce.photoview.gestures;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

import cn.teltaren.xxt.ui.notice.photoview.PointerUtil;

@TargetApi(5)
public class EclairGestureDetector extends CupcakeGestureDetector 
{

	private static final int INVALID_POINTER_ID = -1;
	private int activePointerId = INVALID_POINTER_ID;
	private int activePointerIndex = 0;

	public EclairGestureDetector(Context context) 
	{
		super(context);
	}

	@Override
	float getActiveX(MotionEvent event) 
	{
		// If reading by index throws, for instance for the -1 that findPointerIndex gives for an
		// id not in the event, the primary pointer's coordinate is used instead.
		try 
		{
			return event.getX(activePointerIndex);
		} 
		catch (Exception e) 
		{
			return event.getX();
		}
	}

	@Override
	float getActiveY(MotionEvent event) 
	{
		try 
		{
			return event.getY(activePointerIndex);
		} 
		catch (Exception e) 
		{
			return event.getY();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) 
	{
		final int action = ev.getAction();
		switch (action & MotionEvent.ACTION_MASK) 
		{
			case MotionEvent.ACTION_DOWN:
				activePointerId = ev.getPointerId(0);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				activePointerId = INVALID_POINTER_ID;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				final int pointerIndex = PointerUtil.getPointerIndex(ev.getAction());
				final int pointerId = ev.getPointerId(pointerIndex);
				if (pointerId == activePointerId)
				{
					// With fingers at indices 0 and 1, lifting the one at index 0 hands over to
					// index 1, and lifting index 1 hands over to index 0.
					final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
					activePointerId = ev.getPointerId(newPointerIndex);
					lastX = ev.getX(newPointerIndex);
					lastY = ev.getY(newPointerIndex);
				}
				break;
		}

		//设置索引值
		activePointerIndex = ev.findPointerIndex(activePointerId != INVALID_POINTER_ID ? activePointerId : 0);
		return super.onTouchEvent(ev);
	}
}
