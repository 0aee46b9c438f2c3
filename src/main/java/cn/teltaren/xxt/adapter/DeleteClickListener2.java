/*
 * Handles a delete tap on one MessageAdapter row: it removes the stored conversation through
 * MessageDao, then drops the row at the captured position and refreshes the list.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;

import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.db.MessageDao;

class DeleteClickListener2 implements android.view.View.OnClickListener {
    	final MessageAdapter adapter;
    	final SendGroupsMsgBean bean;
    	final int position;
    	DeleteClickListener2(MessageAdapter adapter,
    			SendGroupsMsgBean bean,final int position){
    		this.adapter=adapter;
    		this.bean=bean;
    		this.position=position;
    	}
    	
		@Override
		public void onClick(View view) {
			// A group id of "0" takes the private-message path, keyed by receiver and sender ids;
			// any other id deletes that group's messages.
			if(!bean.getGropuId().equals("0")){
				try {
					MessageDao.getInstance().deleteGroupMessages(""+bean.getGropuId());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				try {
					MessageDao.getInstance().deletePrivateMessages(String.valueOf(bean.getReceiverId()), String.valueOf(bean.getSenderId()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// This runs even when the delete threw, because both exceptions are only printed.
			adapter.messages.remove(position);
			adapter.notifyDataSetChanged();
		}
    	
    }
