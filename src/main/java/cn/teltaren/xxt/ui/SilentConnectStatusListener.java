/*
 * Receives IM connection status changes and discards them; every status and error message is
 * ignored.
 */
package cn.teltaren.xxt.ui;

import cn.thinkjoy.im.mqtt.manager.ConnectionStatus;
import cn.thinkjoy.im.mqtt.manager.IMConnectStatusListener;

final class SilentConnectStatusListener implements IMConnectStatusListener {

    @Override
    public void handleConnectStatus(ConnectionStatus connectionStatus,
                                    String errorMessage) {

    }

}
