package cn.teltaren.xxt.adapter;

class ViewMoveRunnable implements Runnable {
    final ExpandCollapseClickListener holder;

    ViewMoveRunnable(ExpandCollapseClickListener holder) {
        this.holder = holder;
    }

    public void run() {
        // re-add the view so it becomes the container's last child
        holder.container.removeView(holder.listView.childView);
        // addView throws IllegalStateException if the view still has a parent, which is why
        // removal comes first.
        holder.container.addView(holder.listView.childView);
    }
}
