package cn.teltaren.xxt.msgnotify.ui;

class ScrollToBottomRunnable implements Runnable {
    final TeacherCreateMsgNotifyActivityGD activity;

    ScrollToBottomRunnable(TeacherCreateMsgNotifyActivityGD activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 130 is View.FOCUS_DOWN, which scrolls to the bottom.
        this.activity.scrollView.fullScroll(130);
    }
}
