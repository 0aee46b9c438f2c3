package cn.teltaren.xxt.ui.circle.fjcircle;

import cn.teltaren.xxt.bean.SquareBean;

import java.util.Comparator;

class TopicTimeComparator implements Comparator {
    final FJCircleFragment fragment;

    TopicTimeComparator(FJCircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareByTime((SquareBean) obj1, (SquareBean) obj2);
    }

    // Newer entries first; equal times fall back to the content
    public int compareByTime(SquareBean squarebean, SquareBean squarebean1) {
        int i = 1;
        // A dt of 9 against 4 gives -1, so the newer entry sorts first. Equal times compare
        // content only when both contents are non-null; otherwise the result is 1.
        if(squarebean.getDt() <= squarebean1.getDt())
        {
            if(squarebean.getDt() >= squarebean1.getDt() && squarebean.getContent() != null && squarebean1.getContent() != null)
                return squarebean.getContent().compareTo(squarebean1.getContent());
        } else
        {
            i = -1;
        }
        return i;
    }
}
