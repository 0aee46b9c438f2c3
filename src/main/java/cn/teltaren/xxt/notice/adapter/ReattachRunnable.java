/*
 * Posted by CollapseClickListener; when run, it removes the list's dummyView from the stored
 * container and adds it back as that container's last child.
 */
package cn.teltaren.xxt.notice.adapter;

class ReattachRunnable implements Runnable {
    final CollapseClickListener collapseListener;

    ReattachRunnable(CollapseClickListener collapseClickListener) {
        this.collapseListener = collapseClickListener;
    }

    @Override
    public void run() {
        collapseListener.container.removeView(collapseListener.listView.dummyView);
        collapseListener.container.addView(collapseListener.listView.dummyView);
    }
}
