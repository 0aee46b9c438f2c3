/*
 * Shows schools from several address groups as one flat list, with the group's address as a header
 * above the first school of each group. The constructor flattens every group's list into portals
 * and adds up their sizes into count. getView walks the groups again to decide whether a position
 * starts a group.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.bean.SchoolPortalBean;
import cn.teltaren.xxt.bean.SchoolPortalsBean;

import cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.List;

public class SchoolPortalAdapter extends BaseAdapter {
    private int layoutRes;

    private List<SchoolPortalsBean>groups;

    private LayoutInflater inflater = null;

    private Context context;

    int count = 0;

    private List<SchoolPortalBean> portals = new ArrayList<>();

    public SchoolPortalAdapter(Context context, int layoutRes, List<SchoolPortalsBean>groups) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.groups = groups;
        for(SchoolPortalsBean portalsBean : groups) {
            for(SchoolPortalBean portalBean : portalsBean.getList()) {
                // The flattened order matches the group walk in getView, so a position indexes
                // portals and the group starts line up.
                portals.add(portalBean);
            }
            count += portalsBean.getList().size();
        }
        LogUtil.showLog("SchoolPortalAdapter", "总条数：============" + count);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, so header visibility never carries over from
        // another position.
        convertView = inflater.inflate(layoutRes, null);
        TextView catalogView = (TextView)convertView.findViewById(R.id.catalog);
        TextView nameView = (TextView)convertView.findViewById(R.id.tv_school_name);
        TextView addrView = (TextView)convertView.findViewById(R.id.tv_school_addr);

        // 每组第一条显示分组标题
        int start = 0;
        int end = 0;
        // With group sizes 2 and 3 the starts are 0 and 2: positions 0 and 2 show their group's
        // address, and positions 1, 3 and 4 keep the header hidden. An empty group shares its
        // start with the next group, and because it comes first, its address is the one shown.
        for (SchoolPortalsBean portalsBean : groups) {
            end = start + portalsBean.getList().size();
            if (start == position) {
                catalogView.setText(portalsBean.getAddr());
                catalogView.setVisibility(View.VISIBLE);
                break;
            } else {
                catalogView.setVisibility(View.GONE);
            }
            start = end;
        }
        nameView.setText(portals.get(position).getSchoolName());
        addrView.setText(portals.get(position).getSchoolAddr());

        return convertView;
    }
}
