/*
 * Turns each id and type pair from the intent into a contact through ContactsDao and shows the
 * contacts found in a grid. The title counts only contacts that were actually found.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.ContactsAdapter6;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.db.ContactsDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 短信的接收人：receiverId / usertype 为分号分隔的 id 与类型（与已发短信里存的一样）
 */
public class ReceiverSmsPersonActivity extends XXTBaseActivity {

	ContactsAdapter6 adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_contacts_layout);
		Intent intent = getIntent();
		// String.valueOf turns a missing extra into the text "null", so split never gets null. For
		// example, "a;b" gives two ids.
		String[] ids = String.valueOf(intent.getStringExtra("receiverId")).split(";");
		String[] types = String.valueOf(intent.getStringExtra("usertype")).split(";");
		List<ContactsInformation> receivers = new ArrayList<ContactsInformation>();
		// If the DAO throws, the contacts found so far are still shown.
		try {
			ContactsDao dao = ContactsDao.getInstance(this);
			// Ids and types are paired by index, and extra entries in the longer array are
			// ignored. For example, 3 ids and 2 types lead to 2 lookups.
			for (int i = 0; i < ids.length && i < types.length; i++) {
				ContactsInformation contact = dao.getContactByIdAndType(ids[i], types[i]);
				// Pairs with no matching contact are skipped.
				if (contact != null) {
					receivers.add(contact);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.title_text)).setText("接收人（" + receivers.size() + "）人");
		GridView gridView = (GridView) findViewById(R.id.gridview);
		adapter = new ContactsAdapter6(this, receivers);
		gridView.setAdapter(adapter);
		gridView.setOnLongClickListener(new ReceiverSmsLongClickListener(this));
	}
}
