/*
 * Handles taps on questionnaire rows. For an open item it builds a browser URL carrying the role's
 * area, user id, user type, session tag and the item status. It then starts the browser for a
 * result, so the list activity reloads when the user comes back.
 */
package cn.teltaren.xxt.ui.questionnaire;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.bean.questionnaire.QuestionnaireBean;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.BrowserActivity;

class QuestionnaireItemClickListener implements AdapterView.OnItemClickListener{
	
	final QuestionnaireListActivity activity;
	
	QuestionnaireItemClickListener(QuestionnaireListActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Position 0 is the list header, so position 3 reads adapter item 2.
		if(arg2>0){	//头部处理
			QuestionnaireBean item = activity.adapter.getItem(arg2-1);//获取对应的item
			if (item != null) {
				String url = item.getUrl();
				// Rows with an empty URL or a status other than 1 do nothing when tapped.
				if (url != null && !"".equals(url) && item.getStatus() == 1) {
					Intent wapIntent = new Intent(activity.getApplicationContext(), BrowserActivity.class);
					String urlTemp = item.getUrl() + "?CityId=" + activity.role.getAreaAbb() + "&UserId=" + activity.role.getUserId()+ "&RoleType=" + activity.role.getUserType() + "&Session=" + BaseApplication.getCurrentTag()+"&status="+item.getStatus();
					wapIntent.putExtra("url",urlTemp);
					// With REQUEST_REFRESH, returning from the browser reloads the
					// list.
					activity.startActivityForResult(wapIntent, QuestionnaireListActivity.REQUEST_REFRESH);
				}
			}
		}
	}
}
