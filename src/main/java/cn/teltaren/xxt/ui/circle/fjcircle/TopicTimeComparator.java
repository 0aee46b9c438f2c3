/*
 * Orders SquareBean items by their dt value for FJCircleFragment, casting the raw arguments to
 * SquareBean.
 */
package cn.teltaren.xxt.ui.circle.fjcircle;

import cn.teltaren.xxt.bean.SquareBean;

import java.util.Comparator;

class TopicTimeComparator implements Comparator {
    final FJCircleFragment fragment;

    TopicTimeComparator(FJCircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByTime((SquareBean) lhs, (SquareBean) rhs);
    }

    // Newer entries first; equal times fall back to the content
    public int compareByTime(SquareBean lhs, SquareBean rhs) {
        // i stays 1 unless lhs has the larger dt. With dt 5 and 8, it returns 1, so lhs sorts
        // after. Equal dt with a null content also returns 1.
        int i = 1;
        if(lhs.getDt() <= rhs.getDt())
        {
            if(lhs.getDt() >= rhs.getDt() && lhs.getContent() != null && rhs.getContent() != null)
                return lhs.getContent().compareTo(rhs.getContent());
        } else
        {
            i = -1;
        }
        return i;
    }
}
