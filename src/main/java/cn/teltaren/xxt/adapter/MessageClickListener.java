/*
 * Marks a chat message as read when clicked. The clean mode passed to MessageDao is worked out
 * from the message's type.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;

import cn.teltaren.xxt.bean.ChatMessage;
import cn.teltaren.xxt.db.MessageDao;

class MessageClickListener
    implements android.view.View.OnClickListener
{

    final ChatMessageAdapter2 adapter;
    final ChatMessage message;

    @Override
    public void onClick(View view)
    {
        // The mode starts at 0, and message types 0, 1 and 3 keep it, so a type 3 message is
        // cleaned with mode 0.
        int cleanMode;
        cleanMode = 0;
        // 消息类型 0、1、3 以外的消息使用清除方式 1
        if(message.getMessageType() != 0 && message.getMessageType() != 1 && message.getMessageType() != 3)
            cleanMode = 1;
        try
        {
            MessageDao.getInstance().markChatMessagesRead(message, cleanMode);
        }
        catch(Exception exception)
        {
            // A storage failure is only logged, and the list is not refreshed here.
            exception.printStackTrace();
        }
    }

    MessageClickListener(ChatMessageAdapter2 chatMessageAdapter, ChatMessage chatMessage)
    {
        adapter = chatMessageAdapter;
        message = chatMessage;
    }
}
