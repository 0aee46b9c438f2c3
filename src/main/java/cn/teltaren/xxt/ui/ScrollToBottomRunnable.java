package cn.teltaren.xxt.ui;

class ScrollToBottomRunnable
  implements Runnable
{
  final ChatTouchListener touchListener;

  ScrollToBottomRunnable(ChatTouchListener paramChatTouchListener)
  {
    this.touchListener = paramChatTouchListener;
  }

  public void run()
  {
    // y is the view's own height, not the height of its content.
    touchListener.activity.scrollView.scrollTo(0, touchListener.activity.scrollView.getHeight());
  }
}
