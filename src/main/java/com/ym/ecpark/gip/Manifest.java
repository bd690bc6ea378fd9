/*
 * Declares the app's custom push-message permission name as a string constant.
 */
package com.ym.ecpark.gip;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.ym.ecpark.gip.permission.JPUSH_MESSAGE";
  }
}
