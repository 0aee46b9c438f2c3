/*
 * Constructing an instance reads the default display's height and width into static fields, which
 * the static getters then return. Until a constructor runs or a setter is called, both read 0.
 */
package cn.teltaren.xxt.util;

import android.app.Activity;
import android.view.Display;

public class ScreenSize {
    public static int screenHeight;
    public static int screenWidth;

    public ScreenSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static void setScreenHeight(int screenHeight) {
        ScreenSize.screenHeight = screenHeight;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static void setScreenWidth(int screenWidth) {
        ScreenSize.screenWidth = screenWidth;
    }
}
