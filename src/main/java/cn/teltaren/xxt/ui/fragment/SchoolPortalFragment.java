/*
 * Fills a ListView with fixed sample school data grouped under an address and shown through
 * SchoolPortalAdapter with the school_item row layout. onCreateView inflates the layout and passes
 * it to initViews, which builds the data and sets the adapter.
 */
package cn.teltaren.xxt.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.teltaren.xxt.adapter.SchoolPortalAdapter;
import cn.teltaren.xxt.bean.SchoolPortalBean;
import cn.teltaren.xxt.bean.SchoolPortalsBean;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.ui.XXTBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校的Fragment
 */
public class SchoolPortalFragment extends XXTBaseFragment {

    private ListView schoolListView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_school_portal, null);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        schoolListView = (ListView) view.findViewById(R.id.lv_school_list);
        List<SchoolPortalsBean> list = new ArrayList<>();
        SchoolPortalsBean bean = new SchoolPortalsBean();
        bean.setAddr("本地0");
        List<SchoolPortalBean> l = new ArrayList<>();
        SchoolPortalBean b = new SchoolPortalBean();
        b.setSchoolName("福州实验学校1");
        b.setSchoolAddr("福州路xxx号");
        // The same SchoolPortalBean object is added three times and the same group three times, so
        // the list holds three groups of three identical schools, nine references to one object;
        // editing it changes every row.
        l.add(b);
        l.add(b);
        l.add(b);
        bean.setList(l);
        list.add(bean);
        list.add(bean);
        list.add(bean);
        schoolListView.setAdapter(new SchoolPortalAdapter(getActivity(), R.layout.school_item, list));
    }


}
