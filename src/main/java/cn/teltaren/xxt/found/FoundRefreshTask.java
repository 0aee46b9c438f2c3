/*
 * Runnable that calls AppApi's getByTypeCode with type code 0, passing the manager's context and
 * the manager itself as the callback.
 */
package cn.teltaren.xxt.found;

import cn.teltaren.xxt.api.cp.AppApi;

class FoundRefreshTask implements Runnable {
    final FoundToolsManager manager;

    FoundRefreshTask(FoundToolsManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Reads manager.context when it runs, so start must already have set it; start sets the
        // context before it posts this task.
        AppApi.getInstance().getByTypeCode(this.manager.context, 0,  this.manager);
    }
}
