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
        // Does nothing while the web view is unset or url is null or empty.
        if (activity.webView != null && activity.url != null && !activity.url.equals("")) {
            activity.webView.loadUrl(activity.url);
        }
    }

}
