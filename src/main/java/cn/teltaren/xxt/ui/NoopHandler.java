/*
 * A final Handler subclass with no overrides, so messages sent to it reach the base Handler's
 * empty handleMessage.
 */
package cn.teltaren.xxt.ui;

import android.os.Handler;

final class NoopHandler extends Handler {
}
