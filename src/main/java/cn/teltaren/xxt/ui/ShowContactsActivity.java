/*
 * Shows the recipients held in the session's contacts group as a grid, with their count in the
 * title bar.
 */
package cn.teltaren.xxt.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import cn.teltaren.xxt.adapter.ContactsAdapter6;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.config.UserSession;

import java.util.List;

import cn.teltaren.xxt.R;

/**
 * 收信人
 */
public class ShowContactsActivity extends XXTBaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_contacts_layout);
		
		TextView ccount = (TextView)this.findViewById(R.id.title_text);
		ContactsGroups ctg = UserSession.getInstance().getContactsGroup();
		// With no contacts group in the session, the title text and grid keep their layout
		// defaults.
		if(ctg != null){
			List<cn.teltaren.xxt.bean.ContactsInformation> list = ctg.getContactsGroupsList();
			// For example, three contacts give "发送给（3）人".
			ccount.setText("发送给（"+list.size()+"）人");
			
			GridView gridview= (GridView) findViewById(R.id.gridview);
	        
	        ContactsAdapter6 adapter = new ContactsAdapter6(this,list);
	        gridview.setAdapter(adapter);
		}
	}


	@Override
	public void onClick(View arg0) {
		
	}

}
