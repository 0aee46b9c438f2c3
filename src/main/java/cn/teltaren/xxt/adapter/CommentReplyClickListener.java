/*
 * Opens the homework reply screen for one comment. The owning adapter's homework id and the
 * comment's id go in a Bundle under the keys homeworkId and commentId.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.teltaren.xxt.bean.homework.CommentHomeworkBean;
import cn.teltaren.xxt.ui.homework.reply.HomeworkReplyActivity;
import cn.teltaren.xxt.util.ActivityNavigator;

class CommentReplyClickListener implements View.OnClickListener {
    final CommentAdapter owner;
    final CommentHomeworkBean comment;

    CommentReplyClickListener(CommentAdapter adapter, CommentHomeworkBean bean) {
        this.owner = adapter;
        this.comment = bean;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putLong("homeworkId", owner.homeworkId);
        bundle.putLong("commentId", comment.getId());
        // The adapter's context is cast to Activity, so the adapter must be built with an Activity
        // context.
        ActivityNavigator.startActivity((Activity) owner.context, HomeworkReplyActivity.class, bundle);
    }
}
