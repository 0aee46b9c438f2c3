package cn.teltaren.xxt.ui.circle.fjcircle;

import cn.teltaren.xxt.bean.SquareBean;

import java.util.Comparator;

class ListTopicIdComparator implements Comparator {
    final FJCircleListActivity activity;

    ListTopicIdComparator(FJCircleListActivity activity) {
		this.activity = activity;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareById((SquareBean) obj1, (SquareBean) obj2);
    }

    // Higher ids first; equal ids fall back to the content
    public int compareById(SquareBean create, SquareBean squarebean1) {
        // Ids 5 and 3 give -1, so 5 sorts first. Equal ids compare content, so content must be
        // non-null there.
        return create.getId() <= squarebean1.getId() ? create.getId() < squarebean1.getId() ? 1 : create.getContent().compareTo(squarebean1.getContent()) : -1;
    }
}
