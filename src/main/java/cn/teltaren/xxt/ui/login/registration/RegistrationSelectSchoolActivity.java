/*
 * Lets the user pick a school in the district chosen earlier. onCreate loads the context from
 * intent extras, builds the views and sends one school-list request, with this activity as the
 * callback. onGetResult accepts only the matching command, sorts the items by pinyin initials and
 * fills the main list. The search watcher calls filterItems to fill a second list with name
 * matches. Row, back and add-school clicks go to separate listener objects that receive this
 * activity. A static field points to the live instance from initViews until onDestroy.
 */
package cn.teltaren.xxt.ui.login.registration;

import android.app.Activity;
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
 * 选择学校
 */
public class RegistrationSelectSchoolActivity extends XXTBaseActivity implements
        IApiCallBack {

    /**
     * Holds the most recently initialised instance of this screen. It is set in initViews and
     * cleared in onDestroy when it still refers to this instance.
     */
    public static Activity activityInstance;

    /**
     * The extras of the launching intent. They are read once in loadExtras.
     */
    Bundle extras;

    Intent intent;

    private TextView titleView;
    private ImageView backButton;
    private EditText searchInput;
    private TextView contentView;
    private TextView promptView;
    private LinearLayout refreshLayout;

    LinearLayout chooseSchoolLayout;
    ListView listView;
    ListView searchListView;
    OpenBusinessAdapter2 adapter;
    OpenBusinessAdapter2 searchAdapter;

    /**
     * The sorted school list from the last accepted non-empty response. It stays null until then.
     */
    private List<OpenBussinessItem> items;
    private Role role;
    /**
     * A reused buffer that filterItems clears and refills on each call.
     */
    private List<OpenBussinessItem> searchResults = new ArrayList<OpenBussinessItem>();

    // Parameters
    int userType = 1;
    String cityName = "";
    String cityId = "";
    String downTownId = "";
    String phone = "";
    private long joinId = 0;
    int accountId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.registration_select_city_activity);

        // loadExtras must run before initViews because initViews shows cityName. requestSchools
        // runs last because it needs role, and its callback uses the views and adapters.
        loadExtras();
        initViews();
        requestSchools("");
    }

    @Override
    protected void onDestroy() {
        // The static field is cleared only if it still points to this instance, so a newer one
        // already registered is left alone.
        if (activityInstance == this) {
            activityInstance = null;
        }
        super.onDestroy();
    }

    private void loadExtras() {
        // Precondition: the launching intent must carry extras. Each key is read only if it is
        // present.
        extras = getIntent().getExtras();
        if (extras.containsKey("userType")) {
            userType = extras.getInt("userType");
        }
        if (extras.containsKey("accountId")) {
            accountId = extras.getInt("accountId");
        }
        if (extras.containsKey("cityName")) {
            cityName = extras.getString("cityName");
        }
        if (extras.containsKey("cityId")) {
            cityId = extras.getString("cityId");
        }
        if (extras.containsKey("phone")) {
            phone = extras.getString("phone");
        }
        if (extras.containsKey("downTownId")) {
            downTownId = extras.getString("downTownId");
        }
    }

    private void initViews() {
        // Publishes this instance as the current school screen.
        activityInstance = this;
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
        chooseSchoolLayout = (LinearLayout) super
                .findViewById(R.id.registration_select_city_choose_school);
        promptView = (TextView) super
                .findViewById(R.id.registration_select_city_prompt_content);

        backButton.setOnClickListener(new SchoolCloseClickListener(this));
        chooseSchoolLayout.setOnClickListener(new SchoolNextClickListener(this));

        titleView.setText("选择学校");
        // Hides the add-school entry for these three package names and shows it for every other
        // package.
        if (pkName.equals("cn.teltaren.xxt.zhejiang")
                || pkName.equals("cn.teltaren.xxt.android.teacher")
                || pkName.equals("cn.teltaren.xxt.guangdong")) {
            chooseSchoolLayout.setVisibility(View.GONE);
        } else {
            chooseSchoolLayout.setVisibility(View.VISIBLE);
        }
        promptView.setText("没找到您的学校?去添加吧!");
        refreshLayout.setVisibility(View.VISIBLE);
        contentView.setText(cityName);

        adapter = new OpenBusinessAdapter2(this, 1);
        listView.setAdapter(adapter);

        searchAdapter = new OpenBusinessAdapter2(this, 1);
        searchListView.setAdapter(searchAdapter);
        listView.setOnItemClickListener(new SchoolItemClickListener(this));

        searchListView.setOnItemClickListener(new SchoolItemAltClickListener(
                this));

        searchInput.addTextChangedListener(new SchoolSearchTextWatcher(this));

    }

    /**
     * Keeps the items whose name contains str, using a case-sensitive substring test in sorted
     * order. An empty str matches every item. With no list loaded yet, the search list is emptied.
     * For example, schools "一中" and "二中" with str "二" leave only "二中".
     */
    final void filterItems(String str) {
        searchResults.clear();
        if (this.items != null) {
            for (OpenBussinessItem classitem : this.items) {
                if (classitem.getName().contains(str)) {
                    searchResults.add(classitem);
                }
            }
        }
        searchAdapter.clear();
        searchAdapter.addAll(searchResults);
        searchAdapter.notifyDataSetChanged();
    }

    private void requestSchools(String keywords) {
        // joinId comes from the role only when a role exists and its joinId is non-zero. Otherwise
        // it keeps its previous value, which starts at 0.
        if (role != null && role.getJoinId() != 0) {
            joinId = role.getJoinId();
        }
        // Asks for level 3 (schools), with downTownId as the parent and cityId as context.
        AccountApi.getInstance().submitAccountJoinApply(RegistrationSelectSchoolActivity.this, accountId,
                phone, keywords, joinId, 3, downTownId, cityId, this);
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json,
                            int errorCode) {
        // The loading indicator is hidden for every response, whether or not it is accepted.
        refreshLayout.setVisibility(View.GONE);
        // Unlike the class and downtown screens, the list is filled only when cmd equals
        // "10008" and errorCode is not 1.
        if (errorCode != 1 && "10008".equals(cmd)) {
            OpenBusinessSelectResponse response = FastJsonUtil.parseObject(
                    json.toString(), OpenBusinessSelectResponse.class);
            items = response.getItems();

            // A null or empty list leaves the previous rows on screen.
            if (items != null && items.size() > 0) {
                // Initials must be stored on every item before sorting, because PinyinComparator
                // compares only them.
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
     * Orders items by stored pinyin initials with "#" entries last. For example, "d", "#", "b"
     * sort to "b", "d", "#".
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
