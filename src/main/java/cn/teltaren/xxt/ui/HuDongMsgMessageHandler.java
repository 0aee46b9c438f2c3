/*
 * Drives the interactive-message screen by msg.what: 1 sorts and rebinds the message and group
 * lists, 2 rebuilds the paged tool grids, 3 posts a runnable that sends 1, and 5 requests
 * statistics with the activity as callback. Message 6, sent after loading, queues 1, refreshes the
 * grid adapters and closes the progress dialog. All state lives on GuangdongHuDongMsgActivity;
 * adapterList holds the adapters built by message 2, so message 6 refreshes whatever pages exist
 * at that time.
 */
package cn.teltaren.xxt.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.adapter.ToolsGridAdapter;
import cn.teltaren.xxt.api.semester.InteractApi;
import cn.teltaren.xxt.listener.ToolItemClickListener;
import cn.teltaren.xxt.utils.MessageMenuBuilder;
import cn.teltaren.xxt.view.PageControlView;

import java.util.Iterator;

import cn.teltaren.xxt.R;

class HuDongMsgMessageHandler extends Handler {
    final GuangdongHuDongMsgActivity activity;

    HuDongMsgMessageHandler(GuangdongHuDongMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            this.activity.scheduleReload();
            this.activity.sortMessages();
            this.activity.messageAdapter.setMsgList(this.activity.messageList);
            this.activity.messageAdapter.notifyDataSetChanged();
            this.activity.messageListView.setAdapter(this.activity.messageAdapter);
            this.activity.qunAdapter.setMsgList(this.activity.qunMessageList);
            this.activity.qunAdapter.notifyDataSetChanged();
            this.activity.qunListView.setAdapter(this.activity.qunAdapter);
            // The scroll view jumps back to the top.
            this.activity.scrollView.fullScroll(View.FOCUS_UP);
            // The divider stays visible when messageList is null or has rows; it hides only for an
            // empty list.
            if (this.activity.messageList == null || this.activity.messageList.size() != 0) {
                this.activity.listDivider.setVisibility(View.VISIBLE);
            } else {
                this.activity.listDivider.setVisibility(View.GONE);
            }
        } else if (msg.what == 2) {
            int i;
            // Badges are applied to toolsList before the grids are built, so the new adapters read
            // the updated data.
            MessageMenuBuilder.applyBadges(this.activity.toolsList, this.activity.messageDao);
            // four tools per page
            int ceil = (int) Math.ceil(this.activity.toolsList.size() / 4.0F);
            // Old pages and adapters are dropped first so that rebuilding does not stack grids;
            // for example, 9 tools give ceil(2.25) = 3 pages.
            this.activity.scrollLayout.removeAllViews();
            this.activity.adapterList.clear();
            for (i = 0; i < ceil; i++) {
                GridView gridView = new GridView(this.activity.context);
                // Each page's adapter gets its page index and the full tool list.
                ToolsGridAdapter toolsGridAdapter = new ToolsGridAdapter(this.activity.context, i, this.activity.toolsList);
                this.activity.adapterList.add(toolsGridAdapter);
                gridView.setAdapter(toolsGridAdapter);
                gridView.setNumColumns(4);
                gridView.setOnItemClickListener(new ToolItemClickListener(this.activity.context, this.activity.role));
                this.activity.scrollLayout.addView(gridView);
            }
            this.activity.pageControl = (PageControlView) this.activity.findViewById(R.id.guangdong_pageControl);
            this.activity.pageControl.bindScrollViewGroup(this.activity.scrollLayout);
            // The page control and page loader are rebound to the rebuilt layout, which then snaps
            // back to the first page.
            this.activity.scrollPageLoader.bindScrollLayout(this.activity.scrollLayout);
            this.activity.scrollLayout.snapToScreen(0);
            this.activity.scrollLayout.requestLayout();
            // The page control hides only when there is exactly one page.
            if (ceil == 1) {
                this.activity.pageControl.setVisibility(View.GONE);
            } else {
                this.activity.pageControl.setVisibility(View.VISIBLE);
            }
        } else if (msg.what == 3) {
            this.activity.mainHandler.post(new HuDongMsgPostRunnable(this));
        } else if (msg.what == 5) {
            InteractApi.getInstance().loadStatistics(this.activity, this.activity);
        } else if (msg.what == 6) {
            // Message 1 is queued rather than run inline, so the lists redraw after this message
            // finishes.
            this.activity.mainHandler.sendEmptyMessage(1);
            for (Iterator iterator = this.activity.adapterList.iterator(); iterator.hasNext();) {
                ToolsGridAdapter toolsGridAdapter2 = (ToolsGridAdapter) iterator.next();
                toolsGridAdapter2.notifyDataSetChanged();
            }
            DialogUtil.closeProgressDialog();
        }
    }
}
