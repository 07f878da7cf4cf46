/*
 * Holds the app's custom permission names as string constants in a nested permission class.
 */
package com.pridavo.hfd;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.pridavo.hfd.permission.MIPUSH_RECEIVE";
    public static final String hfd = "getui.permission.GetuiService.com.pridavo.hfd";
  }
}
