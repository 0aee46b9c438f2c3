/*
 * Gates features by user state or by role level, returning true to allow and false after reacting
 * on the given activity. The three range checks allow a state inside [min, max]. Outside that
 * range, state 0 opens the login screen, certain states open a dialog and return false, and any
 * other out-of-range state is still allowed. The role checks let some user types straight through,
 * then fall to checkRoleLevel, which works the same way on the role's level.
 */
package cn.teltaren.xxt.util;

import android.app.Activity;

import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.Role;

public class RoleAccessChecker {
    /**
     * The range 1 to 4 contains states 1 and 4, so only state 0 is refused; e.g. state 5 or -1
     * hits the default branch and passes.
     */
    public static boolean checkStudentAccess(Activity activity, int studentUserState) {
        return checkStudentAccessRange(activity, studentUserState, 1, 4);
    }

    /**
     * Student rules with range 2 to 3: state 0 opens login, states 1 and 4 show the opening
     * dialog, and anything else, such as 5, is allowed.
     */
    public static boolean checkParentAccess(Activity activity, int parentUserState) {
        return checkStudentAccessRange(activity, parentUserState, 2, 3);
    }

    public static boolean checkStudentAccessRange(Activity activity, int userState, int min, int max) {
        if (userState < min || userState > max) {
            switch (userState) {
                case 0:
                    ActivityLauncher.startActivityByAction(activity, ActivityNames.loginActivity);
                    return false;
                case 1:
                    UIUtil.showOpenRenrentongDialog(activity);
                    return false;
                case 4:
                    UIUtil.showOpenRenrentongDialog(activity);
                    return false;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Range 1 to 3 contains states 1 and 3, so only state 0 is refused.
     */
    public static boolean checkTeacherAccess(Activity activity, int teacherUserState) {
        return checkParentAccessRange(activity, teacherUserState, 1, 3);
    }

    /**
     * Only state 2 is in range, yet out-of-range states other than 0, 1 and 3 hit the default and
     * pass; e.g. state 4 returns true.
     */
    public static boolean checkTeacherAccessStrict(Activity activity, int teacherUserState) {
        return checkParentAccessRange(activity, teacherUserState, 2, 2);
    }

    public static boolean checkParentAccessRange(Activity activity, int userState, int min, int max) {
        if (userState < min || userState > max) {
            switch (userState) {
                case 0:
                    ActivityLauncher.startActivityByAction(activity, ActivityNames.loginActivity);
                    return false;
                case 1:
                    UIUtil.showOpenRenrentongDialog(activity);
                    return false;
                case 3:
                    UIUtil.showOpenRenrentongDialog(activity);
                    return false;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Range 1 to 3 contains states 1 and 3, so only state 0 is refused.
     */
    public static boolean checkStaffAccess(Activity activity, int staffUserState) {
        return checkStaffAccessRange(activity, staffUserState, 1, 3);
    }

    /**
     * Only state 2 is in range: 0 opens login, 1 and 3 show the head-teacher dialog, and any other
     * state passes.
     */
    public static boolean checkStaffAccessStrict(Activity activity, int staffUserState) {
        return checkStaffAccessRange(activity, staffUserState, 2, 2);
    }

    public static boolean checkStaffAccessRange(Activity activity, int userState, int min, int max) {
        if (userState < min || userState > max) {
            switch (userState) {
                case 0:
                    ActivityLauncher.startActivityByAction(activity, ActivityNames.loginActivity);
                    return false;
                case 1:
                    UIUtil.showNeedHeadTeacherDialog(activity);
                    return false;
                case 3:
                    UIUtil.showNeedHeadTeacherDialog(activity);
                    return false;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * User type 1, user types 2 or 3 with isFreeArea 1, and any role at level 5 pass at once;
     * other roles need level 2 to 3.
     */
    public static boolean checkRoleAccess(Activity activity, Role role) {
        if (role == null) {
            return false;
        }
        if ((role.getUserType() == 1 || ((role.getUserType() == 2 || role.getUserType() == 3) && role.getIsFreeArea() == 1)) || role.getLevel() == 5) {
            return true;
        }
        return checkRoleLevel(activity, role, 2, 3, role.getUserState());
    }

    /**
     * Same as checkRoleAccess without the level-5 shortcut, so a level-5 role outside the
     * user-type pass gets the view-only toast and false.
     */
    public static boolean checkRoleAccessBasic(Activity activity, Role role) {
        if (role == null) {
            return false;
        }
        if (role.getUserType() == 1 || ((role.getUserType() == 2 || role.getUserType() == 3) && role.getIsFreeArea() == 1)) {
            return true;
        }
        return checkRoleLevel(activity, role, 2, 3, role.getUserState());
    }

    /**
     * Levels 2 to 5, so level 4 no longer shows the school-service dialog and level 5 no longer
     * gets the toast.
     */
    public static boolean checkRoleAccessExtended(Activity activity, Role role) {
        if (role == null) {
            return false;
        }
        if (role.getUserType() == 1 || ((role.getUserType() == 2 || role.getUserType() == 3) && role.getIsFreeArea() == 1)) {
            return true;
        }
        return checkRoleLevel(activity, role, 2, 5, role.getUserState());
    }

    /**
     * Levels 2 to 4; level 5 is refused with the view-only toast and level 1 with the join or
     * audit dialog.
     */
    public static boolean checkRoleAccessNarrow(Activity activity, Role role) {
        if (role == null) {
            return false;
        }
        if (role.getUserType() == 1 || ((role.getUserType() == 2 || role.getUserType() == 3) && role.getIsFreeArea() == 1)) {
            return true;
        }
        return checkRoleLevel(activity, role, 2, 4, role.getUserState());
    }

    /**
     * Levels 1 to 5, so only a level of 0 after the adjustment in checkRoleLevel is refused;
     * out-of-range values hit the default and pass.
     */
    public static boolean checkRoleAccessWide(Activity activity, Role role) {
        if (role == null) {
            return false;
        }
        if (role.getUserType() == 1 || ((role.getUserType() == 2 || role.getUserType() == 3) && role.getIsFreeArea() == 1)) {
            return true;
        }
        return checkRoleLevel(activity, role, 1, 5, role.getUserState());
    }

    /**
     * Levels 1 to 4; level 5 is refused with the view-only toast.
     */
    public static boolean checkRoleAccessMid(Activity activity, Role role) {
        if (role == null) {
            return false;
        }
        if (role.getUserType() == 1 || ((role.getUserType() == 2 || role.getUserType() == 3) && role.getIsFreeArea() == 1)) {
            return true;
        }
        return checkRoleLevel(activity, role, 1, 4, role.getUserState());
    }

    public static boolean checkRoleLevel(Activity activity, Role role, int level1, int level2, int userState) {
        int roleLevel = role.getLevel();
        // A level-0 role with a positive account id, no positive user id and join id 0 is treated
        // as level 1. It then gets the join or audit dialog instead of the login screen.
        if (roleLevel == 0 && role.getAccountId() > 0 && role.getUserId() <= 0 && role.getJoinId() == 0) {
            roleLevel = 1;
        }
        if (roleLevel < level1 || roleLevel > level2) {
            switch (roleLevel) {
                case 0:
                    ActivityLauncher.startActivityByAction(activity, ActivityNames.loginActivity);
                    return false;
                case 1:
                    // User states 15 and 16 show the audit-status dialog for that state; any other
                    // state shows the join-class dialog.
                    if (userState != 15 && userState != 16) {
                        UIUtil.showJoinClassDialog(activity);
                        return false;
                    }
                    UIUtil.showAuditStatusDialog(activity, userState);
                    return false;
                case 4:
                    UIUtil.showSchoolServiceDialog(activity);
                    return false;
                case 5:
                    ToastUtil.showToast(activity, "您当前为毕业账号，只可查看不可操作！");
                    return false;
                default:
                    break;
            }
        }
        return true;
    }
}
