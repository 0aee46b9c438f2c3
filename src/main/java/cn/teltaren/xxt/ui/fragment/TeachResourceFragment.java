/*
 * Shows four MultiGridView grids that share one SimpleAdapter of four sample items, and opens
 * TeachResourceDetailActivity when an item is tapped. onCreateView inflates the layout, initViews
 * finds the grids and binds the data, and only then does setItemClickListener set the listener,
 * since the grid it uses is found in initViews.
 */
package cn.teltaren.xxt.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.ui.XXTBaseFragment;
import cn.teltaren.xxt.ui.teachresource.TeachResourceDetailActivity;
import cn.teltaren.xxt.view.MultiGridView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 教学资源的Fragment
 */
public class TeachResourceFragment extends XXTBaseFragment implements AdapterView.OnItemClickListener {

    private MultiGridView gridHgVideo = null;
    private MultiGridView gridXdfVideo = null;
    private MultiGridView gridJyVideo = null;
    private MultiGridView gridResourceVideo = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teach_resource, null);
        initViews(view);
        setItemClickListener();
        return view;
    }

    /**
     * Only gridHgVideo gets this fragment as its item-click listener; the other three grids get
     * none here.
     */
    private void setItemClickListener() {
        gridHgVideo.setOnItemClickListener(this);
    }

    private void initViews(View view) {
        gridHgVideo = (MultiGridView) view.findViewById(R.id.gv_hg_video);
        gridXdfVideo = (MultiGridView) view.findViewById(R.id.gv_xdf_video);
        gridJyVideo = (MultiGridView) view.findViewById(R.id.gv_jy_video);
        gridResourceVideo = (MultiGridView) view.findViewById(R.id.gv_resource_video);

        // Each map holds an image resource id under ItemImage and a label under ItemText, which
        // SimpleAdapter binds by key order to iv_vedio_img and tv_vedio_name; loop index 2 gives
        // the label NO.2.
        ArrayList<HashMap<String,Object>> items=new ArrayList<HashMap<String, Object>>();
        for(int i=0;i<4;i++){
            HashMap<String, Object> map=new HashMap<String, Object>();
            map.put("ItemImage", R.drawable.person_face_img);
            map.put("ItemText", "NO."+String.valueOf(i));
            items.add(map);
        }
        SimpleAdapter adapter=new SimpleAdapter(getActivity(), items, R.layout.teach_resource_item,
                new String[]{"ItemImage","ItemText"},
                new int[]{R.id.iv_vedio_img,R.id.tv_vedio_name});
        // All four grids share this one adapter, so they show the same four items.
        gridHgVideo.setAdapter(adapter);
        gridXdfVideo.setAdapter(adapter);
        gridJyVideo.setAdapter(adapter);
        gridResourceVideo.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast holds because every item the adapter returns is one of the maps built in
        // initViews; the label is toasted, and the detail screen opens with no item data in the
        // intent.
        HashMap<String, Object> item=(HashMap<String, Object>) parent.getItemAtPosition(position);
        Toast.makeText(getActivity(), (String)item.get("ItemText"),Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(getActivity(),TeachResourceDetailActivity.class);
        startActivity(intent);
    }
}
