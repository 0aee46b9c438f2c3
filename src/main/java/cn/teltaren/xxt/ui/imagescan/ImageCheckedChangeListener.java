/*
 * Keeps the shared checked set in step with one grid cell's checkbox and posts the new count to
 * the adapter's handler with what 10. Checking is refused when the name is new and would push the
 * count past maxCount: a toast is shown and the box is unchecked, which re-enters this listener
 * with isChecked false.
 */
package cn.teltaren.xxt.ui.imagescan;

import android.os.Message;
import android.widget.CompoundButton;

import cn.teltaren.xxt.util.ContactsHelper;
import cn.teltaren.xxt.util.UIUtil;

/**
 * <p/>
 * 描述：对图片的选择的监听
 * <p/>
 */
class ImageCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final ImageGridAdapter adapter;
    final int position;
    final ImageGridAdapter.ImageViewHolder holder;

    ImageCheckedChangeListener(ImageGridAdapter adapter, int position,
                               ImageGridAdapter.ImageViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String selectedName = adapter.names.get(position);

        if (isChecked) {
            // Example: maxCount 9 with 9 names checked, a new tenth name gives 10 > 9 and is
            // rejected; re-checking a name already in the set passes.
            if (!ContactsHelper.getCheckedIds().contains(selectedName)
                    && ContactsHelper.getCheckedIds().size() + 1 > adapter.maxCount) {
                UIUtil.showToast(adapter.context, "一次只能上传" + adapter.maxCount + "张图片");
                holder.checkBox.setChecked(false);
                return;
            }
            if (!ContactsHelper.getCheckedIds().contains(selectedName))
                ContactsHelper.toggleCheckedId(selectedName);
        } else
            ContactsHelper.getCheckedIds().remove(selectedName);

        Message message = new Message();
        message.arg1 = ContactsHelper.getCheckedIds().size();
        message.what = 10;
        adapter.handler.sendMessage(message);

    }
}
