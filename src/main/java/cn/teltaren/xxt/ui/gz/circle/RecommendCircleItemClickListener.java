package cn.teltaren.xxt.ui.gz.circle;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class RecommendCircleItemClickListener implements AdapterView.OnItemClickListener {
    final GzMyCirclesFragment fragment;

    RecommendCircleItemClickListener(GzMyCirclesFragment gzMyCirclesFragment) {
        this.fragment = gzMyCirclesFragment;
    }

    /**
     * The position indexes recommendCircles directly, with no header offset. The circle itself is
     * passed as "bean" with REQUEST_TOPIC_LIST.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        Intent intent = new Intent(this.fragment.getActivity(), GzCircleTopicListActivty.class);
        intent.putExtra("bean", (Serializable) this.fragment.recommendCircles.get(i));
        this.fragment.startActivityForResult(intent, GzMyCirclesFragment.REQUEST_TOPIC_LIST);
    }
}
