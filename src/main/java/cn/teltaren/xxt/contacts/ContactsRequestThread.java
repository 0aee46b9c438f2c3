/*
 * Worker thread behind ContactsRequestApi.sendInBackground. It merges session fields into the
 * caller's map, posts the map to addressUrl with postForm, and stores the parsed ContactsBean
 * through ContactsDao. It then posts a CallbackRunnable holding the bean and a status code to the
 * main looper. The constructor sets every field once and only run reads them.
 */
package cn.teltaren.xxt.contacts;

import android.content.Context;
import android.os.Handler;

import cn.teltaren.xxt.api.callback.ApiCallBack3;
import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.config.ApiUrls;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.db.ContactsDao;

import java.sql.SQLException;
import java.util.Map;

class ContactsRequestThread extends Thread {
   
        final ContactsRequestApi api;
        final Map params;
        final Context context;
        final int userId;
        final ApiCallBack3 callback;

        ContactsRequestThread(ContactsRequestApi contactsRequestApi, Map map, Context context, int i, ApiCallBack3 apiCallBack)
        {
        	api = contactsRequestApi;
        	params = map;
        	this.context = context;
        	userId = i;
        	callback = apiCallBack;
        }

        @Override
        public void run()
        {
            // 状态: 0 成功, 1 请求失败, 3 保存失败
            int i = 0;
            // With null params the thread returns without calling back at all.
            if(params == null)
                return;
            Map<String,Object> paramsMap=UserSession.getInstance().buildRequestParams(String.valueOf(params.get("cmd")));
            params.putAll(paramsMap);
            
            final ContactsBean bean = ContactsRequestApi.postForm(context, ApiUrls.addressUrl, params);
            if(bean == null)
            {
                i = 1;
            } else
            {
                try
                {
                    bean.setUserId(userId);
                    int saved = 0;
                    // params must contain a type entry, which is compared with the strings "1"
                    // (replace) and "2" (save). Any other value, including an Integer 1, leaves
                    // saved at 0, so the status becomes 3.
                    if(params.get("type").equals("1"))
                    {
                        saved = ContactsDao.getInstance(context).replaceContactsBean(bean);
                    } else
                    if(params.get("type").equals("2"))
                    {
                        saved = ContactsDao.getInstance(context).saveContactsBean(bean);
                    }
                    if(saved != 1)
                        i = 3;
                }
                catch(SQLException e)
                {
                    e.printStackTrace();
                    i = 3;
                }
            }
            // The callback runs on the main thread even when bean is null, so status 1 and status
            // 3 are delivered there too.
            new Handler(context.getMainLooper()).post(new CallbackRunnable(this, bean,i));
        }
    }
