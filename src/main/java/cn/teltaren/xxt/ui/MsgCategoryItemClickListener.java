/*
 * Routes a tap on a message category row to the screen for that category. The row's map in
 * homeItems supplies a "type" string, and the activity's role and package name pick the target.
 * Several branches first mark that category read in MessageDao and broadcast msgDbChangeAction so
 * that listeners see the change, then open the screen. A tap gets past the gate only for user type
 * 1, for types "10" and "6", or when RoleAccessChecker allows the role's level; otherwise nothing
 * happens.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.broadcast.ActionConstants;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.ui.fragment.PublicAccountListFragment;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.AppGlobals;
import cn.teltaren.xxt.util.RoleAccessChecker;
import cn.teltaren.xxt.util.UIUtil;

import java.util.Map;

class MsgCategoryItemClickListener implements
		AdapterView.OnItemClickListener {
	final ZJMainHuDongMsgActivity activity;

	MsgCategoryItemClickListener(ZJMainHuDongMsgActivity activity) {
		this.activity = activity;
	}

	/*
	 * (non-javadoc)
	 * 
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView,
	 * android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	   
        // position indexes homeItems directly, so the list must match the rows shown; a row
        // without "type" makes the equals calls below throw.
        Map<String, String> map = activity.homeItems.get(position);
        String type = map.get("type");
        // Types "10" and "6" skip the role check; the strict staff check runs only when the
        // earlier tests fail.
        if (activity.role.getUserType() == 1 || type.equals("10") || type.equals("6")
            || RoleAccessChecker.checkStaffAccessStrict(activity, activity.role.getLevel()))
        {
          Intent intent;
          // Type "2" picks a homework screen by package; in the guangdong package user type 1 gets
          // the teacher screen, 2 or 3 the parent screen, and any other type opens nothing.
          if (type.equals("2"))
          {
            if ("cn.teltaren.xxt".equals(activity.pkName))
              ActivityLauncher.startActivityByAction(activity, ActivityNames.homeworkListActivity);
            else if ("cn.teltaren.xxt.guangdong".equals(activity.pkName))
            {
              if (activity.role.getUserType() == 1)
                ActivityLauncher.startActivityByAction(activity, ActivityNames.homeWorkTeacherActivity);
              else if (activity.role.getUserType() == 2 || activity.role.getUserType() == 3)
                ActivityLauncher.startActivityByAction(activity, ActivityNames.homeWorkParentActivity);
              
            }
            else
              ActivityLauncher.startActivityByAction(activity,ActivityNames.homeworkListActivity);
          }
          else if (type.equals("9"))
          {
            // Type "9" opens GroupAndOneListActivity with no extras.
            intent = new Intent();
            intent.setClass(activity.getApplicationContext(), GroupAndOneListActivity.class);
            activity.startActivity(intent);
          }
          else if (type.equals("5"))
          {
            // Type "5": user type 1 marks category 4 read and opens ShowMsgAndSmsActivity; other
            // users open GroupAndOneListActivity with sendType "4".
            if (activity.role.getUserType() == 1)
            {
              try
              {
                // If marking read throws, the broadcast and the screen are both skipped, because
                // they share this try block.
                MessageDao.getInstance().markTypeRead(4);
                intent = new Intent();
                intent.setAction(ActionConstants.msgDbChangeAction);

                UIUtil.getBroadcastManager(activity.appContext.getApplicationContext()).sendBroadcast(intent);
                
                intent = new Intent();
                intent.setClass(activity.getApplicationContext(), ShowMsgAndSmsActivity.class);
                
                activity.startActivity(intent);
              }
              catch (Exception e)
              {
                e.printStackTrace();
              }
            }
            else
            {
              intent = new Intent();
              intent.putExtra("sendType", "4");
              intent.setClass(activity.getApplicationContext(), GroupAndOneListActivity.class);
              activity.startActivity(intent);
            }
          }
          else if (type.equals("6"))
          {
            try
            {
              // Marking read has its own try, so a failure still lets a screen open below; this
              // branch sends no change broadcast.
              MessageDao.getInstance().markTypeRead(6);
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
            // In the gz package the sendType 6 messages are loaded into activity.chatMessages and
            // passed on through AppGlobals before the intent starts.
            if (activity.pkName.equals("teltaren.xxt.gz"))
            {
              try
              {
            	  activity.chatMessages = MessageDao.getInstance().listChatMessagesBySendType(6);
                intent = new Intent(activity.appContext, PublicAccountListFragment.class);
                AppGlobals.chatMessages = activity.chatMessages;
                activity.startActivity(intent);
              }
              catch (Exception e)
              {
                e.printStackTrace();
              }
            }
            else if (activity.pkName.equals("cn.teltaren.xxt.zhejiang")||activity.pkName.equals("cn.teltaren.xxt.android.teacher"))
            {
              // In these two packages, level 0 opens the index tab instead of the public account
              // list.
              if (activity.role.getLevel() != 0){
                activity.openPublicAccountList();
              }else{
              	activity.openIndexTab();
              }
            }
            else
              activity.openPublicAccountList();
          }
          else if (type.equals("7"))
          {
            // Type "7": these three packages mark sendType 11 read, broadcast and open the study
            // screen; other packages open ShowMsgAndSmsActivity with type "istudy".
            if (activity.pkName.equals("teltaren.xxt.gz") || activity.pkName.equals("cn.teltaren.xxt.zhejiang")
                || activity.pkName.equals("cn.teltaren.xxt.android.teacher"))
            {
              try
              {
                MessageDao.getInstance().markSendType11Read();
                intent = new Intent();
                intent.setAction(ActionConstants.msgDbChangeAction);
      
                UIUtil.getBroadcastManager(activity.appContext.getApplicationContext()).sendBroadcast(intent);
      
                ActivityLauncher.startActivityByAction(activity, ActivityNames.studyActivity);
              }
              catch (Exception e)
              {
                e.printStackTrace();
              }
            }
            else
            {
              intent = new Intent();
              intent.putExtra("type", "istudy");
              intent.setClass(activity.getApplicationContext(), ShowMsgAndSmsActivity.class);
              activity.startActivity(intent);
            }
          }
          else if (type.equals("8"))
          {
            try
            {
              // Type "8" marks sendType 7 read, broadcasts, and opens HuoDongListActivity, keeping
              // the intent in activity.launchIntent.
              MessageDao.getInstance().markSendType7Read();
              intent = new Intent();
              intent.setAction(ActionConstants.msgDbChangeAction);
      
              UIUtil.getBroadcastManager(activity.appContext.getApplicationContext()).sendBroadcast(intent);
      
              activity.launchIntent = new Intent(activity.appContext, HuoDongListActivity.class);
              activity.startActivity(activity.launchIntent);
              
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
          }
          else if (type.equals("10"))
          {
            // Type "10" acts only in the gz package; in other packages the tap passes the gate but
            // does nothing.
            if (activity.pkName.equals("teltaren.xxt.gz"))
            {
              try
              {
                MessageDao.getInstance().markSendType12Read();
                intent = new Intent();
                intent.setAction(ActionConstants.msgDbChangeAction);
      
                UIUtil.getBroadcastManager(activity.appContext.getApplicationContext()).sendBroadcast(intent);
      
                Intent intent2 = new Intent(activity.appContext, XiaoYuanNewsActivity.class);
                activity.startActivity(intent2);
              }
              catch (Exception e)
              {
                e.printStackTrace();
              }
            }
          }
          else if (type.equals("11"))
          {
            // Type "11": a failure while marking read is caught on its own, so the attendance
            // screen still opens; user type 1 gets the teacher screen, every other user the parent
            // detail.
            try
            {
              MessageDao.getInstance().markSendType13Read();
              Intent intent2 = new Intent();
              intent2.setAction(ActionConstants.msgDbChangeAction);
      
              UIUtil.getBroadcastManager(activity.appContext.getApplicationContext()).sendBroadcast(intent2);
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
            if (activity.role.getUserType() == 1)
              ActivityLauncher.startActivityByAction(activity, ActivityNames.teacherAttendanceActivity);
            else
              ActivityLauncher.startActivityByAction(activity, ActivityNames.parentAttendanceDetailActivity);
          }
         
          else if (type.equals("15") && activity.pkName.equals("cn.teltaren.xxt.guangdong")){
        	 // Type "15" is handled only in the guangdong package: user type 1 opens the notify
        	 // list, others GroupAndOneListActivity with sendType "4". Any other type falls
        	 // through and does nothing.
        	 if (activity.role.getUserType() == 1){
                    ActivityLauncher.startActivityByAction(activity, ActivityNames.teacherMsgNotifyListActivity);
             }else{
            	 Intent intent3 = new Intent();
                 intent3.putExtra("sendType", "4");
                 intent3.setClass(activity.getApplicationContext(), GroupAndOneListActivity.class);
                 activity.startActivity(intent3);
             }
          }
        }
        
	}
}
