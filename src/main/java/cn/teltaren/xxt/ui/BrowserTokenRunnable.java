package cn.teltaren.xxt.ui;

class BrowserTokenRunnable implements Runnable {
  final /* synthetic */ BrowserActivity activity;

BrowserTokenRunnable(final BrowserActivity activity) {
    this.activity = activity;
}

    public void run() {
		if(this.activity.webView!=null) {
			this.activity.webView.loadUrl("javascript:getAppToken('"+this.activity.loginResponse.gettoken().toString()+"')");
		}
	};
}
