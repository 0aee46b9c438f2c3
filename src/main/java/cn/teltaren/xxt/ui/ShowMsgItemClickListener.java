/*
 * Handles a tap on a row of the message screen. In istudy mode it marks the study message read,
 * saves it, refreshes the list, broadcasts a message-tip update and opens the message. Otherwise
 * it marks the conversation's send type read, broadcasts the update with HasDateChange set, and
 * opens MsgAndSmsHistoryActivity for the other party, whose name and id depend on boxType.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.bean.IStudyMessBean;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.broadcast.ActionConstants;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.util.UIUtil;

class ShowMsgItemClickListener implements AdapterView.OnItemClickListener {
	ShowMsgItemClickListener(ShowMsgAndSmsActivity activity) {
		super();
		this.activity = activity;
	}

	ShowMsgAndSmsActivity activity;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The null check comes first, so a missing type falls through to the conversation branch.
		if (null != activity.type && activity.type.equals("istudy")) {
			// position is used unchanged as an index into studyMessages.
			activity.selectedIndex = position;
			IStudyMessBean mess = activity.studyMessages.get(position);
			mess.setIsRead(1);
			try {
				MessageDao.getInstance().updateStudyMessage(mess);
				activity.istudyAdapter.notifyDataSetChanged();
				// 发送消息提示广播
				Intent intent = new Intent();
				intent.setAction(ActionConstants.msgTipAction);
				UIUtil.getBroadcastManager(activity.mContext.getApplicationContext()).sendBroadcast(intent);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// finally opens the message even when saving or broadcasting throws, so a storage
				// failure does not block reading it.
				activity.openStudyMessage(mess);
			}
		} else {
			SendGroupsMsgBean bean = activity.sortedSentMessages.get(position);
			bean.setIsReaded(1);
			try {
				// Storage marks every message of this send type read, not only the tapped one; a
				// failure is logged and the broadcast still goes out.
				MessageDao.getInstance().markTypeRead(bean.getSendType());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 发送消息提示广播
			Intent intentall = new Intent();
			intentall.putExtra("HasDateChange", true);
			intentall.setAction(ActionConstants.msgTipAction);
			UIUtil.getBroadcastManager(activity.mContext.getApplicationContext()).sendBroadcast(intentall);
			Intent intent = new Intent(activity, MsgAndSmsHistoryActivity.class);
			// Box 2 sends the sender's name and id, box 1 the receiver's; any other boxType leaves
			// both extras unset.
			if (activity.boxType == 2) {
				intent.putExtra("name",
						activity.sortedSentMessages.get(position)
								.getSenderName());
				intent.putExtra("receiverId",
						String.valueOf(activity.sortedSentMessages
								.get(position).getSenderId()));
			} else if (activity.boxType == 1) {
				intent.putExtra("name",
						activity.sortedSentMessages.get(position)
								.getRecevierName());
				intent.putExtra("receiverId",
						String.valueOf(activity.sortedSentMessages
								.get(position).getReceiverId()));
			}
			intent.putExtra("usertype",
					activity.sortedSentMessages.get(position).getReceiverType());
			// issend carries boxType itself, 1 or 2, on to the history screen.
			intent.putExtra("issend", activity.boxType);
			activity.startActivity(intent);
		}
	}
}
