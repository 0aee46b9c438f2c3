/*
 * Opens GzShoolCircleActivty for a tapped school circle in GzMyCirclesFragment, under request code
 * REQUEST_SCHOOL_CIRCLE.
 */
package cn.teltaren.xxt.ui.gz.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class SchoolCircleItemClickListener implements AdapterView.OnItemClickListener {
    final GzMyCirclesFragment fragment;

    SchoolCircleItemClickListener(GzMyCirclesFragment gzMyCirclesFragment) {
        this.fragment = gzMyCirclesFragment;
    }

    /**
     * Only the circle name is passed, as "title", which GzShoolCircleActivty shows in its header.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The position indexes schoolCircles directly, and a null entry opens nothing.
        if (this.fragment.schoolCircles.get(i) != null) {
            Bundle bundle = new Bundle();
            bundle.putString("title", this.fragment.schoolCircles.get(i).getName());
            Intent intent = new Intent(this.fragment.getActivity(), GzShoolCircleActivty.class);
            intent.putExtras(bundle);
            // The addCount result that GzShoolCircleActivty sends back goes unused, since the
            // fragment's onActivityResult is empty.
            this.fragment.startActivityForResult(intent, GzMyCirclesFragment.REQUEST_SCHOOL_CIRCLE);
        }
    }
}
