package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.os.Bundle;

import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;

/** What the messaging tests share: opening a screen as its callers do, the server's inbox. */
class Messaging {

	/** Opens a screen the way the app's callers do: by its action, with one serializable extra. */
	static Activity open(AppHost host, String screen, String key, Serializable value, Class<? extends Activity> type) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(key, value);
		ActivityLauncher.startActivity(host.top(), screen, bundle);
		return host.until(() -> type.isInstance(host.top()));
	}

	static ChatActivity openChat(AppHost host, String key, Serializable with) {
		ChatActivity chat = (ChatActivity) open(host, ActivityNames.chatActivity, key, with, ChatActivity.class);
		host.until(() -> chat.adapter != null);
		return chat;
	}

	static ContactsInformation parent() {
		ContactsInformation parent = new ContactsInformation();
		parent.setId(4001L);
		parent.setType(2);
		parent.setName("陈建国");
		return parent;
	}

	static ContactsGroups group(String id, String name, int type) {
		ContactsGroups group = new ContactsGroups();
		group.setId(id);
		group.setName(name);
		group.setType(type);
		return group;
	}

	/** the messages the server holds for a receiver ("userType:userId"), oldest first */
	static List<JSONObject> inbox(String receiver) {
		List<JSONObject> rows = new ArrayList<>();
		for (Object row : StandInServer.store().table("inbox")) {
			if (((JSONObject) row).getJSONArray("to").contains(receiver)) {
				rows.add((JSONObject) row);
			}
		}
		return rows;
	}

	static JSONObject last(List<JSONObject> rows) {
		return rows.isEmpty() ? null : rows.get(rows.size() - 1);
	}
}
