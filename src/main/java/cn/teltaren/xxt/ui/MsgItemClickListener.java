/*
 * Handles a tap on a message row. For allowed roles it reads the row's "from" and "type", then
 * either starts the FoundCpBean whose appId equals the type or runs the tools menu action for that
 * type.
 */
package cn.teltaren.xxt.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.adapter.HudongMsgAdapter3;
import cn.teltaren.xxt.bean.FoundCpBean;
import cn.teltaren.xxt.util.RoleAccessChecker;

import java.util.Map;

class MsgItemClickListener implements
		AdapterView.OnItemClickListener {
	final ZJMainHuDongMsgActivity activity;

	MsgItemClickListener(ZJMainHuDongMsgActivity activity) {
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
	   
	    if (activity.role.getUserType() == 1 || RoleAccessChecker.checkStaffAccessStrict(activity, activity.role.getLevel()))
        {
          // The row map comes from the holder in the tapped view's tag, indexed by position; the
          // tag must be a HudongViewHolder.
          Map temp = ((HudongMsgAdapter3.HudongViewHolder)view.getTag()).getPageItems().get(position);
          String from = (String)temp.get("from");
          String type = (String)temp.get("type");
          // Any "from" other than "0" only searches cpBeans and returns, so the menu action below
          // never runs for such rows.
          if (!from.equals("0"))
          {
            FoundCpBean foundCpBean = null;
           
            // If no appId matches, foundCpBean stays null and nothing is opened.
            for (int i = 0; i < activity.cpBeans.size(); i++)
            {
    	         FoundCpBean bean = activity.cpBeans.get(i);
              if (bean.getAppId().equals(type)){
                 foundCpBean = bean;
            	 break; 
              }
                
            }    
            if (foundCpBean != null)
              activity.cpItemClickListener.startCp(foundCpBean,null);
            return;
          }
          // An empty type triggers no menu action.
          if (!StringUtil.isEmpty(type))
             activity.toolsAdapter.onMenuClick(type);
        }
	}
}
