/*
 * Handler on the UI thread that reacts to message codes for ContactsActivity. Code 1 completes
 * loading: it sets up the header, title, buttons and a new ContactsAdapter3 over groupList, then
 * closes the progress dialog. Code 2 handles a dial request for the contact in msg.obj, chosen by
 * pkName, the user's type and the time of day. Code 3 submits an invite for a contact. Codes 8 and
 * 9 follow ContactsDecompressThread's save, and code 7 is ignored.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.adapter.ContactsAdapter3;
import cn.teltaren.xxt.contacts.ContactsRequestApi;
import cn.teltaren.xxt.api.semester.InteractApi;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.util.AppGlobals;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.R;

/**
 * 处理Activity UI更新消息的Handler
 */
class ContactsMessageHandler extends Handler {
    final ContactsActivity activity;

    ContactsMessageHandler(ContactsActivity act) {
        activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) { //通讯录加载完成
            // Only groupType 0 gets the check-all header, and clicks on its CheckBox go to the
            // activity. The header is added before setAdapter below, the order that older ListView
            // versions require.
            if (activity.groupType == 0) {
                LayoutInflater inflater = activity.getLayoutInflater();
                View headerView = inflater.inflate(R.layout.check_all_layout, null);
                activity.checkAllBox = (CheckBox) headerView.findViewById(R.id.check_all_check);
                activity.expandableList.addHeaderView(headerView);
                activity.checkAllBox.setOnClickListener(activity);
            }

            // A title is set only for groupType 1 and 2. Other types keep the text from the
            // layout.
            if (activity.groupType == 1) {  //通讯录标题
                activity.contactsNameView.setText("老师");
            } else if (activity.groupType == 2) {
                activity.contactsNameView.setText("家长");
            }

            activity.searchEdit.setVisibility(View.VISIBLE);
            // Selection mode shows the cancel and finish buttons, while browse mode shows only the
            // back button.
            if (activity.formIdentify > 0) {
                activity.cancelButton.setVisibility(View.VISIBLE);
                activity.finishButton.setVisibility(View.VISIBLE);
                // The count shown comes from the size of the session group's list, not from
                // checkedContacts. When the session has no group, the text is left unchanged.
                if (activity.checkedContacts.size() > 0) {
                    activity.addHorizonLayout.setVisibility(View.VISIBLE);
                    ContactsGroups group = UserSession.getInstance().getContactsGroup();
                    if (group != null && group.getContactsGroupsList() != null) {
                        activity.countTv.setText("已选择（" + group.getContactsGroupsList().size() + "）人");
                    }
                } else {
                    activity.addHorizonLayout.setVisibility(View.GONE);
                }
            } else {
                activity.backButton.setVisibility(View.VISIBLE);
            }

            // A new adapter is created on each code 1 and is given the same handler that receives
            // these messages.
            activity.contactsAdapter = new ContactsAdapter3(activity, activity.formIdentify, activity.handler);
            activity.contactsAdapter.setAppFlavor(activity.pkName);
            activity.contactsAdapter.setMode(activity.role.getUserType());
            // A null groupList closes the dialog without attaching any adapter, so the list shows
            // nothing.
            if (activity.groupList == null) {
                DialogUtil.closeProgressDialog();
                return;
            }
            activity.contactsAdapter.setGroups(activity.groupList);
            activity.expandableList.setAdapter(activity.contactsAdapter);
            if (activity.groupList != null && activity.groupList.size() > 0) {
            }
            DialogUtil.closeProgressDialog();

        } else if (msg.what == 2) { //点击联系人的拨号处理，根据项目不一样的电话弹框

            ContactsInformation contact = (ContactsInformation) msg.obj;
            // Dial handling branches on pkName. A flavor that matches none of the branches below
            // does nothing.
            if (activity.pkName.equals("cn.teltaren.xxt.guangdong")) {
                // In this branch, a type-1 user calling a type-2 contact gets the call popup. Any
                // other pairing dials the phone directly, with FLAG_ACTIVITY_NEW_TASK.
                if (activity.role.getUserType() == 1 && contact.getType() == 2) {
                    activity.showCallPopup(contact);
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact.getPhone()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);

            } else if (activity.pkName.equals("cn.teltaren.xxt")) {
                // Type-1 users always get the popup. Other users can dial only type-1 contacts,
                // and any other contact type gets no action.
                if (activity.role.getUserType() == 1) {
                    activity.showCallPopup(contact);
                    return;
                }
                if (contact.getType() == 1) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact.getPhone()));
                    activity.startActivity(intent);
                }

            } else if (activity.pkName.equals("cn.teltaren.xxt.zhejiang") || activity.pkName.equals("cn.teltaren.xxt.android.teacher")) {
                // The popup is offered only when isBusyHour returns true. Otherwise a toast naming
                // the blocked hours is shown.
                if (DateUtil.isBusyHour()) {
                    activity.showCallPopup(contact);
                } else {
                    Toast.makeText(activity.context, "22:00-06:00期间CTD电话不可用，请在其他时间拨打", Toast.LENGTH_LONG).show();
                    return;
                }
            } else if (activity.pkName.equals("com.kuaike.app") || activity.pkName.equals("cn.qtong.xxt.shandong") || activity.pkName.equals("cn.teltaren.xxt.hebei")) {
                // Only type-1 users dial here. Other users get no action.
                if (activity.role.getUserType() == 1) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact.getPhone()));
                    activity.startActivity(intent);
                }
            } else if (activity.pkName.equals("teltaren.xxt.gz")) {
                // The contact is stored in currentContact before the invite request, which
                // receives the activity as both context and callback.
                activity.currentContact = contact;
                InteractApi.getInstance().invite(activity, activity, contact.getId(), contact.getType());
            }
        } else if (msg.what == 3) {
            // The progress dialog opens before pkName selects which invite API to call.
            DialogUtil.showProgressDialog(activity.context, "正在提交邀请...");
            ContactsInformation info = (ContactsInformation) msg.obj;
            if (activity.pkName.equals("com.kuaike.app")) {
                ContactsRequestApi.getInstance().inviteUser(activity, info.getId(), activity);
            } else if (activity.pkName.equals("cn.qtong.xxt.shandong") || activity.pkName.equals("cn.teltaren.xxt.hebei")) {
                ContactsRequestApi.getInstance().inviteClassUser(activity.context, info.getId(), activity);
            }

        } else if (msg.what == 7) {
            // 不处理
        } else if (msg.what == 8) {
            // Code 8 follows a save that did not return 1. Once the group has been created the
            // screen closes; otherwise the pending bean is shown as the extras ask.
            if (activity.groupCreated) {
                // groupCreated is reset before finish, so a later code 8 goes to the extras path
                // instead of closing the screen again.
                activity.groupCreated = false;
                DialogUtil.closeProgressDialog();
                activity.finish();
            } else {
                activity.applyBeanExtras(activity.pendingBean);
            }
        } else if (msg.what == 9) {
            // Code 9 sets currentPage to 3, sends a load-error broadcast through UIUtil's
            // broadcast manager and shows a long toast.
            AppGlobals.currentPage = 3;
            Intent intent = new Intent();
            intent.setAction("cn.teltaren.xxt.guangdong.loadcontacts.error");
            UIUtil.getBroadcastManager(activity.context).sendBroadcast(intent);
            Toast.makeText(activity.context, "加载通讯录失败，请重新刷新！", Toast.LENGTH_LONG).show();

        }
        super.handleMessage(msg);
    }

}
