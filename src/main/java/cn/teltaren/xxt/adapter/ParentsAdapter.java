/*
 * Shows one row per contact group. setGroups flattens the contacts of all given groups into one
 * list, then buckets them by each contact's group id, recording the ids in first-seen order.
 * getView looks up each group's name through ContactsDao and shows how many contacts fell into
 * that bucket.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ParentsAdapter extends BaseListAdapter {
	
	private LayoutInflater inflater;
	private List<ContactsInformation> contacts;
	private Context context;
	private String currentGroupId;
	/**
	 * Maps a group id to its contacts; groupIds holds the same keys in first-seen order and drives
	 * getCount and row positions.
	 */
	private HashMap<String, List<ContactsInformation>> groupedContacts;
	private List<String> groupIds;
	private boolean selectable;
	
	

    public ParentsAdapter(Context context)
    {
    	inflater = LayoutInflater.from(context);
    	this.context = context;
    	contacts = new ArrayList<ContactsInformation>();
    	groupedContacts = new HashMap<String, List<ContactsInformation>>();
    	groupIds = new ArrayList<String>();
    }
    
    
    public void setGroups(List<ContactsGroups> groupList){
    	// The three collections are created together, so a null contacts list means all of them
    	// need recreating.
    	if(null == contacts){
    		contacts = new ArrayList<ContactsInformation>();
    		groupedContacts = new HashMap<String, List<ContactsInformation>>();
    		groupIds = new ArrayList<String>();
    	}
    	
    	// Everything is cleared before rebuilding, so each call replaces the previous groups
    	// rather than adding to them; a null or empty list leaves the adapter with no rows.
    	groupIds.clear();
    	groupedContacts.clear();
    	contacts.clear();
    	
    	if(null != groupList && groupList.size() > 0){
    		for(ContactsGroups group : groupList){
    			contacts.addAll(group.getContactsGroupsList());
    		}
    	}
    	
    	for(int i = 0; i < contacts.size(); i++){
    		// Contacts are grouped by their own group id, not by the ContactsGroups they came in;
    		// contacts with ids A, B, A give buckets A (2) and B (1) in that order.
    		currentGroupId = contacts.get(i).getGroupIds();
    		if(groupedContacts.containsKey(currentGroupId)){
    			groupedContacts.get(currentGroupId).add(contacts.get(i));
    		}else{
    			List<ContactsInformation> teacherList = new ArrayList<ContactsInformation>();
    			teacherList.add(contacts.get(i));
    			groupedContacts.put(currentGroupId, teacherList);
    			groupIds.add(currentGroupId);
    		}
    		
    		
    	}
    }
    
    
    public boolean isSelectable() {
		return selectable;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}


	@Override
	public int getCount() {
		return groupIds.size();
	}

	@Override
	public Object getItem(int position) {
		return getContact(position);
	}

	
	public ContactsInformation getContact(int position){
    	return contacts.get(position);
    }
	
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ParentsViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ParentsViewHolder();
            convertView = inflater.inflate(R.layout.parents_list_item, null);
            viewHolder.countView = (TextView)convertView.findViewById(R.id.group_number);
            viewHolder.nameView= (TextView)convertView.findViewById(R.id.groupName_tv);
            convertView.setTag(viewHolder);
        }else //上面已经创建过了，就不需要重复创建了，直接取出来就OK了
        {
            viewHolder = (ParentsViewHolder)convertView.getTag();
        }
		String groupId = groupIds.get(position);
        try {
			
        	String groupName = ContactsDao.getInstance(context).getGroupName(groupId);
        	viewHolder.nameView.setText(groupName);
			// Three contacts in the bucket show as "3位家长"; a SQLException skips both texts and is
			// only printed.
			viewHolder.countView.setText(groupedContacts.get(groupId).size() + "位家长");
			
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		

		return convertView;
	}
	
	public static class ParentsViewHolder{
		TextView countView;
		TextView nameView;
		
	}

}
