/*
 * Handles taps on a comment's like button by recording the row position in the adapter, then
 * sending a like or an unlike depending on the comment's current isLike.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;

import cn.teltaren.xxt.bean.homework.CommentHomeworkBean;

class LikeClickListener implements View.OnClickListener {

        final int position;
        final CommentHomeworkBean bean;
        final CommentAdapter adapter;

        LikeClickListener(CommentAdapter adapter, int position, CommentHomeworkBean bean) {
            super();
            this.adapter = adapter;
            this.position = position;
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            // Set before the request because onGetResult applies the like change to the comment at
            // clickedIndex.
            adapter.clickedIndex = position;
            if (bean.getIsLike() == 0) {
                adapter.likeComment(bean);
            } else {
                adapter.unlikeComment(bean);
            }
        }
    }
