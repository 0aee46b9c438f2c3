/*
 * Turns message 0 into a comment send for the PhotoComment the message carries; every other
 * message code is ignored.
 */
package cn.teltaren.xxt.ui;

import android.os.Handler;
import android.os.Message;

import cn.teltaren.xxt.bean.PhotoComment;

class PhotoCommentHandler extends Handler {
    final PhotoCommentActivity activity;

    PhotoCommentHandler(PhotoCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // For code 0, msg.obj must be a PhotoComment, or the cast throws
                // ClassCastException.
                PhotoComment photoComment = (PhotoComment) msg.obj;
                activity.sendComment(photoComment.getId());
                break;
            default:
                break;
        }
    }
}
