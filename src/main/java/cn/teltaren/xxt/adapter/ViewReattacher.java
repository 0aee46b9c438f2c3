/*
 * Removes the listener's list view child from the listener's layout and adds it back, which places
 * it last among the layout's children.
 */
package cn.teltaren.xxt.adapter;

/**
 * 将视图从布局中移除后重新添加
 */
class ViewReattacher implements Runnable {
	final CollapseGroupClickListener listener;

	ViewReattacher(CollapseGroupClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		this.listener.layout.removeView(this.listener.listView.childView);
		this.listener.layout.addView(this.listener.listView.childView);
	}
}
