package cn.teltaren.xxt.ui.circle.fjcircle;

import cn.teltaren.xxt.bean.SquareBean;

import java.util.Comparator;

class TopicIdComparator implements Comparator {
    final FJCircleFragment fragment;

    TopicIdComparator(FJCircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareById((SquareBean) obj1, (SquareBean) obj2);
    }

    // Higher ids first; equal ids fall back to the content
    public int compareById(SquareBean squarebean, SquareBean squarebean1) {
        // Ids 5 and 3 give -1, so 5 sorts first. Equal ids compare content, so content must be
        // non-null there.
        return squarebean.getId() <= squarebean1.getId() ? squarebean.getId() < squarebean1.getId() ? 1 : squarebean.getContent().compareTo(squarebean1.getContent()) : -1;
    }
}
