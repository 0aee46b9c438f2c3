/*
 * Opens the circle detail screen for a tapped row in the followed-circles list. It passes the bean
 * at that position from the fragment's static followedCircles list, plus following=1, and sends
 * the result back to the fragment under REQUEST_CODE_CIRCLE.
 */
package cn.teltaren.xxt.ui.circle.fjcircle;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class FJCircleFollowingClickListener implements AdapterView.OnItemClickListener {
    final FJCircleFragment fragment;

    FJCircleFollowingClickListener(FJCircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
        Intent intent = new Intent(fragment.getActivity(), FJCircleInterestTopicActivity.class);
        intent.putExtra("bean", FJCircleFragment.followedCircles.get(i));
        intent.putExtra("following", 1);
        fragment.startActivityForResult(intent, FJCircleFragment.REQUEST_CODE_CIRCLE);
    }
}
