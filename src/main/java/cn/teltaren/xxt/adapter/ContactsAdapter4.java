/*
 * Shows contacts in a list where a letter header appears only above the first row of each run of
 * equal index values. At construction it also builds a map from each given section letter to the
 * first position whose index matches that letter. Headers come out once per letter only when the
 * list is already ordered so that equal indexes sit together. The map and the sections are read
 * and replaced through the getters and setters, and replacing them does not change the rows.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.xxt.R;

import cn.teltaren.xxt.bean.Contact;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsAdapter4 extends BaseAdapter {

    List<Contact> contacts;
    private Context context;
    class ViewHolder {
        View sortKeyLayout;
        TextView sortKey;
        ImageView avatar;
        TextView name;
        TextView phone;
    }
    /**
     * Shared by every getView call, so it only ever refers to the holder of the row currently
     * being bound.
     */
    private ViewHolder holder;
    //以字母为单位的索引表，存储格式为{d,1；e,4；f,5}
    //d,e,f...为每一个字母
    // 1,4,5 为分别表示以相应字母开头的联系人的位置
    Map<String, Integer> sectionPositions;
    //代表字母的列表。
    String[] sections;

    /**
     * A section maps to a contact whose index equals the lowercased letter. The search stops at
     * the first match, so the first match wins: index "d" at 1 and 2 gives D→1. Letters with
     * no contact get no entry. The cost is sections times contacts.
     */
    public ContactsAdapter4(Context context, List<Contact> contacts, String[] sections) {
        this.context = context;
        this.contacts = contacts;
        this.sections = sections;
        sectionPositions = new HashMap<String, Integer>();
        for (int i = 0; i < sections.length; i++) {
            for (int j = 0; j < contacts.size(); j++) {
                // Each section letter is lowercased before the comparison, so a section "D"
                // matches contacts whose index is "d", while the index itself is compared exactly
                // as stored.
                if (contacts.get(j).index.equals(sections[i].toLowerCase())) {
                    sectionPositions.put(sections[i], j);
                    break;
                }
            }
        }
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            // A recycled row already carries its holder as its tag, so inflating and view lookups
            // happen only for newly created rows.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.person_contacts_adapter, null);
                holder.name = (TextView) convertView.findViewById(R.id.personName_tv);
                holder.phone = (TextView) convertView.findViewById(R.id.personPhoneNumber_tv);
                holder.avatar = (ImageView) convertView.findViewById(R.id.personName_icon);
                holder.sortKeyLayout = convertView.findViewById(R.id.person_sort_key_layout);
                holder.sortKey = (TextView) convertView.findViewById(R.id.person_sort_key_tv);
                convertView.setTag(holder);
            }

            final Contact contact = contacts.get(position);
            holder.name.setText(contact.getName());
            holder.phone.setText(contact.getPhoneNumber());


            String sortKey = contact.index;
            // The first row is compared against a single space, so it gets a header unless its own
            // index is " ". With indexes a, a, b the headers show at positions 0 and 2.
            String prevSortKey = position - 1 >= 0 ? contacts.get(position - 1).index : " ";
            if (!prevSortKey.equals(sortKey)) {
                holder.sortKeyLayout.setVisibility(View.VISIBLE);
                holder.sortKey.setText(sortKey);
            } else {
                // The GONE branch is needed because a recycled row may still be showing a header
                // left over from the row it held before.
                holder.sortKeyLayout.setVisibility(View.GONE);
            }

        } catch (OutOfMemoryError e) {
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }


    public Map<String, Integer> getSectionPositions() {
        return sectionPositions;
    }

    public void setSectionPositions(Map<String, Integer> sectionPositions) {
        this.sectionPositions = sectionPositions;
    }

    public String[] getSections() {
        return sections;
    }

    public void setSections(String[] sections) {
        this.sections = sections;
    }

}
