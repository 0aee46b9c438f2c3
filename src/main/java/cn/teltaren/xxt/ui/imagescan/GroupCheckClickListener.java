/*
 * Handles taps on a group's select-all control: it flips the group's selected flag and adds or
 * removes the group's image paths in the checked set held by ContactsHelper. After either branch
 * it posts the new checked count to the adapter's handler and refreshes the adapter so the header
 * label is redrawn. The paths are read from the adapter's group list at groupPosition, while the
 * flag is flipped on the group object passed in, so both must refer to the same group.
 */
package cn.teltaren.xxt.ui.imagescan;

import android.os.Message;
import android.view.View;

import cn.teltaren.xxt.util.ContactsHelper;

import java.util.List;

/**
 * <p/>
 * 描述：一级菜单 复选框的选择监听
 * <p/>
 */
class GroupCheckClickListener implements View.OnClickListener {
    final ImageGroupExpandableAdapter adapter;
    final int groupPosition;
    final ImageGroup group;

    GroupCheckClickListener(ImageGroupExpandableAdapter adapter, int groupPosition, ImageGroup group) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.group = group;
    }

    /**
     * Flips the group's selected flag and updates the shared checked set: deselecting unchecks each
     * checked path, selecting adds each path. The limit is reported, not enforced: what 11 when the
     * count exceeds maxSelectable, otherwise what 10, with the count in arg1 either way.
     */
    @Override
    public void onClick(View v) {
        // Null when the group has no image list; both branches then only flip the flag and report
        // the count.
        List<String> paths = adapter.groups.get(groupPosition).getImagePaths();
        if (group.getSelected()) {
            group.setSelected(false);
            if (paths != null) {
                // Only paths already in the checked set are passed to toggleCheckedId; with paths
                // {a, b} and checked {a, c}, only a is passed.
                for (String path : paths)
                    if (ContactsHelper.getCheckedIds().contains(path))
                        ContactsHelper.toggleCheckedId(path);
            }

            if (ContactsHelper.getCheckedIds().size() > adapter.maxSelectable) {
                Message message = new Message();
                message.what = 11;
                message.arg1 = ContactsHelper.getCheckedIds().size();
                message.arg2 = 0;
                adapter.handler.sendMessage(message);
            } else {
                Message message = new Message();
                message.arg1 = ContactsHelper.getCheckedIds().size();
                message.what = 10;
                adapter.handler.sendMessage(message);
            }
        } else {
            group.setSelected(true);
            if (paths != null) {
                // Every path is added without checking the limit first, so the count can exceed
                // maxSelectable; the code below only reports that with what 11.
                for (String path : paths)
                    ContactsHelper.addCheckedId(path);
            }

            if (ContactsHelper.getCheckedIds().size() > adapter.maxSelectable) {
                Message message = new Message();
                message.what = 11;
                message.arg1 = ContactsHelper.getCheckedIds().size();
                message.arg2 = 0;
                adapter.handler.sendMessage(message);
            } else {
                Message message = new Message();
                message.arg1 = ContactsHelper.getCheckedIds().size();
                message.what = 10;
                adapter.handler.sendMessage(message);
            }
        }
        // Redraws the group headers, whose select-all label is chosen from the selected flag just
        // flipped.
        adapter.notifyDataSetChanged();
    }
}
