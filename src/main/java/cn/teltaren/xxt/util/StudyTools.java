/*
 * Builds study-tool entries for a user role as maps of string fields. A tool id indexes the
 * parallel arrays TOOL_NAMES, TOOL_TYPES and TOOL_IMAGES, so one id picks the name, type string
 * and drawable at the same position. Chosen ids are read as a comma-separated "study_tools_ids"
 * string from a SharedPreferences file named per role, with a default list for user type 1 or 2.
 * getSelectedTools returns only the saved tools in saved order. getToolsWithCheckState returns
 * every default tool of the type and flags the saved ones.
 */
package cn.teltaren.xxt.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.teltaren.xxt.bean.PreferenceToolsEntity;
import cn.teltaren.xxt.bean.Role;

import cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: StudyTools
 * @Description:数据集,用来统一管理学习工具
 */

public class StudyTools {
    /**工具类型：布置作业 */
    public static final String TOOL_ASSIGN_HOMEWORK = "0";
    /**工具类型：班级相册 */
    public static final String TOOL_CLASS_ALBUM = "1";
    /**工具类型：成绩查询 */
    public static final String TOOL_SCORE_QUERY = "2";
    /**工具类型：课表查询 */
    public static final String TOOL_COURSE_QUERY = "3";
    /**工具类型：发短信 */
    public static final String TOOL_SEND_SMS = "4";
    /**工具类型：发布公告 */
    public static final String TOOL_PUBLISH_NOTICE = "5";
    /**工具类型：教师点评 */
    public static final String TOOL_TEACHER_COMMENT = "6";
    /**工具类型：电子期刊 */
    public static final String TOOL_ELECTRONIC_JOURNAL = "7";
    /**工具类型：考勤查询 */
    public static final String TOOL_ATTENDANCE_QUERY = "8";

    /**用户类型 1 的默认工具集合 */
    public static final String DEFAULT_STUDENT_TOOL_IDS = "4,0,8,3,5,1,6,7";
    /**用户类型 2 的默认工具集合 */
    public static final String DEFAULT_PARENT_TOOL_IDS = "3,2,8,1,7";
    /**用户类型 1 的快捷工具集合 */
    public static final String SHORT_STUDENT_TOOL_IDS = "4,0,8,3";
    /**用户类型 2 的快捷工具集合 */
    public static final String SHORT_PARENT_TOOL_IDS = "3,2,8,1";

    /**
     * Map keys shared by both builders; only getToolsWithCheckState sets KEY_IS_CHECK, and "from"
     * and "isclicked" always start as "0".
     */
    private static final String KEY_NAME = "name";
    private static final String KEY_TYPE = "type";
    private static final String KEY_IMAGE = "image";
    private static final String KEY_FROM = "from";
    private static final String KEY_IS_CHECK = "ischeck";
    private static final String KEY_IS_CLICKED = "isclicked";

    /**工具名字*/
    private static final String[] TOOL_NAMES = {"布置作业", "班级相册", "成绩查询",
            "课表查询", "发短信", "发布公告", "教师点评", "电子期刊", "考勤查询"};

    /**工具类型*/
    private static final String[] TOOL_TYPES = {"0", "1", "2", "3", "4",
            "5", "6", "7", "8"};

    /**工具图标*/
    private static final int[] TOOL_IMAGES = {R.drawable.zj_send_homework, R.drawable.jx_photo, R.drawable.jx_score,
        	R.drawable.zj_course_select, R.drawable.tools_0, R.drawable.zj_class_notic, R.drawable.zj_teacher_comment, 
        	R.drawable.zj_electronic_journal, R.drawable.zj_attendance};

    /**
     * @Description:获得当前角色已选择的工具
     */
    public static List<Map<String, String>> getSelectedTools(Context context,
                                                             Role currentRole) {
        // A null role, a user type other than 1 or 2, or an empty saved string gives an empty
        // list. A non-numeric id throws NumberFormatException, and an id outside 0–8 throws
        // ArrayIndexOutOfBoundsException.
        List<Map<String, String>> tools = new ArrayList<Map<String, String>>();
        if (currentRole != null) {
            SharedPreferences settings = context.getSharedPreferences(
                    PreferenceToolsEntity.getPreferenceName(context, currentRole),
                    Context.MODE_PRIVATE);
            String toolsIDStr = "";
            if (currentRole.getUserType() == 1) {
                // With nothing saved, type 1 gets all eight defaults in their listed order, the
                // first entry using index 4 of each array.
                toolsIDStr = settings.getString("study_tools_ids",
                        DEFAULT_STUDENT_TOOL_IDS);
                
            } else if (currentRole.getUserType() == 2) {
                toolsIDStr = settings.getString("study_tools_ids",
                        DEFAULT_PARENT_TOOL_IDS);
            }
            if (!toolsIDStr.equals("")) {
                String[] toolIDs = toolsIDStr.split(",");
                for (int i = 0; i < toolIDs.length; i++) {
                    Map<String, String> tool = new HashMap<String, String>();
                    int id = Integer.valueOf(toolIDs[i]);
                    tool.put(KEY_NAME, TOOL_NAMES[id]);
                    tool.put(KEY_TYPE, TOOL_TYPES[id]);
                    // The drawable id is stored as its decimal string, so readers must parse it
                    // back to an int.
                    tool.put(KEY_IMAGE, TOOL_IMAGES[id] + "");
                    tool.put(KEY_FROM, "0");
                    tool.put(KEY_IS_CLICKED, "0");
                    tools.add(tool);
                }
            }
        }
        return tools;
    }

    /**
     * @Description:从默认工具中获得所有工具,再根据已保存的选择情况标示选中状态
     */
    public static List<Map<String, String>> getToolsWithCheckState(
            Context context, Role currentRole) {
        // The defaults list drives the output: for type 2 with "3,1" saved, five entries come back
        // in order 3, 2, 8, 1, 7, with 3 and 1 marked ischeck "1". Saved ids absent from the
        // defaults are left out, and a null role or other type gives an empty list.
        List<Map<String, String>> tools = new ArrayList<Map<String, String>>();
        if (currentRole != null) {
            SharedPreferences settings = context.getSharedPreferences(
                    PreferenceToolsEntity.getPreferenceName(context, currentRole),
                    Context.MODE_PRIVATE);
            String toolsIDStr = "";
            String allToolsIDStr = "";
            if (currentRole.getUserType() == 1) {
                toolsIDStr = settings.getString("study_tools_ids",
                        DEFAULT_STUDENT_TOOL_IDS);
                allToolsIDStr = DEFAULT_STUDENT_TOOL_IDS;
               
            } else if (currentRole.getUserType() == 2) {
                toolsIDStr = settings.getString("study_tools_ids",
                        DEFAULT_PARENT_TOOL_IDS);
                allToolsIDStr = DEFAULT_PARENT_TOOL_IDS;
            }
            // An empty saved string splits to one empty element, which matches no id, so every
            // tool stays unchecked.
            String[] userToolIDs = toolsIDStr.split(",");
            // "".split(",") yields one empty string, which Integer.valueOf would reject, so an
            // unknown user type maps to an empty array instead.
            String[] allToolIDs = allToolsIDStr.equals("") ? new String[0] : allToolsIDStr.split(",");

            for (int i = 0; i < allToolIDs.length; i++) {
                Map<String, String> tool = new HashMap<String, String>();
                int id = Integer.valueOf(allToolIDs[i]);
                String ids = allToolIDs[i];
                tool.put(KEY_NAME, TOOL_NAMES[id]);
                tool.put(KEY_TYPE, TOOL_TYPES[id]);
                tool.put(KEY_IMAGE, TOOL_IMAGES[id] + "");
                tool.put(KEY_FROM, "0");
                tool.put(KEY_IS_CHECK, "0");
                tool.put(KEY_IS_CLICKED, "0");
                for (int j = 0; j < userToolIDs.length; j++) {
                    // Matching is exact string equality, so a saved " 3" with a space would not
                    // mark tool 3.
                    if (ids.equals(userToolIDs[j])) {
                        tool.put(KEY_IS_CHECK, "1");
                        break;
                    }
                }
                tools.add(tool);
            }
        }
        return tools;
    }

}
