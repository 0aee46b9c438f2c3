/*
 * Runs once on the Timer's thread after the auto-hide delay and finishes the activity through the
 * handler's reference.
 */
package cn.teltaren.xxt.ui.popactivity;

import java.util.TimerTask;

class AutoHideTask extends TimerTask {
    final AutoHideHandler handler;

    AutoHideTask(AutoHideHandler handler) {
        this.handler = handler;
    }

    @Override public void run() {
        handler.activity.finish();
    }
}
