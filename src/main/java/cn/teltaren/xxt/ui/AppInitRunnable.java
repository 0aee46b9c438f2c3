/*
 * Sets BaseApplication.imServiceStarted to true, then starts the IM service with the shared
 * BaseApplication.imConfig.
 */
package cn.teltaren.xxt.ui;

import cn.thinkjoy.im.mqtt.manager.IMConfiguration;

/**
 * 应用初始化的异步任务
 */
final class AppInitRunnable implements Runnable {
    @Override
    public void run() {
        BaseApplication.imServiceStarted = true;
        IMConfiguration im = new IMConfiguration();
        // 开启IM服务
        BaseApplication.startImService(BaseApplication.imConfig);
    }
}
