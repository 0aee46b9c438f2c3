/*
 * Orders comment beans newest first: a larger dt sorts earlier, and equal dt values fall back to
 * the usernames' natural String order. compare casts both arguments, so sorting anything but
 * CommentHomeworkBean throws ClassCastException.
 */
package cn.teltaren.xxt.ui.homework.check;

import cn.teltaren.xxt.bean.homework.CommentHomeworkBean;

import java.util.Comparator;

/**
 * 评论排序规则为按照评论时间排序，如果评论时间相同再按照评论人名称排序
 */
class CommentHomeworkComparator implements Comparator {
    CommentHomeworkComparator(HomeworkCheckActivity activity) {
        this.activity = activity;
    }

    final HomeworkCheckActivity activity;

    @Override
    public int compare(Object o1, Object o2) {
        return compareByTimeThenUser((CommentHomeworkBean) o1,(CommentHomeworkBean) o2);
    }

    /**
     * @return 小于0时bean1排在前面（评论时间较新），大于0时bean2排在前面
     */
    public int compareByTimeThenUser(CommentHomeworkBean bean1, CommentHomeworkBean bean2) {
        int res = 0;
        // Example: dt 200 against dt 100 gives -1, so the bean with 200 is listed first.
        if (bean1.getDt() > bean2.getDt()) {
            res =-1;
        }else if(bean1.getDt() < bean2.getDt()){
            res =1;
        }else {
            res = bean1.getUsername().compareTo(bean2.getUsername());
        }
        return res;
    }
}
