package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.ChatMessage;

import java.util.ArrayList;

public abstract interface ChatMessageListener
{
  public abstract void onMessagesReceived(String id, String name, ArrayList<ChatMessage> messages, int count);
}
