/*
 * Holds one process-wide tool list for a role: built-in tools plus FoundCpBean entries, each
 * flagged checked or unchecked and split into two lists. start must be called first; it binds the
 * context, role and a per-user preferences file, rebuilds the lists and schedules a delayed
 * ToolsRefreshTask. That task requests entries with this object as callback, and onGetResult keeps
 * those with status 2, rebuilds again and broadcasts ACTION_TOOLS_UPDATE. Checked state is
 * persisted as a comma-joined list of type numbers.
 */
package cn.teltaren.xxt.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.FoundCpAndAdsList;
import cn.teltaren.xxt.bean.FoundCpBean;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.ToolsBean;
import cn.teltaren.xxt.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GdToolsListHelper implements IApiCallBack {

    public static final String ACTION_TOOLS_UPDATE = "com.gd.msg.tools.update";
    public static final String CHECKED_TYPES_KEY = "guangdongCheckedToolsTypes";

    /**
     * Lazily created single instance; every caller of getInstance shares its lists and fields.
     */
    private static GdToolsListHelper instance = null;

    /**
     * allTools is the master list; checkedTools and uncheckedTools are its partitions, cleared and
     * refilled in place by saveCheckedTypes, and the getters return these same lists, so holders
     * see later rebuilds.
     */
    private ArrayList<ToolsBean> allTools = new ArrayList<>();
    private ArrayList<ToolsBean> checkedTools = new ArrayList<>();
    private ArrayList<ToolsBean> uncheckedTools = new ArrayList<>();

    /**
     * Both stay null until start runs, and rebuildTools, applyCheckedState and saveCheckedTypes
     * all rely on them.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private Handler handler;
    Context context;

    private String checkedNames;
    Role role;

    private List<FoundCpBean> foundCps = new ArrayList<>();

    public static synchronized GdToolsListHelper getInstance(){
        if(null == instance){
            instance = new GdToolsListHelper();
        }
        return instance;
    }

    public void start(Context context, Role role, long delayMillis){
        this.context = context;
        this.role = role;
        preferences = this.context.getSharedPreferences(
                role.getUserId() + "_" + role.getUserType() + "_toolsitem.xml", Context.MODE_PRIVATE);
        editor = preferences.edit();
        rebuildTools();
        // The handler is created once, on the thread of the first start call; removing callbacks
        // first means repeated start calls leave at most one pending refresh.
        if(null == handler){
            handler = new Handler();
        }
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, delayMillis);
    }

    private void rebuildTools(){
        allTools.clear();
        allTools.addAll(MessageMenuBuilder.buildAllTools(role));
        // Each entry becomes an unchecked tool whose type is 10000 plus its numeric id, e.g. id
        // "7" gives 10007 and a non-numeric id gives 10000.
        for (FoundCpBean cpBean : foundCps) {
            ToolsBean toolsBean = new ToolsBean();
            toolsBean.setName(cpBean.getName());
            int cpType;
            try {
                cpType = Integer.parseInt(cpBean.getId());
            } catch (Exception e) {
                cpType = 0;
            }
            cpType = 10000 + cpType;
            toolsBean.setType(cpType);
            toolsBean.setIscheck(0);
            toolsBean.setUnreadCount(0);
            toolsBean.setDrawableid(-1);
            toolsBean.setUrl(null);
            toolsBean.setIcon(cpBean.getThumb());
            toolsBean.setId(cpBean.getId());
            allTools.add(toolsBean);
        }
        // Saved flags must be applied before saveCheckedTypes rewrites the preference and the
        // partitions.
        applyCheckedState(allTools);
        saveCheckedTypes();
    }

    private void applyCheckedState(List<ToolsBean> list){
        /**
         * 检测是否已经勾选，若保存为空，则默认勾选前四项
         */
        String checkedStr = preferences.getString(CHECKED_TYPES_KEY, "");
        // A saved value such as "3,10007," splits into "3" and "10007" because split drops the
        // trailing empty piece; a tool is checked when its type's decimal text matches one, and
        // flags are only ever set to 1 here.
        if (null != checkedStr && !checkedStr.equals("")){
            String[] checkedTypes = checkedStr.split(",");
            /**
             * 循环列表中的 bean，类型在保存的 checked types 中的设置为 checked
             */
            for(int i = 0; i < list.size(); i++){
                int type = list.get(i).getType();
                /**
                 * 循环保存的已经勾选的类型
                 */
                for(int a = 0; a < checkedTypes.length; a++){
                    if(checkedTypes[a].equals(type+"")){
                        list.get(i).setIscheck(1);
                    }
                }
            }
        }else{
            // With nothing saved, the first four entries are checked, which requires the list to
            // hold at least four.
            for(int i = 0; i < 4; i++){
                list.get(i).setIscheck(1);
            }
        }
    }
    /**
     * 更新勾选的变量
     */
    public String saveCheckedTypes(){
        checkedTools.clear();
        uncheckedTools.clear();
        checkedNames = "";
        String checkedTypes ="";
        for (int i = 0; i < allTools.size(); i++) {
            ToolsBean bean = allTools.get(i);
            if(bean.getIscheck() ==1){
                checkedTypes += bean.getType() + ",";
                checkedTools.add(bean);
            } else {
                uncheckedTools.add(bean);
            }
        }
        for(int i = 0; i < checkedTools.size(); i++){
            checkedNames += checkedTools.get(i).getName() + ",";
        }
        editor.putString(CHECKED_TYPES_KEY, checkedTypes);
        editor.commit();
        return checkedTypes;
    }

    public String getCheckedNames(){
        return checkedNames;
    }
    public void setCheckedNames(String names){
        this.checkedNames = names;
    }

    /**
     * Reverses the type mapping of rebuildTools and returns the first match or null; type 10000
     * matches any entry whose id is "0" or not numeric.
     */
    public FoundCpBean findCpByType(int type){
        for(FoundCpBean cpBean : foundCps){
            int cpType;
            try {
                cpType = Integer.parseInt(cpBean.getId());
            } catch (Exception e) {
                cpType = 0;
            }
            cpType = 10000 + cpType;
            if(type == cpType){
                return cpBean;
            }
        }
        return null;
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
        DialogUtil.closeProgressDialog();

        if (errorCode == 0) {
            try {
                int code = json.getInt("state");
                if (code == 1) {
                    if ("10099".equals(cmd)) {
                        FoundCpAndAdsList foundCpAndAdsList;
                        foundCpAndAdsList = FastJsonUtil.parseObject(json.toString(), FoundCpAndAdsList.class);

                        List<FoundCpBean> list = foundCpAndAdsList.getItems();
                        // A null items list leaves the previous entries and lists untouched.
                        if (list != null) {
                            // foundCps is replaced with only the status 2 entries; rebuilding then
                            // restores saved checked flags for types that still exist.
                            foundCps.clear();
                            for (FoundCpBean bean : list) {
                                if (bean.getStatus() == 2) {
                                    foundCps.add(bean);
                                }
                            }
                            // 更新列表并发送更新广播
                            rebuildTools();
                            // Listeners are expected to re-read the getters after this local
                            // broadcast.
                            Intent intent = new Intent(ACTION_TOOLS_UPDATE);
                            UIUtil.getBroadcastManager(context.getApplicationContext()).sendBroadcast(intent);
                        }
                    }
                } else if (code != 4) {
                    LogUtil.showLog("GdMsgToolsListHelper", cmd + " Error Code:" + code + " " + json.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.showToast(context, R.string.toast_msg_get_fail);
            }
        }else{
            ToastUtil.showToast(context, R.string.toast_msg_get_fail);
        }
    }

    public ArrayList<ToolsBean> getAllTools() {
        return allTools;
    }

    public ArrayList<ToolsBean> getCheckedTools() {
        return checkedTools;
    }

    public ArrayList<ToolsBean> getUncheckedTools() {
        return uncheckedTools;
    }

    /**
     * Initialised during construction with a reference to this helper, so the same Runnable is
     * posted and removed on every start.
     */
    private Runnable refreshTask = new ToolsRefreshTask(this);
}
