/*
 * Holds the app's custom C2D_MESSAGE permission name as one constant.
 */
package com.cylenix.fashionlaunch;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.cylenix.fashionlaunch.permission.C2D_MESSAGE";
  }
}
