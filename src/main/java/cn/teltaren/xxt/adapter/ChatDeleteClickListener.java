package cn.teltaren.xxt.adapter;

import android.view.View;

import cn.teltaren.xxt.bean.DanliaoNewChatListBean;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.ui.BaseApplication;

class ChatDeleteClickListener implements View.OnClickListener {
    final ChatListAdapter adapter;
    final int position;
    final DanliaoNewChatListBean bean;

    ChatDeleteClickListener(ChatListAdapter adapter, int position, DanliaoNewChatListBean bean) {
        this.adapter = adapter;
        this.position = position;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // Removes by the position captured at bind time, then notifies a change so every row
        // rebinds with new positions. The row leaves the screen even if the database delete below fails.
        adapter.beans.remove(position);
        adapter.notifyDataSetChanged();
        try {
            // senderid goes through Integer.parseInt, so a non-numeric id throws and is only
            // printed.
            MessageDao.getInstance().deletePrivateMessages(
                    String.valueOf(BaseApplication.getCurrentRole().getUserId()),
                    String.valueOf(Integer.parseInt(bean.getSenderid())));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
