/*
 * Runnable posted by GdToolsListHelper.start that reads the helper's role and context and, for a
 * nonzero role level, requests type code 0 with the helper as callback.
 */
package cn.teltaren.xxt.utils;

import cn.teltaren.xxt.api.cp.AppApi;

class ToolsRefreshTask implements Runnable {
    final GdToolsListHelper owner;

    ToolsRefreshTask(GdToolsListHelper gdmsgtoolslisthelper) {
        owner = gdmsgtoolslisthelper;
    }

    @Override
    public void run() {
        if (owner.role.getLevel() != 0) {
            AppApi.getInstance().getByTypeCode(owner.context, 0, owner);
        }
    }
}
