/*
 * Static helpers for the contacts screens: a shared list of checked ids, action visibility by
 * role, a JSON list of nearby Wi-Fi networks, and two builders that turn a contact or id strings
 * into groups carrying selected contacts. Both builders first reset the UserSession type to 0.
 * They then store the resulting group list in UserSession, set a nonzero type when something was
 * selected, and clear the session's ready flag. Callers can therefore read the selection back from
 * the session as well as from the return value.
 */
package cn.teltaren.xxt.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.Toast;

import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.ui.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactsHelper {
    /**
     * Public and initially null; each method below creates it on first use, so code reading the
     * field directly may still see null.
     */
    public static List<String> checkedIds;

    /**
     * Adds the id if absent and removes it if present; the very first call creates the list
     * holding just that id.
     */
    public static void toggleCheckedId(String id) {
        if (checkedIds == null) {
            checkedIds = new ArrayList();
            checkedIds.add(id);
        } else if (checkedIds.contains(id)) {
            checkedIds.remove(id);
        } else {
            checkedIds.add(id);
        }
    }

    /**
     * Unlike toggleCheckedId, calling this repeatedly with the same id leaves a single entry.
     */
    public static void addCheckedId(String id) {
        if (checkedIds == null) {
            checkedIds = new ArrayList();
        }
        if (!checkedIds.contains(id)) {
            checkedIds.add(id);
        }
    }

    public static List<String> getCheckedIds() {
        if (checkedIds == null) {
            checkedIds = new ArrayList();
        }
        return checkedIds;
    }

    /**
     * User type 1 sees mail, SMS and dial. Every other user sees dial, sees mail only when the
     * contact's type is 1, and has SMS hidden.
     */
    public static void updateContactViewVisibility(ContactsInformation contactsInformation, View groupMail, View groupSMS, View groupDial) {
        if (BaseApplication.getCurrentRole().getUserType() == 1) {
            groupMail.setVisibility(View.VISIBLE);
            groupSMS.setVisibility(View.VISIBLE);
            groupDial.setVisibility(View.VISIBLE);
            return;
        }
        groupDial.setVisibility(View.VISIBLE);
        groupSMS.setVisibility(View.GONE);
        groupMail.setVisibility(View.GONE);
        if (contactsInformation.getType() == 1) {
            groupMail.setVisibility(View.VISIBLE);
        }
    }

    public static String getWifiScanJson(Context mContext) {
        WifiManager wMager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        JSONArray wifiJSONArray = new JSONArray();
        List<ScanResult> wifiScanResultList = wMager.getScanResults();
        // When the scan list is null, a Toast says Wi-Fi is not on and an empty string is returned
        // instead of JSON.
        if (wifiScanResultList != null) {
            for (int i = 0; i < wifiScanResultList.size(); i++) {
                ScanResult sResult = wifiScanResultList.get(i);
                JSONObject jo = new JSONObject();
                try {
                    jo.put("SSID", sResult.SSID);
                    jo.put("BSSID", sResult.BSSID);
                    wifiJSONArray.put(jo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The check runs after the entry is added, so at most 12 networks are included:
                // indexes 0 through 11, breaking once i reaches 11.
                if (i > 10) {
                    break;
                }
            }
            return wifiJSONArray.toString();
        }
        Toast.makeText(mContext, "wifi未打开！", Toast.LENGTH_LONG).show();
        return "";
    }

    /**
     * Puts one contact into the first of its groups whose type fits: contact type 2 needs group
     * type 2, and contact type 1 or 4 needs group type 1. On a match, the contact is checked and
     * its group ids are narrowed to that group. The group's contact list becomes just this
     * contact, and the session type becomes 1. Otherwise the result is empty and the type stays 0.
     */
    public static List<ContactsGroups> buildCheckedGroups(ContactsInformation contactsInformation, ContactsDao contactsDao) {
        UserSession.getInstance().setType(0);
        ContactsGroups groups = null;
        List<ContactsGroups> groupsList = new ArrayList();
        if (!(contactsDao == null || contactsInformation == null)) {
            // getGroupIds is split without a null check, so here the contact must carry a
            // comma-separated group-id string.
            String[] gids = contactsInformation.getGroupIds().split(",");
            // use the first group whose type fits the contact's type
            for (int i = 0; i < gids.length; i++) {
                ContactsGroups candidate = contactsDao.getGroupById(gids[i]);
                if (candidate == null || ((contactsInformation.getType() != 2 || candidate.getType() != 2) && ((contactsInformation.getType() != 1 && contactsInformation.getType() != 4) || candidate.getType() != 1))) {
                    continue;
                }
                groups = candidate;
                break;
            }
            if (groups != null) {
                contactsInformation.setCheck(true);
                contactsInformation.setGroupIds(groups.getId());
                List<ContactsInformation> list = new ArrayList();
                list.add(contactsInformation);
                groups.setContactsGroupsList(list);
                groupsList.add(groups);
                UserSession.getInstance().setType(1);
            }
        }
        UserSession.getInstance().setContactsGroupList(groupsList);
        UserSession.getInstance().setReady(false);
        return groupsList;
    }

    /**
     * contactsIds entries look like contactId_type and groupIds entries like groupId_number, each
     * list comma-separated. The session type ends as the number of contacts found plus the number
     * of groups found.
     */
    public static List<ContactsGroups> buildCheckedGroupsFromIds(String groupIds, String contactsIds, ContactsDao contactsDao) {
        int type = 0;
        UserSession.getInstance().setType(0);
        List<ContactsGroups> groupsList = new ArrayList();
        if (contactsDao != null && !(StringUtil.isEmpty(groupIds) && StringUtil.isEmpty(contactsIds))) {
            ContactsInformation contact;
            if (!StringUtil.isEmpty(contactsIds)) {
                // Maps each group id to the found contacts belonging to it, so each such group
                // gets one entry listing all its selected contacts.
                Map<String, List<ContactsInformation>> map = new HashMap();
                String[] contacts = contactsIds.split(",");
                if (contacts == null || contacts.length <= 0) {
                    type = 0;
                } else {
                    type = 0;
                    for (String s : contacts) {
                        if (!StringUtil.isEmpty(s)) {
                            String[] conIds = s.split("_");
                            // Each non-empty entry must contain an underscore; otherwise split
                            // yields one element and reading index 1 throws
                            // ArrayIndexOutOfBoundsException.
                            if (!(conIds == null || conIds[0] == null || conIds[1] == null)) {
                                contact = contactsDao.getContactByIdAndType(conIds[0], conIds[1]);
                                if (contact != null) {
                                    type++;
                                    contact.setCheck(true);
                                    String gIds = contact.getGroupIds();
                                    if (!StringUtil.isEmpty(gIds)) {
                                        String[] ggids = gIds.split(",");
                                        for (int i = 0; i < ggids.length; i++) {
                                            if (map.containsKey(ggids[i])) {
                                                List<ContactsInformation> list = (List) map.get(ggids[i]);
                                                if (list == null) {
                                                    list = new ArrayList();
                                                } else {
                                                    list.add(contact);
                                                }
                                                map.put(ggids[i], list);
                                            } else {
                                                List<ContactsInformation> list2 = new ArrayList();
                                                list2.add(contact);
                                                map.put(ggids[i], list2);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Contact-derived groups are added first, in HashMap order, each with its contact
                // list attached; ids the DAO cannot resolve are skipped.
                for (String key : map.keySet()) {
                    ContactsGroups groups = contactsDao.getGroupById(key);
                    if (groups != null) {
                        groups.setContactsGroupsList((List) map.get(key));
                        groupsList.add(groups);
                    }
                }
            } else {
                type = 0;
            }
            if (!StringUtil.isEmpty(groupIds)) {
                String[] groupIdsArr = groupIds.split(",");
                if (!(groupIds == null || groupIdsArr.length <= 0)) {
                    for (String s2 : groupIdsArr) {
                        if (!StringUtil.isEmpty(s2)) {
                            String[] gids = s2.split("_");
                            if (!(gids == null || gids[0] == null || gids[1] == null)) {
                                // the part after "_" must be numeric
                                Integer.valueOf(gids[1]).intValue();
                                ContactsGroups groups2 = contactsDao.getGroupById(gids[0]);
                                if (groups2 != null) {
                                    type++;
                                    // Whole groups get the group flag and no contact list here and
                                    // are appended after the contact-derived ones; a group named
                                    // in both inputs appears in the result twice.
                                    groups2.setCheckGroup(true);
                                    groupsList.add(groups2);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: two resolved contacts and one resolved group give type 3.
        UserSession.getInstance().setType(type);
        UserSession.getInstance().setContactsGroupList(groupsList);
        UserSession.getInstance().setReady(false);
        return groupsList;
    }
}
