/*
 * Opens a screen for a tapped public-account row, choosing the path by the fragment's package
 * name. Two of the paths read a sender id from the row's view holder. They mark that sender's
 * notices read, convert them to chat messages and park the list in a shared static field. Then
 * they open a screen with title and numeric id extras. The teacher path takes title and id from
 * the adapter's map instead and touches no notices.
 */
package cn.teltaren.xxt.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.adapter.HudongListAdapter;
import cn.teltaren.xxt.bean.ChatMessage;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.ui.ZiXunMessListActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.AppGlobals;

import java.util.List;

class PublicAccountItemClickListener implements AdapterView.OnItemClickListener {
  final PublicAccountListFragment fragment;

  PublicAccountItemClickListener(PublicAccountListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    HudongListAdapter.HudongViewHolder holder;
    // This path opens ZiXunMessListActivity with an explicit Intent started from the fragment's
    // context, while the last path launches by ActivityNames entry.
    if (this.fragment.pkName.equals("teltaren.xxt.gz")) {
		holder = (HudongListAdapter.HudongViewHolder) view.getTag();
		String senderId = holder.getId();
		try {
			List<ChatMessage> messages;
			// Marking read happens before the id is parsed. A non-numeric sender id therefore
			// still marks notices read and stores nothing, and the catch below skips opening the
			// screen.
			MessageDao.getInstance().markNoticesReadBySender(senderId);
			messages = MessageDao.getInstance().convertNoticesToChatMessages(senderId);
			Bundle args = new Bundle();
			args.putString("title", holder.getName());
			args.putInt("id", Integer.parseInt(senderId));
			// The converted list travels through this static field rather than the Bundle, and it
			// replaces any list stored there before.
			AppGlobals.chatMessages = messages;
			Intent intent = new Intent(this.fragment
					.getApplicationContext(),
					ZiXunMessListActivity.class);
			intent.putExtras(args);
			this.fragment.context.startActivity(intent);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	} else if (this.fragment.pkName.equals("cn.teltaren.xxt.android.teacher")) {
		Bundle args = new Bundle();
		// position - 1 shifts past one leading row, so tapped row 1 reads adapter entry 0; there
		// is no try here, so a non-numeric id throws out of onItemClick.
		args.putString("title", this.fragment.adapter.getMap(position - 1)
				.get("name"));
		args.putInt("id", Integer.parseInt(this.fragment.adapter.getMap(
				position - 1).get("id")));
		ActivityLauncher.startActivity(this.fragment,
				ActivityNames.publicAccountMessListActivity, args);
	} else {
		// Same steps as the first path, differing only in how the screen is launched.
		holder = (HudongListAdapter.HudongViewHolder) view.getTag();
		String senderId = holder.getId();
		try {
			List<ChatMessage> messages;
			MessageDao.getInstance().markNoticesReadBySender(senderId);
			messages = MessageDao.getInstance().convertNoticesToChatMessages(senderId);
			Bundle args = new Bundle();
			args.putString("title", holder.getName());
			args.putInt("id", Integer.parseInt(senderId));
			AppGlobals.chatMessages = messages;

			ActivityLauncher.startActivity(this.fragment,
					ActivityNames.publicAccountMessListActivity, args);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
  }
}
