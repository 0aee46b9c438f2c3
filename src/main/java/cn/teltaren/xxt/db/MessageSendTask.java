/*
 * A background thread that backs up sent chat messages. It skips any message already stored under
 * the same dt and msgId. Every other message is stored both in the chat table via dao and as a
 * SendGroupsMsgBean row via the static MessageDao.groupMessageDao. It then posts
 * MessageSendCallbackRunnable to the main looper, which hands resultJson and the codes to an
 * IApiCallBack. Unlike the receive-side task, this one has no sendType-3 content restore, and its
 * group branch never sets messageType on the bean.
 */
package cn.teltaren.xxt.db;

import android.os.Handler;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.bean.ChatMessage;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.ui.BaseApplication;

import java.util.List;

import org.json.JSONObject;

/**
 * 发送聊天消息db备份线程
 * 
 */
class MessageSendTask extends Thread {

	/**
	 * Used for the exist check and for chat-table writes.
	 */
	final MessageDao dao;
		
	/**
	 * 消息列表
	 */
	final List messages;

	/**
	 * 返回码
	 */
	final int resultCode;

	/**
	 * 回调
	 */
	final IApiCallBack callback;
	/**
	 * arg1, arg2 and resultJson are not read here. They are only passed on to the callback.
	 */
	final String arg1;
	final String arg2;
	final JSONObject resultJson;

	/**
	 * Holds the caller's list itself, not a copy. Changes the caller makes before run finishes are
	 * seen by the loop.
	 */
	MessageSendTask(MessageDao dao,List messages, int resultCode,
			IApiCallBack callback,String arg1,String arg2,JSONObject resultJson) {
		this.dao = dao;
		this.messages = messages;
		this.resultCode = resultCode;
		this.callback = callback;
		this.arg1 = arg1;
		this.arg2 = arg2;
		this.resultJson = resultJson;
	}

	/**
	 * Saves each message not already stored, matched by dt and msgId, to the chat table and as a
	 * SendGroupsMsgBean row. An exception while saving one message is printed and the loop goes
	 * on; the callback is posted once after the loop.
	 */
	@Override
	public void run() {
		try {
			// groupMessageDao is a static shared with GroupMessageSaveTask and created on first
			// use. If this creation throws, the loop is skipped, but the callback is still posted.
			if (MessageDao.groupMessageDao == null) {
				MessageDao.groupMessageDao = MessageDao.databaseHelper
						.getClassDao(SendGroupsMsgBean.class);
			}
			for (int i = 0; i < messages.size(); i++) {
				try {
				ChatMessage msg = (ChatMessage) messages.get(i);
				// The key is the dt turned into a string plus msgId. Already-stored messages are
				// skipped without error.
				if (!dao.isMessageExist(String.valueOf(msg.getDt()),
						msg.getMsgId())) {
						// Set on the message before either write, so the chat row stores msgType
						// "1" too.
						msg.setMsgType("1");
					// A non-empty groupId takes the group path with insertChatMessage. A null or
					// empty groupId falls to the replace path.
					if (msg.getGroupId() != null
							&& !msg.getGroupId().equals("")) {
						dao.insertChatMessage(msg);
						SendGroupsMsgBean bean = new SendGroupsMsgBean();
						bean.setGropuId(msg.getGroupId());
						bean.setGroupType(msg.getGroupType());
						bean.setContent(msg.getContent());
						bean.setSendType(msg.getSendType());
						bean.setImages(msg.getImages());
						bean.setAudios(msg.getAudios());
						
						// "[音频]" overrides "[图片]". Example: one image plus one audio gives the
						// content "[音频]", and no later step restores the text.
						if(msg.getImages()!=null && msg.getImages().size()>0){
							bean.setContent("[图片]");
						}
						if(msg.getAudios()!=null && msg.getAudios().size()>0){
							bean.setContent("[音频]");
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
						bean.setReceiverId(String.valueOf(BaseApplication
								.getCurrentRole().getUserId()));
						bean.setSubSendType(msg.getSubSendType());
						bean.setTid(msg.getTid());
						bean.setIsreadaudio(0);
						bean.setExt(msg.getExt());
						// create always adds a row, so only the exist check keeps duplicates out.
						MessageDao.groupMessageDao.create(bean);
					} else {
						// The one-to-one path sets groupId "0" and groupType 0 on the message
						// itself, then replaces the chat row rather than inserting it.
						msg.setGroupId("0");
						msg.setGroupType(0);
						dao.replaceChatMessage(msg);
						SendGroupsMsgBean bean = new SendGroupsMsgBean();
						bean.setReceiverId(String.valueOf(BaseApplication
								.getCurrentRole().getUserId()));
						bean.setReceiverType(String.valueOf(BaseApplication
								.getCurrentRole().getUserType()));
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
						bean.setRecevierName(String.valueOf(BaseApplication
								.getCurrentRole().getUsername()));
						bean.setMsgId(msg.getMsgId());
						bean.setIsReaded(0);
						bean.setMsgType("1");
						// These placeholders must come after setContent, or the original text
						// would overwrite them.
						if(msg.getImages()!=null && msg.getImages().size()>0){
							bean.setContent("[图片]");
						}
						if(msg.getAudios()!=null && msg.getAudios().size()>0){
							bean.setContent("[音频]");
						}
						bean.setSenderId(msg.getSenderId());
						bean.setSenderType(msg.getSenderType());
						bean.setSubSendType(msg.getSubSendType());
						bean.setTid(msg.getTid());
						bean.setIsreadaudio(0);
						bean.setExt(msg.getExt());
						MessageDao.groupMessageDao.create(bean);
					}
				
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sits outside both try blocks, so the callback is posted even after a DAO setup failure.
		// An exception from the Handler or context here is not caught.
		new Handler(MessageDao.context.getMainLooper()).post(new MessageSendCallbackRunnable(this, resultCode));
	}

}
