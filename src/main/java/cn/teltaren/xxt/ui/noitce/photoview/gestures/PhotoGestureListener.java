/*
 * Receives what a PhotoGestureDetector works out: drag deltas, a fling's start point and velocity,
 * and a pinch's scale factor with its focus.
 */
package cn.teltaren.xxt.ui.noitce.photoview.gestures;

public interface PhotoGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
