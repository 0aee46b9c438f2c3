/*
 * Writes the reported IM stop status into the static BaseApplication.imServiceStarted flag. The
 * flag is set only for the three listed statuses, and any other status leaves it unchanged.
 */
package cn.teltaren.xxt.ui;

import cn.thinkjoy.im.mqtt.manager.IMStopServiceListener;

final class ImStopListener implements IMStopServiceListener
{
  @Override
  public void onCompletedStop(IMStopServiceListener.ServiceStopStatus status, String message)
  {
    switch (status)
    {
    case SERVICE_STOP_SUCCESS:
      BaseApplication.imServiceStarted = true;
      break;
    case SERVICE_STOP_FAIL:
      BaseApplication.imServiceStarted = false;
      break;
    case SERVICE_HAD_STOP:
      BaseApplication.imServiceStarted = true;
      break;
    default:
      break;
    }
  }
}
