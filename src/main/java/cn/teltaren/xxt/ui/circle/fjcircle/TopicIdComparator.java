/*
 * Orders SquareBean items by id for FJCircleFragment, casting the raw arguments to SquareBean.
 */
package cn.teltaren.xxt.ui.circle.fjcircle;

import cn.teltaren.xxt.bean.SquareBean;

import java.util.Comparator;

class TopicIdComparator implements Comparator {
    final FJCircleFragment fragment;

    TopicIdComparator(FJCircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareById((SquareBean) lhs, (SquareBean) rhs);
    }

    // Higher ids first; equal ids fall back to the content
    public int compareById(SquareBean lhs, SquareBean rhs) {
        // With ids 3 and 7, 3 < 7 returns 1, so the id-7 item sorts first; swapping them returns
        // -1.
        return lhs.getId() <= rhs.getId() ? lhs.getId() < rhs.getId() ? 1 : lhs.getContent().compareTo(rhs.getContent()) : -1;
    }
}
