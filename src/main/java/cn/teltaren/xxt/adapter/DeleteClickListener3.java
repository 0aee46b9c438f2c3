/*
 * Removes a group chat entry from the adapter's list, refreshes the list, then deletes that
 * group's stored messages.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;

import cn.teltaren.xxt.bean.GroupNewChatListBean;
import cn.teltaren.xxt.db.MessageDao;

class DeleteClickListener3 implements View.OnClickListener {
    final GroupChatListAdapter adapter;
    final int position;
    final GroupNewChatListBean bean;

    DeleteClickListener3(GroupChatListAdapter adapter, int position, GroupNewChatListBean bean) {
        this.adapter = adapter;
        this.position = position;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        // The position is the one captured when the row was bound; the row is removed before the
        // database call, so a failed delete, which is only printed, still leaves the row gone.
        adapter.chatList.remove(position);
        adapter.notifyDataSetInvalidated();
        try {
            MessageDao.getInstance().deleteGroupMessages(bean.getGroupId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
