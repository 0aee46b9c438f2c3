/*
 * Sorts ChatMessage objects newest first by their dt value; the raw compare casts both arguments,
 * so anything else throws ClassCastException.
 */
package cn.teltaren.xxt.ui.fragment;

import cn.teltaren.xxt.bean.ChatMessage;

import java.util.Comparator;

class ChatMessageDateComparator  implements Comparator{
	 final MsgFragment fragment;
	
	ChatMessageDateComparator(MsgFragment frag){
		super();
		fragment = frag;
	}

	 

	    @Override
	    public int compare(Object lhs, Object rhs) {
	        return compareDates((ChatMessage) lhs, (ChatMessage) rhs);
	    }

	    /**
	     * Larger dt comes first: dt 5 against 3 gives -1, 3 against 5 gives 1, equal values give
	     * 0.
	     */
	    public int compareDates(ChatMessage lhs, ChatMessage rhs) {
	        if (lhs.getDt() > rhs.getDt())
	            return -1;
	        return (lhs.getDt() >= rhs.getDt() ? 0 : 1);
	    }

	
}
