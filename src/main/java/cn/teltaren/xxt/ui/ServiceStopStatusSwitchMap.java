/*
 * Maps each ServiceStopStatus constant, by its ordinal, to a fixed case number from 1 to 4. A
 * switch over that enum can then use these stable numbers even if the enum's declaration order
 * differs.
 */
package cn.teltaren.xxt.ui;

import cn.thinkjoy.im.mqtt.manager.IMStopServiceListener;

class ServiceStopStatusSwitchMap {

    /**
     * The array is sized to the enum's value count and indexed by ordinal; any status not listed
     * below keeps 0.
     */
    static final int[] $SwitchMap$cn$thinkjoy$im$mqtt$manager$IMStopServiceListener$ServiceStopStatus = new int[IMStopServiceListener.ServiceStopStatus.values().length];

    static {
        // Each entry sits in its own try block, so a constant missing at run time raises
        // NoSuchFieldError, skips only that entry and leaves its slot at 0.
        try {
            $SwitchMap$cn$thinkjoy$im$mqtt$manager$IMStopServiceListener$ServiceStopStatus[IMStopServiceListener.ServiceStopStatus.SERVICE_STOP_SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            $SwitchMap$cn$thinkjoy$im$mqtt$manager$IMStopServiceListener$ServiceStopStatus[IMStopServiceListener.ServiceStopStatus.SERVICE_STOP_FAIL.ordinal()] = 2;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            $SwitchMap$cn$thinkjoy$im$mqtt$manager$IMStopServiceListener$ServiceStopStatus[IMStopServiceListener.ServiceStopStatus.SERVICE_HAD_STOP.ordinal()] = 3;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            $SwitchMap$cn$thinkjoy$im$mqtt$manager$IMStopServiceListener$ServiceStopStatus[IMStopServiceListener.ServiceStopStatus.SERVICE_IS_STOPPING.ordinal()] = 4;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
    }
}
