/*
 * Lets the user pick a district within the city chosen on the previous screen. onCreate reads the
 * city, phone and account values from the intent extras, builds the views, and sends one request
 * with this activity as the callback. onGetResult tags the returned items with pinyin initials,
 * sorts them and fills the main list. The search watcher calls filterItems to fill a second list
 * with name matches. Row and back clicks go to separate listener objects that receive this
 * activity.
 */
package cn.teltaren.xxt.ui.login.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.xxt.adapter.OpenBusinessAdapter2;
import cn.teltaren.xxt.api.account.AccountApi;
import cn.teltaren.xxt.bean.OpenBusinessSelectResponse;
import cn.teltaren.xxt.bean.OpenBussinessItem;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

import cn.teltaren.xxt.R;

/**
 * 选择地区
 */
public class RegistrationSelectDowntownActivity extends XXTBaseActivity
        implements IApiCallBack {

    /**
     * The extras of the launching intent. SelectCityItemClickListener fills them with student,
     * cityId, cityName, accountId and phone.
     */
    private Bundle extras;
    private Intent intent;
    private TextView titleView;
    private ImageView backButton;
    private EditText searchInput;
    private TextView contentView;
    private LinearLayout refreshLayout;
    ListView listView;
    ListView searchListView;

    /**
     * The sorted items from the last non-empty response. They stay null until then and are what
     * filterItems searches.
     */
    private List<OpenBussinessItem> items;
    OpenBusinessAdapter2 adapter;
    OpenBusinessAdapter2 searchAdapter;
    private Role role;
    private List<OpenBussinessItem> searchResults = new ArrayList<OpenBussinessItem>();

    // Parameters
    private long joinId = 0;
    private int accountId = 0;
    private String phone = "";
    /**
     * student, cityId and cityName have no default, so they stay null when the extra is missing.
     */
    String student;
    String cityId, cityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.registration_select_city_activity);

        // loadExtras runs first because initViews shows cityName. The request runs last so that
        // role, the adapters and refreshLayout already exist when the callback arrives.
        loadExtras();
        initViews();
        requestDowntowns("");
    }

    private void loadExtras() {
        // Precondition: the intent must carry extras. Missing keys leave the field defaults
        // unchanged.
        extras = getIntent().getExtras();
        if (extras.containsKey("student")) {
            student = extras.getString("student");
        }
        if (extras.containsKey("cityId")) {
            cityId = extras.getString("cityId");
        }
        if (extras.containsKey("cityName")) {
            cityName = extras.getString("cityName");
        }
        if (extras.containsKey("phone")) {
            phone = extras.getString("phone");
        }
        if (extras.containsKey("accountId")) {
            accountId = extras.getInt("accountId");
        }
    }

    private void initViews() {
        // The current role is read here and later supplies joinId to the request.
        role = BaseApplication.getCurrentRole();
        titleView = (TextView) super
                .findViewById(R.id.registration_select_city_title);
        backButton = (ImageView) super
                .findViewById(R.id.registration_select_city_btn_back);
        searchInput = (EditText) super
                .findViewById(R.id.registration_select_city_search);
        contentView = (TextView) super
                .findViewById(R.id.registration_select_city_content);
        refreshLayout = (LinearLayout) super
                .findViewById(R.id.registration_select_city_refresh);
        listView = (ListView) super
                .findViewById(R.id.registration_select_city_list);
        searchListView = (ListView) super
                .findViewById(R.id.registration_select_city_search_list);

        backButton.setOnClickListener(new DowntownCloseClickListener(this));

        titleView.setText("选择地区");
        refreshLayout.setVisibility(View.VISIBLE);
        // Some package names get a fixed prefix. For example, cityName "广州" under
        // "cn.teltaren.xxt.guangdong" shows "广东 - 广州". Other packages show cityName alone.
        if (pkName.equals("cn.teltaren.xxt.guangdong")) {
            contentView.setText("广东 - " + cityName);
        } else if (pkName.equals("com.kuaike.app")) {
            contentView.setText("江西 - " + cityName);
        } else if (pkName.equals("cn.qtong.xxt.shandong")) {
            contentView.setText("山东 - " + cityName);
        } else if (pkName.equals("cn.teltaren.xxt.hebei")) {
            contentView.setText("河北 - " + cityName);
        } else {
            contentView.setText(cityName);
        }

        adapter = new OpenBusinessAdapter2(this, 1);
        listView.setAdapter(adapter);

        searchAdapter = new OpenBusinessAdapter2(this, 1);
        searchListView.setAdapter(searchAdapter);

        listView.setOnItemClickListener(new DowntownSelectBroadcastListener(this));

        searchListView.setOnItemClickListener(new DowntownSelectBroadcastAltListener(
                this));
        searchInput.addTextChangedListener(new DowntownSearchTextWatcher(this));

    }

    /**
     * Unlike the class and school screens, this does nothing until a non-empty list has loaded.
     * Before that, the search list keeps its current contents. Matching is a case-sensitive
     * substring test, and an empty str matches every item.
     */
    final void filterItems(String str) {
        if (items != null && items.size() > 0) {
            searchResults.clear();
            for (OpenBussinessItem classitem : this.items) {
                if (classitem.getName().contains(str)) {
                    searchResults.add(classitem);
                }
            }
            searchAdapter.clear();
            searchAdapter.addAll(searchResults);
            searchAdapter.notifyDataSetChanged();
        }
    }

    private void requestDowntowns(String keywords) {
        // The role's joinId replaces the stored value only when a role exists and its joinId is
        // non-zero.
        if (role != null && role.getJoinId() != 0) {
            joinId = role.getJoinId();
        }
        // Asks for level 2 (districts) under cityId, passing "-1" in the parent slot that the
        // school and class screens fill with a district or school id.
        AccountApi.getInstance().submitAccountJoinApply(RegistrationSelectDowntownActivity.this, accountId,
                phone, keywords, joinId, 2, "-1", cityId, this);
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json,
                            int errorCode) {
        // The loading indicator is hidden for every response.
        refreshLayout.setVisibility(View.GONE);
        // Results with errorCode 1 leave the list untouched.
        if (errorCode != 1) {
            // Any errorCode other than 1 is treated as a success and parsed.
            OpenBusinessSelectResponse response = FastJsonUtil.parseObject(
                    json.toString(), OpenBusinessSelectResponse.class);
            items = response.getItems();

            // An empty or null item list leaves the previous rows on screen.
            if (items != null && items.size() > 0) {
                // Each item gets its pinyin initials before sorting, because the comparator reads
                // only that field.
                for (int i = 0; i < items.size(); i++) {
                    String pinyin = PinyinUtils.getPinyinInitials(items.get(i)
                            .getName());
                    items.get(i).setPingyingStr(pinyin);
                }
                Collections.sort(items, new PinyinComparator());
                adapter.clear();
                adapter.addAll(items);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sorts by the stored initials with "#" entries last. For example, "c", "#", "a" become "a",
     * "c", "#".
     */
    public static class PinyinComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            return comparePinyin((OpenBussinessItem) lhs, (OpenBussinessItem) rhs);
        }

        public int comparePinyin(OpenBussinessItem value, OpenBussinessItem compare) {
            int flag = 0;
            try {
                String leftPinyin = value.getPingyingStr();
                String rightPinyin = compare.getPingyingStr();
                if ("#".equals(leftPinyin)) {
                    flag = "#".equals(rightPinyin) ? 0 : 1;
                } else if ("#".equals(rightPinyin)) {
                    flag = -1;
                } else {
                    flag = leftPinyin.compareTo(rightPinyin);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return flag;
        }
    }

}
