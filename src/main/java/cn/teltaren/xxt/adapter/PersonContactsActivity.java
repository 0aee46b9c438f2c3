/*
 * Shows a title chosen from the launch intent and a list of contacts built in loadContacts. Each
 * contact gets an index from the first character of PinyinUtil.getIndexKey of its name. The list
 * is sorted by that index, and ContactsAdapter4 receives the sorted list together with the "#"
 * plus A to Z index letters.
 */
package cn.teltaren.xxt.adapter;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.bean.Contact;
import cn.teltaren.xxt.chat.PinyinUtil;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 联系人列表
 */
@TargetApi(Build.VERSION_CODES.ECLAIR)
public class PersonContactsActivity extends XXTBaseActivity {

	private ListView listView;
	private ContactsAdapter4 contactAdapter;
	/**
	 * Index letters handed to ContactsAdapter4: "#" followed by the 26 capitals.
	 */
	private String[] indexLetters = new String[] { "#", "A", "B", "C", "D",
			"E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private List<Contact> contacts = new ArrayList<Contact>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.person_contacts_activity);
		loadContacts();
		TextView textTitle=(TextView) this.findViewById(R.id.personTitle);
		// The launching intent must carry extras; an "index" of 1 titles the screen for teachers,
		// and any other value titles it for parents.
		int p=this.getIntent().getExtras().getInt("index");
		if(p==1){
			textTitle.setText("老 师");
		}
		else{
			textTitle.setText("家 长");
		}
			// Created after loadContacts so the adapter receives the already sorted list.
			contactAdapter = new ContactsAdapter4(this, contacts,	indexLetters);
			listView=(ListView)findViewById(R.id.contacts_list_view);
			listView.setAdapter(contactAdapter);
	}


	// 加载联系人
	public void loadContacts() {
		// Replaces the list rather than appending to it, so repeated calls do not duplicate
		// entries.
		contacts = new ArrayList<Contact>();
		// 以下数据只是为测试之用，真实情况需要动态为每一个Contact赋值
		Contact n2 = new Contact();
		n2.name = "amos";
		n2.phoneNumber = "18200000001";
		// Here を to be carefull!! 拿拼音的第一个字母
		n2.index = String.valueOf(PinyinUtil.getIndexKey(n2.name).charAt(0));
		contacts.add(n2);
		n2 = new Contact();
		n2.name = "android";
		n2.phoneNumber = "13600000002";
		// Here を to be carefull!! 拿拼音的第一个字母
		n2.index = String.valueOf(PinyinUtil.getIndexKey(n2.name).charAt(0)).toUpperCase();
		contacts.add(n2);
		LogUtil.showLog("PersonContactsActivity", "n2.index" + n2.index);
		n2 = new Contact();
		n2.name = "123";
		n2.phoneNumber = "13600000002";
		// Here を to be carefull!! 拿拼音的第一个字母
		n2.index = String.valueOf(PinyinUtil.getIndexKey(n2.name).charAt(0));
		contacts.add(n2);
		LogUtil.showLog("PersonContactsActivity", "n2.index" + n2.index);
		n2 = new Contact();
		n2.name = "吴峰";
		n2.phoneNumber = "021-00000003";
		n2.index = String.valueOf(PinyinUtil.getIndexKey(n2.name).charAt(0));
		contacts.add(n2);
		n2 = new Contact();
		n2.name = "林芳";
		n2.phoneNumber = "010-00000004";
		n2.index = String.valueOf(PinyinUtil.getIndexKey(n2.name).charAt(0));
		contacts.add(n2);
		n2 = new Contact();
		n2.name = "bella";
		n2.phoneNumber = "010-00000004";
		n2.index = String.valueOf(PinyinUtil.getIndexKey(n2.name).charAt(0));
		contacts.add(n2);
		n2 = new Contact();
		n2.name = "程立新";
		n2.phoneNumber = "010-00000004";
		n2.index = String.valueOf(PinyinUtil.getIndexKey(n2.name).charAt(0));
		contacts.add(n2);
		
		n2 = new Contact();
		n2.name = "啊5667";
		n2.phoneNumber = "18200000001";
		// Here を to be carefull!! 拿拼音的第一个字母
		n2.index = String.valueOf(PinyinUtil.getIndexKey(n2.name).charAt(0));
		contacts.add(n2);
		n2 = new Contact();

		n2.name = "mona";
		n2.phoneNumber = "010-00000004";
		// Here を to be carefull!! 拿拼音的第一个字母
		n2.index = String.valueOf(PinyinUtil.getIndexKey(n2.name).charAt(0));
		contacts.add(n2);
		n2 = new Contact();

		n2.name = "w123";
		n2.phoneNumber = "010-00000004";
		// Here を to be carefull!! 拿拼音的第一个字母
		n2.index = String.valueOf(PinyinUtil.getIndexKey(n2.name).charAt(0));
		contacts.add(n2);
		
		n2 = new Contact();

		n2.name = "罗平";
		n2.phoneNumber = "010-00000004";
		// Here を to be carefull!! 拿拼音的第一个字母
		n2.index = String.valueOf(PinyinUtil.getIndexKey(n2.name).charAt(0));
		contacts.add(n2);
		
		n2 = new Contact();

		n2.name = "妮妮";
		n2.phoneNumber = "010-00000004";
		// Here を to be carefull!! 拿拼音的第一个字母
		n2.index = String.valueOf(PinyinUtil.getIndexKey(n2.name).charAt(0));
		contacts.add(n2);
		
		n2 = new Contact();

		n2.name = "欣欣";
		n2.phoneNumber = "010-00000004";
		// Here を to be carefull!! 拿拼音的第一个字母
		n2.index = String.valueOf(PinyinUtil.getIndexKey(n2.name).charAt(0));
		contacts.add(n2);

		ContactComparator comparator = new ContactComparator();
		// Sorting happens last, after every contact has its index.
		Collections.sort(contacts, comparator);
	}

	public class ContactComparator implements Comparator {
		@Override
		public int compare(Object arg0, Object arg1) {
			Contact u1 = (Contact) arg0;
			Contact u2 = (Contact) arg1;
			return compareIndex(u1, u2);
		}

		public int compareIndex(Contact u1, Contact u2) {
			// Orders by the index string alone and collapses String.compareTo to -1, 0 or 1: "A"
			// before "B" gives -1. Comparison is by character code, so "B" sorts before "a".
			// Collections.sort is stable, so contacts sharing an index keep their insertion order.
			return u1.index.compareTo(u2.index) > 0 ? 1 : (u1.index
					.compareTo(u2.index) < 0 ? -1 : 0);
		}
	}


}
