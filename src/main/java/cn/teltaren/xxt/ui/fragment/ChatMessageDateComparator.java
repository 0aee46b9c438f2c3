package cn.teltaren.xxt.ui.fragment;

import cn.teltaren.xxt.bean.ChatMessage;

import java.util.Comparator;

class ChatMessageDateComparator  implements Comparator{
	 final MsgFragment fragment;
	
	ChatMessageDateComparator(MsgFragment msgfragment){
		super();
		fragment = msgfragment;
	}

	 

	    @Override
	    public int compare(Object obj, Object obj1) {
	        return compareDates((ChatMessage) obj, (ChatMessage) obj1);
	    }

	    public int compareDates(ChatMessage chatmessage, ChatMessage chatmessage1) {
	        // Sorts newest first: a larger dt comes before a smaller one, so 200 sorts ahead of
	        // 100; equal dt returns 0.
	        if (chatmessage.getDt() > chatmessage1.getDt())
	            return -1;
	        return (chatmessage.getDt() >= chatmessage1.getDt() ? 0 : 1);
	    }

	
}
