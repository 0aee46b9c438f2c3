/*
 * A background thread that backs up received chat messages. It skips any message already stored
 * under the same dt and msgId. Every other message gets msgType "1" and is written twice: once to
 * the chat table through dao, and once as a SendGroupsMsgBean row through the static
 * MessageDao.groupMessageDao. When the whole batch is written, it posts
 * GroupMessageSaveCallbackRunnable to the main looper of MessageDao.context. That callback carries
 * the full input list, including skipped duplicates.
 */
package cn.teltaren.xxt.db;

import android.os.Handler;

import cn.teltaren.xxt.bean.ChatMessage;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.ChatMessageListener;

import java.util.ArrayList;

/**
 * 接收聊天消息db备份线程
 *
 */
class GroupMessageSaveTask extends Thread
{

	/**
	 * Used for the exist check and for writing to the chat table. The bean table goes through the
	 * static groupMessageDao instead.
	 */
	final MessageDao dao;

	/**
	 * 消息列表
	 */
	final ArrayList messages;

	/**
	 * 返回码
	 */
	final int resultCode;

	/**
	 * 回调
	 */
	final ChatMessageListener callback;

	/**
	 * Passed through unchanged to the listener, along with arg2.
	 */
	final String arg1;

	final String arg2;

	GroupMessageSaveTask(MessageDao dao,ArrayList messages,int resultCode, ChatMessageListener callback,String arg1, String arg2)
	{
		this.dao = dao;
		this.messages = messages;
		this.resultCode = resultCode;
		this.callback = callback;
		this.arg1 = arg1;
		this.arg2 = arg2;
	}

	@Override
	public void run()
	{
		try
		{
			// groupMessageDao is a static shared with MessageSendTask. It is created here on first
			// use from MessageDao.databaseHelper.
			if(MessageDao.groupMessageDao == null)
			{
				MessageDao.groupMessageDao = MessageDao.databaseHelper.getClassDao(SendGroupsMsgBean.class);
			}
			for(int i = 0;i < messages.size();i++)
			{
				ChatMessage msg = (ChatMessage)messages.get(i);
				// The duplicate check keys on the dt turned into a string plus msgId. Running the
				// same batch again therefore writes no new rows, but the callback still fires.
				if(!dao.isMessageExist(String.valueOf(msg.getDt()),msg.getMsgId()))
				{
					// Set on the message itself, so the chat row written next also carries msgType
					// "1".
					msg.setMsgType("1");
					// A non-null, non-empty groupId takes the group branch, which inserts the chat
					// row. Otherwise the message is treated as one-to-one.
					if(msg.getGroupId() != null && !msg.getGroupId().equals(""))
					{
						dao.insertChatMessage(msg);
						SendGroupsMsgBean bean = new SendGroupsMsgBean();
						bean.setGropuId(msg.getGroupId());
						bean.setGroupType(msg.getGroupType());
						bean.setContent(msg.getContent());
						bean.setSendType(msg.getSendType());
						bean.setImages(msg.getImages());
						bean.setAudios(msg.getAudios());

						// The summary text is decided by the later checks overriding the earlier
						// ones. Example: a message with both images and audios and sendType 1 ends
						// up as "[音频]".
						if(msg.getImages() != null && msg.getImages().size() > 0)
						{
							bean.setContent("[图片]");
						}
						if(msg.getAudios() != null && msg.getAudios().size() > 0)
						{
							bean.setContent("[音频]");
						}
						// With sendType 3 and messageType 18 or 15, the original content is
						// restored over any media placeholder.
						if(msg.getSendType() == 3 && (msg.getMessageType() == 18 || msg.getMessageType() == 15)){
							bean.setContent(msg.getContent());
						}
						bean.setGroupName(msg.getGroupName());
						bean.setSenderName(msg.getSenderName());
						bean.setSenderThumb(msg.getSenderThumb());
						bean.setGroupThumb(msg.getGroupThumb());
						bean.setUrl(msg.getUrl());
						bean.setIsReaded(0);
						bean.setMsgType("1");
						bean.setIsSending(1);
						bean.setDt(msg.getDt());
						bean.setTitle(msg.getTitle());
						bean.setSenderThumb(msg.getSenderThumb());
						bean.setMsgId(msg.getMsgId());
						bean.setSenderId(msg.getSenderId());
						bean.setSenderType(msg.getSenderType());
						bean.setReceiverId(String.valueOf(BaseApplication.getCurrentRole().getUserId()));
						bean.setSubSendType(msg.getSubSendType());
						bean.setTid(msg.getTid());
						bean.setMessageType(msg.getMessageType());
						bean.setIsreadaudio(0);
						bean.setExt(msg.getExt());
						// Only the exist check above prevents duplicate bean rows, because create
						// always adds a new row.
						MessageDao.groupMessageDao.create(bean);
					}
					else
					{
						// The one-to-one branch sets groupId "0" and groupType 0 on the message.
						// It then uses replaceChatMessage rather than insert. This branch does not
						// attach the image or audio lists to the bean, and it has no sendType-3
						// restore.
						msg.setGroupId("0");
						msg.setGroupType(0);
						dao.replaceChatMessage(msg);
						SendGroupsMsgBean bean = new SendGroupsMsgBean();
						bean.setReceiverId(String.valueOf(BaseApplication.getCurrentRole().getUserId()));
						bean.setReceiverType(String.valueOf(BaseApplication.getCurrentRole().getUserType()));
						bean.setContent(msg.getContent());
						bean.setMessageType(msg.getMessageType());
						bean.setSendType(msg.getSendType());
						bean.setMsgId(String.valueOf(msg.getMsgId()));
						bean.setSenderId(msg.getSenderId());
						bean.setSenderName(msg.getSenderName());
						bean.setDt(msg.getDt());
						bean.setGropuId("0");
						bean.setGroupType(0);
						bean.setSenderThumb(msg.getSenderThumb());
						bean.setTitle(msg.getTitle());
						bean.setRecevierName(String.valueOf(BaseApplication.getCurrentRole().getUsername()));
						bean.setMsgId(msg.getMsgId());
						bean.setIsReaded(0);
						bean.setMsgType("1");
						bean.setSenderId(msg.getSenderId());
						bean.setSenderType(msg.getSenderType());
						bean.setSubSendType(msg.getSubSendType());
						bean.setTid(msg.getTid());
						bean.setIsreadaudio(0);
						bean.setExt(msg.getExt());
						// The placeholders run after content is set, and "[音频]" wins when both
						// media lists are non-empty.
						if(msg.getImages() != null && msg.getImages().size() > 0)
						{
							bean.setContent("[图片]");
						}
						if(msg.getAudios() != null && msg.getAudios().size() > 0)
						{
							bean.setContent("[音频]");
						}
						MessageDao.groupMessageDao.create(bean);
					}
				}
			}
			// Posting through a Handler on the main looper runs the listener on the main thread.
			// The call is reached only if every message was processed without throwing.
			new Handler(MessageDao.context.getMainLooper()).post(new GroupMessageSaveCallbackRunnable(this, resultCode));
		}
		catch(Exception e)
		{
			// An exception here abandons the remaining messages and skips the callback, so the
			// listener is never told.
			e.printStackTrace();
		}
	}
}
