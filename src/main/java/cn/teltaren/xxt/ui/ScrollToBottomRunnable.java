package cn.teltaren.xxt.ui;

class ScrollToBottomRunnable
  implements Runnable
{
  final ChatTouchListener touchListener;

  ScrollToBottomRunnable(ChatTouchListener touchListener)
  {
    this.touchListener = touchListener;
  }

  public void run()
  {
    // y is the height of the scroll view's content; scrollTo clamps it to the bottom.
    touchListener.activity.scrollView.scrollTo(0, touchListener.activity.scrollView.getChildAt(0).getHeight());
  }
}
