package cn.teltaren.xxt.ui;

/**
 * BrowserActivity的加载网页任务Runnable实现类 
 */
class BrowserLoadUrlTask implements Runnable {

    final BrowserActivity activity;

    BrowserLoadUrlTask(BrowserActivity activity) {
        this.activity = activity;
    };

    @Override
    public void run() {
        // Does nothing while the listener is unset or url is null or empty.
        if (activity.shareMenuClickListener != null && activity.url != null && !activity.url.equals("")) {
            activity.shareMenuClickListener.loadUrl(activity.url);
        }
    }

}
