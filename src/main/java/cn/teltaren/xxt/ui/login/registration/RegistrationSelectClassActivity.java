/*
 * Lets the user pick a class at a school chosen earlier. onCreate reads the context from intent
 * extras, builds the views and sends one class-list request, with this activity as the callback.
 * onGetResult tags each returned item with pinyin initials, sorts the items and fills the main
 * list. The search box's watcher calls filterItems to show name matches in a second list. Row,
 * back and add-class clicks go to separate listener objects that each receive this activity. A
 * static field points to the live instance from initViews until onDestroy.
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
 * 选择班级
 */
public class RegistrationSelectClassActivity extends XXTBaseActivity implements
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
    private LinearLayout chooseSchoolLayout;

    ListView listView;
    ListView searchListView;

    OpenBusinessAdapter2 adapter;
    OpenBusinessAdapter2 searchAdapter;

    /**
     * The last non-empty result list from the server, kept in sorted order. It stays null until a
     * successful response arrives, and filterItems reads it.
     */
    private List<OpenBussinessItem> items;
    private Role role;
    /**
     * A reusable buffer that filterItems clears and refills on every call before copying it into
     * searchAdapter.
     */
    private List<OpenBussinessItem> searchResults = new ArrayList<OpenBussinessItem>();

    // Parameters
    String schoolId = "";
    String schoolName = "";
    private String showMessage = "";
    String cityId = "";
    String downTownId = "";
    private String phone = "";
    /**
     * Defaults like userType 1 and accountId 0 stay in place when the matching extra is missing.
     */
    int userType = 1;
    private long joinId = 0;
    int accountId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.registration_select_city_activity);

        // loadExtras must run before initViews because initViews shows showMessage. requestClasses
        // must come last because it needs role, and its callback uses the views and adapters that
        // initViews creates.
        loadExtras();
        initViews();
        requestClasses("");
    }

    @Override
    protected void onDestroy() {
        // The static field is cleared only if it still points to this instance, so a newer
        // instance that was already registered is not wiped.
        if (activityInstance == this) {
            activityInstance = null;
        }
        super.onDestroy();
    }

    private void loadExtras() {
        // Precondition: the launching intent must carry an extras Bundle. Each key is read only if
        // it is present.
        extras = getIntent().getExtras();
        if (extras.containsKey("userType")) {
            userType = extras.getInt("userType");
        }
        if (extras.containsKey("accountId")) {
            accountId = extras.getInt("accountId");
        }
        if (extras.containsKey("cityId")) {
            cityId = extras.getString("cityId");
        }
        if (extras.containsKey("downTownId")) {
            downTownId = extras.getString("downTownId");
        }
        if (extras.containsKey("schoolId")) {
            schoolId = extras.getString("schoolId");
        }
        if (extras.containsKey("schoolName")) {
            schoolName = extras.getString("schoolName");
        }
        if (extras.containsKey("phone")) {
            phone = extras.getString("phone");
        }
        if (extras.containsKey("showMessage")) {
            showMessage = extras.getString("showMessage");
        }
    }

    private void initViews() {
        // Publishes this instance as the current class screen.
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

        titleView.setText("选择班级");
        chooseSchoolLayout.setVisibility(View.VISIBLE);
        promptView.setText("没找到您的班级?去添加吧!");
        refreshLayout.setVisibility(View.VISIBLE);
        contentView.setText(showMessage);

        backButton.setOnClickListener(new ClassCloseClickListener(this));
        chooseSchoolLayout.setOnClickListener(new ClassNextClickListener(this));

        // For these three package names the add-class entry is hidden. This overrides the VISIBLE
        // set a few lines above.
        if (pkName.equals("cn.teltaren.xxt.zhejiang")
                || pkName.equals("cn.teltaren.xxt.android.teacher")
                || pkName.equals("cn.teltaren.xxt.guangdong")) {
            chooseSchoolLayout.setVisibility(View.GONE);
        } else {
            chooseSchoolLayout.setVisibility(View.VISIBLE);
        }

        adapter = new OpenBusinessAdapter2(this, 1);
        listView.setAdapter(adapter);

        searchAdapter = new OpenBusinessAdapter2(this, 1);
        searchListView.setAdapter(searchAdapter);
        listView.setOnItemClickListener(new ClassBroadcastItemListener(this));

        searchListView.setOnItemClickListener(new ClassBroadcastItemAltListener(
                this));

        searchInput.addTextChangedListener(new ClassSearchTextWatcher(this));

    }

    /**
     * Finds items whose name contains str as a case-sensitive substring, keeping their sorted
     * order. An empty str matches every item. If no list has loaded yet, the search list is
     * emptied. For example, items "一班" and "二班" with str "一" leave only "一班".
     */
    final void filterItems(String str) {
        searchResults.clear();
        if (items != null) {
            for (OpenBussinessItem classitem : items) {
                if (classitem.getName().contains(str)) {
                    searchResults.add(classitem);
                }
            }
        }
        searchAdapter.clear();
        searchAdapter.addAll(searchResults);
        searchAdapter.notifyDataSetChanged();
    }

    private void requestClasses(String keywords) {
        // joinId takes the role's value only when a role exists and its joinId is non-zero.
        // Otherwise it stays at its previous value, which starts at 0.
        if (role != null && role.getJoinId() != 0) {
            joinId = role.getJoinId();
        }
        // Asks for level 4 (classes) under schoolId and cityId. The keywords from onCreate are
        // empty.
        AccountApi.getInstance().submitAccountJoinApply(RegistrationSelectClassActivity.this, accountId, phone,
                keywords, joinId, 4, schoolId, cityId, this);
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json,
                            int errorCode) {
        // The loading indicator is hidden for every response, even a failed one.
        refreshLayout.setVisibility(View.GONE);
        // Results with errorCode 1 leave the list untouched.
        if (errorCode != 1) {
            OpenBusinessSelectResponse response = FastJsonUtil.parseObject(
                    json.toString(), OpenBusinessSelectResponse.class);
            items = response.getItems();

            // A null or empty item list leaves the main adapter showing whatever it had before.
            if (items != null && items.size() > 0) {
                // Pinyin initials must be stored on every item before sorting, because
                // PinyinComparator compares only that field.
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
     * Orders items by their stored pinyin initials and puts "#" entries after all others. For
     * example, "b", "#", "a" sort to "a", "b", "#".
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
                // A left "#" returns 1, or 0 when the right side is also "#".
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
