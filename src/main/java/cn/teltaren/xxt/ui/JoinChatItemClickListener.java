/*
 * Click handler for the group list. After the role check it reads the clicked bean from
 * qunMessageList and acts on its sendType: 44 opens the class chat and 45 starts the EntryActivity
 * action. Any other sendType does nothing.
 */
package cn.teltaren.xxt.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNavigator;
import cn.teltaren.xxt.util.RoleAccessChecker;

import com.chinaMobile.MobileAgent;

// Opens the class or committee chat for the clicked group item
class JoinChatItemClickListener implements AdapterView.OnItemClickListener {
    final GuangdongHuDongMsgActivity activity;

    JoinChatItemClickListener(GuangdongHuDongMsgActivity activity) {
    	this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// checkRoleAccessExtended runs before the list is read, so a refused role gets no
    	// navigation for any item.
    	if (RoleAccessChecker.checkRoleAccessExtended(activity, activity.role)) {
    		// position indexes qunMessageList directly, so the adapter must show that list in the
    		// same order.
    		SendGroupsMsgBean item = activity.qunMessageList.get(position);
            int sendType = item.getSendType();

            if (sendType != 0) {
                if (sendType == 44) {
                    // The event is reported through sendMessage and MobileAgent only when pkName
                    // equals the package name checked here; the navigation happens either way.
                    if (activity.pkName.equals("cn.teltaren.xxt.guangdong")) {
                        activity.sendMessage("user_join_class_chat", "2", 1, "2", "1");
                        MobileAgent.onEvent(activity, "user_join_class_chat");
                    }
                    ActivityNavigator.openClassChat(activity.context, activity.role);
                } else if (sendType == 45) {
                    if (activity.pkName.equals("cn.teltaren.xxt.guangdong")) {
                        activity.sendMessage("user_join_committee_chat", "2", 1, "2", "1");
                        MobileAgent.onEvent(activity, "user_join_committee_chat");
                    }
                    ActivityLauncher.startActivityByAction(activity, "EntryActivity");
                }
            }
    	}
    }
}
