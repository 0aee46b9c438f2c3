package cn.teltaren.xxt.ui.gz.circle;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class FocusCircleItemClickListener implements AdapterView.OnItemClickListener {
    final GzMyCirclesFragment fragment;

    FocusCircleItemClickListener(GzMyCirclesFragment gzMyCirclesFragment) {
        this.fragment = gzMyCirclesFragment;
    }

    /**
     * The position indexes focusCircles directly, with no header offset. The circle itself is
     * passed as "bean" with REQUEST_TOPIC_LIST.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        Intent intent = new Intent(this.fragment.getActivity(), GzCircleTopicListActivty.class);
        intent.putExtra("bean", (Serializable) this.fragment.focusCircles.get(i));
        this.fragment.startActivityForResult(intent, GzMyCirclesFragment.REQUEST_TOPIC_LIST);
    }
}
