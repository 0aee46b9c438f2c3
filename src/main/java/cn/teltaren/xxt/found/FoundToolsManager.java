/*
 * Keeps one shared, ordered list of tool entries for a user role and stores which entries are
 * checked in per-user preferences. The list is built from the role's H5 items, a CP list fetched
 * from the server, and fixed built-in entries. start must come first: it binds the context, role
 * and preferences, builds the list once, then schedules a FoundRefreshTask that passes this
 * manager as the API callback. When onGetResult accepts a "10099" reply, it replaces the CP list,
 * rebuilds the list and broadcasts ACTION_TOOLS_UPDATE. Every rebuild ends in saveUsedTypes.
 */
package cn.teltaren.xxt.found;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.FoundCpAndAdsList;
import cn.teltaren.xxt.bean.FoundCpBean;
import cn.teltaren.xxt.bean.H5Item;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.ToolsBean;
import cn.teltaren.xxt.util.UIUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FoundToolsManager implements IApiCallBack {
    /**
     * Type codes of the built-in entries. An H5 entry gets its id plus H5_ID_OFFSET as its type,
     * and a CP entry gets its id plus CP_ID_OFFSET, so H5 id 7 becomes 10007 and CP id 7 becomes
     * 20007.
     */
    public static final int TYPE_JIFEN = 1;
    public static final int TYPE_PINGAN = 2;
    public static final int TYPE_APPLICATION = 3;
    public static final int TYPE_OTHER = 4;
    public static final int H5_ID_OFFSET = 10000;
    public static final int CP_ID_OFFSET = 20000;
    /**
     * The code below sends these actions and reads this key through identical string literals, so
     * each literal must stay equal to its constant.
     */
    public static final String ACTION_TOOLS_UPDATE = "com.gz.found.tools.update";
    public static final String ACTION_NEW_MSG = "com.gz.new.found.msg";
    public static final String KEY_USED_TYPES = "guizhouFoundUsedTypes";

    private static FoundToolsManager instance = null;
    /**
     * Package-private so FoundRefreshTask can read it; start sets it.
     */
    Context context;
    private Role role;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Cleared and refilled in place by buildToolsList and handed out by getTools, so holders of
     * this list see each rebuild.
     */
    private ArrayList<ToolsBean> tools = new ArrayList<>();
    /**
     * Holds the CP items from the last accepted "10099" reply; it stays empty until then, so
     * earlier builds contain no CP entries.
     */
    private List<FoundCpBean> cpList = new ArrayList<>();

    /**
     * A single instance is kept so that removeCallbacks in start can find and cancel a refresh
     * that is still pending.
     */
    private Runnable refreshTask = new FoundRefreshTask(this);
    private Handler handler;

    public static synchronized FoundToolsManager getInstance() {
        if (instance == null) {
            instance = new FoundToolsManager();
        }
        return instance;
    }

    public void start(Context context, Role role, long delayMillis) {
        this.context = context;
        this.role = role;
        // One preferences file per user id and user type, in private mode. User 42 of type 1
        // gets "42_1_found_item_state.xml".
        this.prefs = this.context.getSharedPreferences(role.getUserId() + "_" + role.getUserType() + "_found_item_state.xml", Context.MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        buildToolsList(role);
        // The Handler is created on the thread of the first start call and bound to that thread's
        // Looper; later calls reuse it, so every refresh runs there.
        if (this.handler == null) {
            this.handler = new Handler();
        }
        // Cancelling first means repeated start calls leave only one refresh scheduled.
        this.handler.removeCallbacks(this.refreshTask);
        this.handler.postDelayed(this.refreshTask, delayMillis);
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
        // Closed before any checks, so the progress dialog goes away on every outcome.
        DialogUtil.closeProgressDialog();
        if (errorCode == 0) {
            try {
                int state = json.getInt("state");
                // Any state other than 1 shows the cmd, the state and the server's msg, and leaves
                // both lists untouched.
                if (state != 1) {
                    ToastUtil.showToast(this.context, cmd + " Error Code:" + state + " " + json.getString("msg"));
                    return;
                }
                if ("10099".equals(cmd)) {
                    FoundCpAndAdsList cpAndAdsList = FastJsonUtil.parseObject(json.toString(), FoundCpAndAdsList.class);
                    // A reply with no items keeps the previous CP list.
                    if (cpAndAdsList.getItems() != null) {
                        this.cpList.clear();
                        this.cpList.addAll(cpAndAdsList.getItems());
                        // Rebuilds with the role given to start; the rebuild saves and broadcasts
                        // ACTION_NEW_MSG before this update broadcast is sent.
                        buildToolsList(this.role);
                        Intent intent = new Intent("com.gz.found.tools.update");
                        UIUtil.getBroadcastManager(this.context.getApplicationContext()).sendBroadcast(intent);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.showToast(this.context, R.string.toast_msg_get_fail);
            }
        } else {
            ToastUtil.showToast(this.context, R.string.toast_msg_get_fail);
        }
    }

    /**
     * 构建类型集合
     */
    public ArrayList<ToolsBean> buildToolsList(Role role) {
        // Needs prefs from start, because restoreCpCheckState reads the saved types; returns the
        // same shared list it refills.
        tools.clear();
        List<H5Item> h5Items = role.getHtml5Items();
        List<ToolsBean> tmp1 = new ArrayList<>();
        if (h5Items != null) {
            for (H5Item item : h5Items) {
                ToolsBean bean = new ToolsBean();
                bean.setName(item.getName());
                int i = 0;
                try {
                    // A missing or non-numeric id leaves i at 0, so the entry's type becomes
                    // 10000.
                    i = Integer.parseInt(item.getId());
                } catch (Exception e) {
                }
                i += H5_ID_OFFSET;
                bean.setType(i);
                bean.setIscheck(1);
                bean.setUnreadCount(0);
                bean.setDrawableid(-1);
                bean.setUrl(item.getUrl());
                bean.setIcon(item.getIcon());
                bean.setId(item.getId());
                tmp1.add(bean);
            }
        }
        List<ToolsBean> tmp2 = new ArrayList<>();
        for (FoundCpBean cp : cpList) {
            ToolsBean bean = new ToolsBean();
            bean.setName(cp.getName());
            int i = 0;
            try {
                i = Integer.parseInt(cp.getId());
            } catch (Exception e) {
            }
            i += CP_ID_OFFSET;
            bean.setType(i);
            bean.setIscheck(0);
            bean.setUnreadCount(0);
            bean.setDrawableid(-1);
            bean.setUrl(null);
            bean.setIcon(cp.getThumb());
            bean.setId(cp.getId());
            tmp2.add(bean);
        }
        // Must run before saveUsedTypes at the end, which overwrites the saved string; a CP that
        // was not checked in the last save stays unchecked.
        restoreCpCheckState(tmp2);
        // User type 1 gets JIFEN, PINGAN, every CP entry, APPLICATION, then H5 id 5 if present.
        // Other types get each H5 entry with id 3, PINGAN, H5 id 2, every CP entry, APPLICATION,
        // then H5 id 5. All other H5 items are left out.
        if (role.getUserType() == 1) {
            ToolsBean jifen = new ToolsBean();
            jifen.setName("我的积分");
            jifen.setType(TYPE_JIFEN);
            jifen.setIscheck(1);
            jifen.setUnreadCount(0);
            jifen.setDrawableid(R.drawable.guizhou_found_jifen_bg);
            tools.add(jifen);
            //设置平安e校
            ToolsBean pingan = new ToolsBean();
            pingan.setName("平安E校");
            pingan.setType(TYPE_PINGAN);
            pingan.setIscheck(1);
            pingan.setUnreadCount(0);
            pingan.setDrawableid(R.drawable.guizhou_found_pingane);
            tools.add(pingan);
            for (ToolsBean t : tmp2) {
                tools.add(t);
            }
            ToolsBean app = new ToolsBean();
            app.setName("精品推荐");
            app.setType(TYPE_APPLICATION);
            app.setIscheck(1);
            app.setUnreadCount(0);
            app.setDrawableid(R.drawable.guizhou_found_application);
            tools.add(app);

            ToolsBean other = findToolById(tmp1, 5);
            if (other != null) {
                tools.add(other);
            }
        } else {
            new ToolsBean();
            ToolsBean health;
            for (ToolsBean t : tmp1) {
                if (t.getId().equals("3")) {
                    tools.add(t);
                }
            }

            health = new ToolsBean();
            health.setName("平安E校");
            health.setType(TYPE_PINGAN);
            health.setIscheck(1);
            health.setUnreadCount(0);
            health.setDrawableid(R.drawable.guizhou_found_pingane);
            tools.add(health);

            ToolsBean other = findToolById(tmp1, 2);
            if (other != null) {
                tools.add(other);
            }

            for (ToolsBean t : tmp2) {
                tools.add(t);
            }

            ToolsBean app = new ToolsBean();
            app.setName("精品推荐");
            app.setType(TYPE_APPLICATION);
            app.setIscheck(1);
            app.setUnreadCount(0);
            app.setDrawableid(R.drawable.guizhou_found_application);
            tools.add(app);

            ToolsBean otherc7 = findToolById(tmp1, 5);
            if (otherc7 != null) {
                tools.add(otherc7);
            }

        }
        // Saving here keeps the stored types in step with every rebuild.
        saveUsedTypes();

        return tools;
    }

    private void restoreCheckState(List<ToolsBean> list) {
        String str = this.prefs.getString("guizhouFoundUsedTypes", "");
        if ((str == null) || (str.equals(""))) {
            for (int i = 0; i < list.size(); i++) {
                String id = list.get(i).getId();
                if ((id.equals("2")) || (id.equals("3")) || (id.equals("5"))) {
                    list.get(i).setIscheck(1);
                } else {
                    list.get(i).setIscheck(0);
                }
            }
        } else {
            String[] types = str.split(",");
            for (int i = 0; i < list.size(); i++) {
                int type = list.get(i).getType();
                for (int k=0 ; k< types.length ; k++) {
                    if (types[k].equals(type + "")) {
                        list.get(i).setIscheck(1);
                    }
                }
            }
        }
    }

    /**
     * With no saved string, every CP entry is unchecked. Otherwise an entry is checked when its
     * type equals one saved token exactly: saved "1,20007," checks type 20007 and leaves the other
     * entries as they were.
     */
    private void restoreCpCheckState(List<ToolsBean> list) {
        String str = this.prefs.getString("guizhouFoundUsedTypes", "");
        if ((str == null) || (str.equals(""))) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setIscheck(0);
            }
        } else {
            String[] types = str.split(",");
            for (int i = 0; i < list.size(); i++) {
                int type = list.get(i).getType();
                for (int k=0 ; k< types.length ; k++) {
                    if (types[k].equals(type + "")) {
                        list.get(i).setIscheck(1);
                    }
                }
            }
        }
    }

    /**
     * Returns the first entry whose id string equals the decimal form of id, or null; an id of
     * "05" does not match 5.
     */
    private ToolsBean findToolById(List<ToolsBean> list, int id) {
        ToolsBean tools;
        for (Iterator<ToolsBean> iterator = list.iterator(); iterator.hasNext(); ) {
            ToolsBean bean = iterator.next();
            if (bean.getId().equals(id + "")) {
                tools = bean;
                return tools;
            }
        }
        tools = null;
        return tools;
    }

    /**
     * Appends each checked entry's type followed by a comma, so checked types 1 and 20007 give
     * "1,20007,". split drops the trailing empty token. newMsg is 1 when at least one entry is
     * unchecked and 0 otherwise, including for an empty list.
     */
    public void saveUsedTypes() {
        String str = "";
        int i = 0;
        for (int k=0 ; k< this.tools.size(); k++) {
            if (this.tools.get(k).getIscheck() == 1) {
                str = str + this.tools.get(k).getType() + ",";
            } else {
                i = 1;
            }
        }
        Intent intent = new Intent("com.gz.new.found.msg");
        if (i == 1) {
            intent.putExtra("newMsg", 1);
        } else {
            intent.putExtra("newMsg", 0);
        }
        UIUtil.getBroadcastManager(this.context.getApplicationContext()).sendBroadcast(intent);
        this.prefsEditor.putString("guizhouFoundUsedTypes", str);
        // commit writes synchronously, so the new string is stored before this method returns.
        this.prefsEditor.commit();
    }

    /**
     * Returns the first CP in cpList whose id plus 20000 equals the tool's type, or null. An id
     * that does not parse counts as 0, as in buildToolsList.
     */
    public FoundCpBean findCpBean(ToolsBean toolsBean) {
        FoundCpBean cps;
        for (Iterator<FoundCpBean> iterator = this.cpList.iterator(); iterator.hasNext(); ) {
            FoundCpBean cpBean = iterator.next();
            int i = 0;
            try {
                i = Integer.parseInt(cpBean.getId());
            } catch (Exception e) {
            }
            if (toolsBean.getType() == i + 20000) {
                cps = cpBean;
                return cps;
            }
        }
        cps = null;
        return cps;
    }

    /**
     * Returns the live list, the same instance that buildToolsList clears and refills.
     */
    public ArrayList<ToolsBean> getTools() {
        return this.tools;
    }

    /**
     * Replaces the list instance, so the next buildToolsList clears and refills the list passed in
     * here.
     */
    public void setTools(ArrayList<ToolsBean> tools) {
        this.tools = tools;
    }
}
