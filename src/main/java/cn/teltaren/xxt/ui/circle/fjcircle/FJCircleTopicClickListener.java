package cn.teltaren.xxt.ui.circle.fjcircle;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class FJCircleTopicClickListener implements AdapterView.OnItemClickListener {
    final FJCircleFragment fragment;

    FJCircleTopicClickListener(FJCircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
        // Position i indexes the static recommendCircles list, so that list must match the
        // adapter's order. REQUEST_CODE_CIRCLE returns the result to the fragment.
        Intent intent = new Intent(fragment.getActivity(), FJCircleInterestTopicActivity.class);
        intent.putExtra("bean", FJCircleFragment.recommendCircles.get(i));
        fragment.startActivityForResult(intent, FJCircleFragment.REQUEST_CODE_CIRCLE);
    }
}
