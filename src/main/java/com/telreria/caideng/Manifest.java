/*
 * Declares the app's custom push-message permission name as one string constant.
 */
package com.telreria.caideng;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.telreria.caideng.permission.JPUSH_MESSAGE";
  }
}
