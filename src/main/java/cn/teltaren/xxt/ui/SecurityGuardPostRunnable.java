package cn.teltaren.xxt.ui;

/**
 * Sends message 1; the settings handler ignores what and always finishes the activity.
 */
class SecurityGuardPostRunnable implements Runnable {
    final SecurityGuardSettingActivity activity;

    SecurityGuardPostRunnable(SecurityGuardSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(1);
    }
}
