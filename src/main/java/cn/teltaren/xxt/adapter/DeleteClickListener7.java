/*
 * Deletes a chat message on click. It first removes the row from the adapter's in-memory list and
 * refreshes it, then deletes the stored record by message id through MessageDao.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;

import cn.teltaren.xxt.bean.ChatMessage;
import cn.teltaren.xxt.db.MessageDao;

class DeleteClickListener7
    implements android.view.View.OnClickListener
{

    final ChatMessageAdapter2 adapter;
    final int position;
    final ChatMessage message;

    @Override
    public void onClick(View view)
    {
        // The row is removed by the index captured when this listener was made, so that index must
        // still match the message.
        adapter.messages.remove(position);
        adapter.notifyDataSetChanged();
        try
        {
            MessageDao.getInstance().deleteChatMessageById(message.getId());
        }
        catch(Exception exception)
        {
            // A failed database delete is only logged, and the row stays gone from the list.
            exception.printStackTrace();
        }
    }

    DeleteClickListener7(ChatMessageAdapter2 chatMessageAdapter, int i, ChatMessage chatMessage)
    {
        adapter = chatMessageAdapter;
        position = i;
        message = chatMessage;
    }
}
