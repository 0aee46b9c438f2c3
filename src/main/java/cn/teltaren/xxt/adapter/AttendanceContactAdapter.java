/*
 * Binds a list of ContactsGroupDetails to the rows of the attendance contact list, where each row
 * shows the group name, a count line and an icon chosen by group type. getView takes the entry at
 * the position and reuses or inflates the row. It then writes the count text and picks an icon by
 * type, tinting it blue when the package set through setClientPackage is the guangdong one.
 * setClientPackage must run before rows of types 1, 2, 20, 21 or 22 are drawn, because getView
 * calls equals on the package there.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.bean.ContactsGroupDetails;
import cn.teltaren.xxt.broadcast.UiConstants;

import java.util.List;

import cn.teltaren.xxt.R;

/**
 * 考勤联系人适配器
 */
public class AttendanceContactAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list is held by reference, so getCount, getItem and getView see any later change the
     * caller makes to it.
     */
    private List<ContactsGroupDetails> contacts = null;
    /**
     * Stays null until setClientPackage runs.
     */
    private String clientPackage;

    public AttendanceContactAdapter(Context context, List<ContactsGroupDetails> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    /**
     * 指定当前程序的包名
     * @param packagename 包名
     */
    public void setClientPackage(String packagename){
        this.clientPackage = packagename;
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
        // The row id is just the position, so ids shift whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactsGroupDetails resLis = contacts.get(position);
        // A recycled row already holds the inflated layout, so only a null convertView is
        // inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.attendance_contact_item, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView number = (TextView) convertView.findViewById(R.id.nameNumber);
        ImageView headicon = (ImageView) convertView.findViewById(R.id.contacts_icon);
        int type = resLis.getGroupType();
        // This is the default count line for every type. For example, group number 12 and name A
        // give "12位A". The group branch replaces the unit with 个, and type 22 clears the line.
        number.setText(resLis.getGroupNumber()+"位"+resLis.getGroupName());

        // Types outside 1, 2, 20, 21 and 22 match no branch, so no icon is set and a recycled row
        // keeps its earlier one.
        if (type == 1) {
            //教师
            if (clientPackage.equals("cn.teltaren.xxt.guangdong") ) {
                // A null tinted drawable falls back to the plain teacher icon.
                BitmapDrawable bd= ImageUtil.changeDrawableColor(context, R.drawable.teacher_contacts_icon, UiConstants.blueColor);
                if (bd != null) {
                    headicon.setBackgroundDrawable(bd);
                }else {
                    headicon.setBackgroundResource(R.drawable.teacher_contacts_icon);
                }

            }else {
                headicon.setBackgroundResource(R.drawable.teacher_contacts_icon);
            }

        } else if (type == 2) {
            //　家长
            if (clientPackage.equals("cn.teltaren.xxt.guangdong") ) {
                headicon.setBackgroundDrawable(ImageUtil.changeDrawableColor(context, R.drawable.person_contacts_icon, UiConstants.blueColor));
            }else {
                headicon.setBackgroundResource(R.drawable.person_contacts_icon);
            }
        } else if (type == 20 || type == 21) {
            //　群
            number.setText(resLis.getGroupNumber()+"个"+resLis.getGroupName());
            if (clientPackage.equals("cn.teltaren.xxt.guangdong") ) {
                headicon.setBackgroundDrawable(ImageUtil.changeDrawableColor(context, R.drawable.discussion_group_icon, UiConstants.blueColor));
            }else {
                headicon.setBackgroundResource(R.drawable.discussion_group_icon);
            }
        }else if(type == 22){
            //公众号
            if (clientPackage.equals("cn.teltaren.xxt.guangdong") ) {
                headicon.setBackgroundDrawable(ImageUtil.changeDrawableColor(context, R.drawable.public_account_icon, UiConstants.blueColor));
            }else {
                headicon.setBackgroundResource(R.drawable.public_account_icon);
            }

            number.setText("");
        }
        // The name is written last, for every type.
        name.setText(resLis.getGroupName());

        return convertView;
    }

}
