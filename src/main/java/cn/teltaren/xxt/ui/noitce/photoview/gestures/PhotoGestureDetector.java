/*
 * Contract for feeding touch events to a gesture detector, asking whether a pinch is running, and
 * setting who receives the results.
 */
package cn.teltaren.xxt.ui.noitce.photoview.gestures;

import android.view.MotionEvent;

public interface PhotoGestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setListener(PhotoGestureListener listener);
}
