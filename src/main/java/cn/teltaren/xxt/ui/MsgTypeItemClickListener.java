package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.config.ApiUrls;
import cn.teltaren.xxt.broadcast.ActionConstants;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.util.TermWeekUtil;
import cn.teltaren.xxt.util.RoleAccessChecker;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

class MsgTypeItemClickListener implements AdapterView.OnItemClickListener {
  final /* synthetic */ JXHuDongMsgActivity activity;

MsgTypeItemClickListener(final JXHuDongMsgActivity activity) {
    this.activity = activity;
}

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
         String type =  (String) ((Map) this.activity.toolItems.get(position)).get("type");
         if((type.equals(TermWeekUtil.code2) || type.equals(TermWeekUtil.code7) || RoleAccessChecker.checkTeacherAccessStrict(this.activity,this.activity.userLevel)) && !StringUtil.isEmpty(type)) {
          if (type.equals(TermWeekUtil.code3)) {
            ActivityLauncher.startActivityByAction(this.activity,ActivityNames.classAlbumActivity);
          } else if (type.equals(TermWeekUtil.code4)) {
            ActivityLauncher.startActivityByAction((Activity) this.activity.context,ActivityNames.homeworkListActivity);
          } else if (type.equals(TermWeekUtil.code5)) {
            if (this.activity.role != null && this.activity.role.getUserType() == 1) {
              ActivityLauncher.startActivityByAction((Activity) this.activity.context,ActivityNames.teacherMsgNotifyListActivity);
            } else {
              Intent intent = new Intent();
              intent.putExtra("sendType", "4");
              intent.setClass(this.activity.context, GroupAndOneListActivity.class);
              this.activity.context.startActivity(intent);
            }
          } else if (type.equals(TermWeekUtil.code0)) {
            StringBuilder sb = new StringBuilder();
            String host = ApiUrls.baseUrl;
            sb.append(host);
            //判断用户状态
            if (this.activity.role != null && this.activity.role.getUserType() == 1) {
              /** 教师课表Url*/
              sb.append("/mobile3/pull/web/course.do?action=scheduleForTeacher&teacherId=" + this.activity.role.getUserId() + "&areaAbb=" + this.activity.role.getAreaAbb());
            } else {
              sb.append("/mobile3/pull/web/course.do?action=scheduleForStudent&classId=" + this.activity.classId + "&userId=" + this.activity.role.getUserId() + "&areaAbb=" + this.activity.role.getAreaAbb());
            }
            this.activity.openPeriodList();
          } else if (type.equals(TermWeekUtil.code1)) {
            String scoreUrl = ApiUrls.scoreUrl;
            StringBuilder urlBuilder = new StringBuilder();
            if (this.activity.role != null && this.activity.role.getUserType() == 1) {
              urlBuilder.append(scoreUrl);
              int scoreType = 1;
              int userId = this.activity.role.getUserId();
              urlBuilder.append("&type=" + scoreType + "&objectid=" + userId + "&abb=" + this.activity.role.getAreaAbb());
            } else {
              urlBuilder.append(scoreUrl);
              int scoreType = 3;
              int userId = this.activity.role.getUserId();
              urlBuilder.append("&type=" + scoreType + "&objectid=" + userId + "&abb=" + this.activity.role.getAreaAbb());
            }
            scoreUrl = urlBuilder.toString();
            this.activity.openUrl(scoreUrl);
          } else if (type.equals(TermWeekUtil.code2)) {
            StringBuilder url = new StringBuilder();
            url.append("http://");
            String eduResourceUrl = BaseApplication.getConfig().getAddress() + "/mobile3/activity/eduResource/wap1.html?userId=%d&userType=%d&area=%s&schoolId=%d";
            if (this.activity.role != null) {
              url.append(String.format(eduResourceUrl, this.activity.role.getUserId(), this.activity.role.getUserType(), this.activity.role.getAreaAbb(), this.activity.role.getSchoolId()));
            } else {
              url.append(BaseApplication.getConfig().getAddress() + "/mobile3/activity/eduResource/wap1.html?userId=0");
            }
            this.activity.openUrl(url.toString());
          } else if (type.equals(TermWeekUtil.code8)) {
            try{
              //查询班级群
              List<ContactsGroups> groups = ContactsDao.getInstance(this.activity.context).getGroupsByType(20);
              if (groups != null && groups.size()>0) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("groups", groups.get(0));
                ActivityLauncher.startActivity(this.activity,ActivityNames.ctdActivity,bundle);
              } else {
                ToastUtil.showToast(this.activity,"你还没有班级群哦，请先加载通讯录数据");
                Bundle bundle = new Bundle();
                bundle.putInt("formeIndex", 1);
                ActivityLauncher.startActivity(this.activity,ActivityNames.groupContactsActivity, bundle);
              }
            }catch(SQLException e)
            {
              e.printStackTrace();
              ToastUtil.showToast(this.activity,"查询班级群失败，请稍后重试");
            }
          } else if (type.equals(TermWeekUtil.code6)) {
            try {
              MessageDao.getInstance().markSendType11Read();
            }catch (Exception e){e.printStackTrace();}
              Intent intent = new Intent();
              intent.setAction(ActionConstants.msgDbChangeAction);
              UIUtil.getBroadcastManager(this.activity.context.getApplicationContext()).sendBroadcast(intent);
              ActivityLauncher.startActivityByAction((Activity) this.activity.context, ActivityNames.notifyMsgListActivity);
          } else if (type.equals(TermWeekUtil.code7)) {
            if(RoleAccessChecker.checkTeacherAccess(this.activity,this.activity.userLevel)) {
              String url = "http://h5.kudolo.com/Home/login?encryptSting=" + TermWeekUtil.buildKuDuoLaToken(this.activity.role.getUserId(), this.activity.role.getAvatarThumb());
              this.activity.openUrl(url);
            }
          } else if (type.equals(TermWeekUtil.code9)) {
            String etreeUrl = "http://" + BaseApplication.getConfig().getAddress() + "/mobile3/pull/web/growtree.do?action=index&userId=" + this.activity.role.getUserId()
                + "&userType=" + this.activity.role.getUserType() + "&areaAbb=" + this.activity.role.getAreaAbb() + "&accountId=" + this.activity.role.getAccountId();
            this.activity.openUrl(etreeUrl);
          } else if(type.equals(TermWeekUtil.code14)) {
            if(this.activity.role.getUserType()==1) { //老师
              ActivityLauncher.startActivityByAction(this.activity, ActivityNames.jxTeacherAttendanceActivity);
            }
            else {
              ActivityLauncher.startActivityByAction(this.activity, ActivityNames.parentAttendanceDetailActivity);
            }
          }
          else if(type.equals(TermWeekUtil.code15)) {
            StringBuilder sb = new StringBuilder();
            String host = ApiUrls.baseUrl;
            sb.append(host);
            sb.append("/mobile3/pull/web/ebill.do?action=index&");
            sb.append("CityId=" + this.activity.role.getAreaAbb() + "&UserId=" + this.activity.role.getUserId() + "&RoleType=" + this.activity.role.getUserType() + "&Session=" + this.activity.role.getSession()
                + "&classId=" + this.activity.role.getClassId() + "&schoolId=" + this.activity.role.getSchoolId() + "&phone=" + this.activity.role.getPhone()
                + "&stuNumber="+this.activity.role.getStuNumber());
            this.activity.openUrl(sb.toString());
          }
        }
        }
      }
