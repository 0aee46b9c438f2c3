/*
 * Opens the full-screen preview dialog for a chat image when it is tapped. The chat activity is
 * the dialog's context, and the image URL is the one captured at bind time.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;

class ImageClickListener implements View.OnClickListener {
    final ChatMessageAdapter.MessageViewHolder holder;
    final String imageUrl;
    final String filePath;
    ImageClickListener(ChatMessageAdapter.MessageViewHolder holder, String imageUrl, String filePath) {
        this.holder=holder;
        this.imageUrl=imageUrl;
        this.filePath=filePath;
    }

    @Override
    public void onClick(View v) {
        holder.showImageDialog(holder.adapter.chatActivity, imageUrl, filePath);
    }
}
