/*
 * Handles a tap on a contact row's message button. It reads the contact from the tapped view's tag
 * and picks a target from the current role and from the adapter's package name and list type.
 * Users of type 2 or 3 go to the system SMS composer, addressed to the contact's phone. Other
 * users either post a what=2 message to the adapter's handler or open one of several message
 * activities. The contact goes to those activities as the serializable "personContacts" extra.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

/***
 * 联系人互动
 */
class ContactActionClickListener implements OnClickListener {
	/**
	 * Supplies the context, handler, package name and list type that onClick reads to choose its
	 * branch.
	 */
	final ContactsAdapter2 adapter;

	ContactActionClickListener(ContactsAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// getView stores the row's ContactsInformation as the button's tag before it attaches this
		// listener, so the cast relies on that binding.
		ContactsInformation  info = (ContactsInformation) v.getTag();
		if(BaseApplication.getCurrentRole().getUserType()==2||BaseApplication.getCurrentRole().getUserType()==3){
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.putExtra("address", info.getPhone());
            intent.putExtra("sms_body", "");
            // ACTION_VIEW with this MIME type opens the system messaging app, and the empty
            // sms_body starts it with no prefilled text.
            intent.setType("vnd.android-dir/mms-sms");
			adapter.context.startActivity(intent);
		}else{
		if(adapter.appPackage.equals("teltaren.xxt.gz")){	
			// On the contact page, a contact whose type is not 1 and whose XxtEnable is 0 is
			// handed to the handler. Type-1 contacts, and any contact in a pick list, open the
			// send screen.
			if(adapter.listType == 1&& info.getType()!=1){//联系人页面
				if(info.getXxtEnable()==0){
					Message msg = new Message();
					msg.what = 2;
					msg.obj = info;
					adapter.handler.sendMessage(msg);
			    }else{
					Bundle personContacts = new Bundle();
					personContacts.putSerializable("personContacts", info);
					ActivityLauncher.startActivity((Activity) adapter.context,
							ActivityNames.sendMsgAndSmsActivity, personContacts);  		
				} 				
			}else{
				Bundle personContacts = new Bundle();
				personContacts.putSerializable("personContacts", info);
				ActivityLauncher.startActivity((Activity) adapter.context,
						ActivityNames.sendMsgAndSmsActivity, personContacts);   
			}
		 }else{
			 Bundle personContacts = new Bundle();
			 personContacts.putSerializable("personContacts", info);
			 // Four package names share the teacher notice screen and one other gets its own
			 // variant. Any other package falls back to the send-message screen.
			 if(adapter.appPackage.equals("cn.teltaren.xxt.guangdong") || this.adapter.appPackage.equals("com.kuaike.app")|| this.adapter.appPackage.equals("cn.qtong.xxt.shandong")|| this.adapter.appPackage.equals("cn.teltaren.xxt.hebei")){ 
				 ActivityLauncher.startActivity((Activity) adapter.context,
							ActivityNames.teacherCreateMsgNotifyActivity, personContacts);  
			 }else if(adapter.appPackage.equals("cn.teltaren.xxt")){
				 ActivityLauncher.startActivity((Activity) adapter.context,
							ActivityNames.teacherCreateMsgNotifyActivityFJ, personContacts);  
			 }
			 else{
			  //发消息
			  ActivityLauncher.startActivity((Activity) adapter.context,
					ActivityNames.sendMsgAndSmsActivity, personContacts); 
		    }
		    }
	}
	}
	
}
