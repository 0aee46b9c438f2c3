/*
 * Drives the FJ contacts screen by msg.what. Value 1 builds the check-all header and a new adapter
 * and binds the groups. Value 3 rebinds groups after fromType changes. Value 2 calls
 * requestContacts. Every branch reads and writes fields of ContactsActivityMsgnotifyFJ and touches
 * its views, so the handler must run on that activity's UI looper.
 */
package cn.teltaren.xxt.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;

import cn.teltaren.xxt.R;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.adapter.ContactsExpandableAdapter2;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.UIUtil;

class ContactsFjHandler extends Handler
{
  final ContactsActivityMsgnotifyFJ activity;

  ContactsFjHandler(ContactsActivityMsgnotifyFJ activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    if (msg.what == 1)
    {
      // Add the "check all" header to the list
      View headerView = this.activity.getLayoutInflater().inflate(R.layout.check_all_layout, null);
      headerView.setBackgroundColor(this.activity.getResources().getColor(R.color.click_bg));
      this.activity.checkAllBox = (CheckBox)headerView.findViewById(R.id.check_all_check);
      // The header is added before setAdapter is called further down, because older Android
      // versions throw if addHeaderView comes after setAdapter. The header also takes flat
      // position 0 in the list.
      this.activity.listView.addHeaderView(headerView);
      this.activity.checkAllBox.setOnClickListener(this.activity);
      // With fromType 20, the guangdong package and no groups loaded, the screen stops here. It
      // closes any progress dialog, shows a toast asking the user to set their class, opens the
      // receiver-chooser screen and finishes, before any adapter exists.
      if ((this.activity.fromType == 20) && ("cn.teltaren.xxt.guangdong".equals(this.activity.pkName)) && ((this.activity.allGroups == null) || (this.activity.allGroups.size() == 0)))
      {
        if (DialogUtil.isProgressDialogShowing())
          DialogUtil.closeProgressDialog();
        UIUtil.showToast(this.activity.context, "您需要设置所属班级才能使用此功能！");
        ActivityLauncher.startActivityByAction(this.activity, ActivityNames.msgNotifyReceiverChoseActivity);
        this.activity.finish();
        return;
      }
      this.activity.updateCountText();
      // Each value-1 message replaces any earlier adapter. The keyword and mode are set before the
      // groups are supplied.
      this.activity.adapter = new ContactsExpandableAdapter2(this.activity, this.activity.handler, this.activity.fromType);
      this.activity.adapter.setKeyword(this.activity.pkName);
      this.activity.adapter.setMode(this.activity.role.getUserType());
      // Under the base package, fromType 2 shows type2Groups and fromType 1 shows type1Groups; any
      // other value binds no groups. Every other package shows allGroups.
      if ("cn.teltaren.xxt".equals(this.activity.pkName))
      {
        if (this.activity.fromType == 2)
          this.activity.adapter.setGroups(this.activity.type2Groups);
        else if (this.activity.fromType == 1)
          this.activity.adapter.setGroups(this.activity.type1Groups);
      }
      else
      {
        this.activity.adapter.setGroups(this.activity.allGroups);
      }
      this.activity.listView.setAdapter(this.activity.adapter);
      // Opens the first group only when allGroups has entries.
      if ((this.activity.allGroups != null) && (this.activity.allGroups.size() > 0))
        this.activity.listView.expandGroup(0);
      this.activity.updateCheckState();
      DialogUtil.closeProgressDialog();
    }
    else if (msg.what == 3)
    {
      // Value 3 reuses the adapter built by value 1, so it must arrive after a value-1 message.
      // Outside the base package, only the check state is refreshed.
      if ("cn.teltaren.xxt".equals(this.activity.pkName))
      {
        if (this.activity.fromType == 2)
        {
          this.activity.adapter.setGroups(this.activity.type2Groups);
          if ((this.activity.type2Groups != null) && (this.activity.type2Groups.size() > 0))
            this.activity.listView.expandGroup(0);
        }
        else if (this.activity.fromType == 1)
        {
          this.activity.adapter.setGroups(this.activity.type1Groups);
          if ((this.activity.type1Groups != null) && (this.activity.type1Groups.size() > 0))
            this.activity.listView.expandGroup(0);
        }
      }
      this.activity.updateCheckState();
    }
    else if (msg.what == 2)
    {
      // FjLoadContactsTask sends value 2 when no usable contacts are cached.
      this.activity.requestContacts();
    }
    super.handleMessage(msg);
  }
}
