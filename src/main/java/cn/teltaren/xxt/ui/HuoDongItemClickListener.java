package cn.teltaren.xxt.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.teltaren.xxt.bean.HuoDongBean;
import cn.teltaren.xxt.db.MessageDao;

class HuoDongItemClickListener implements AdapterView.OnItemClickListener {
  final /* synthetic */ HuoDongListActivity activity;

HuoDongItemClickListener(final HuoDongListActivity activity) {
    this.activity = activity;
}

    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if(System.currentTimeMillis()-this.activity.lastLoadTime>1500) {
			this.activity.lastLoadTime = System.currentTimeMillis();
			this.activity.currentHuoDong = (HuoDongBean) v.getTag();
			
			try {
				this.activity.currentHuoDong.setIsRead(1);
				MessageDao.getInstance().updateActivity(this.activity.currentHuoDong);
			}
			catch(Exception e) {
				e.printStackTrace();
			}
			
			
			/* 跳转第三方 */
			if(this.activity.currentHuoDong.getState()==3) {
				Toast.makeText(this.activity.mContext, "活动还未开始...", Toast.LENGTH_SHORT).show();
				return;
			}
            
			if(this.activity.currentHuoDong.getUrl().contains("token")) {
				this.activity.requestStudyCpLogin();
			}
			else if(this.activity.currentHuoDong.getNeedLogin()==1) {
				String url = this.activity.currentHuoDong.getUrl()+"&CityId="+
						this.activity.role.getAreaAbb()+"&UserId="+
						this.activity.role.getUserId()+"&RoleType="+
						this.activity.role.getUserType()+"&Session="+
						BaseApplication.getCurrentTag()+"&classId="+
						this.activity.role.getClassId()+"&schoolId="+
						this.activity.role.getSchoolId()+"&phone="+
						this.activity.role.getPhone();
				this.activity.openBrowser(url, this.activity.currentHuoDong.getImage(), this.activity.currentHuoDong.getId(), this.activity.currentHuoDong.getTitle());
			}
			else {
				this.activity.openBrowser(this.activity.currentHuoDong.getUrl(), this.activity.currentHuoDong.getImage(), this.activity.currentHuoDong.getId(), this.activity.currentHuoDong.getTitle());
			}
		}
	}
}
