/*
 * Compile-time build constants for a release build of the pc flavor, version 3.1.1 with version
 * code 11, with debugging off.
 */
package cn.teltaren.xxt.config2;

public final class AppConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.teltaren.xxt";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pc";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "3.1.1";
}
