/*
 * Holds the permission string this application declares for cloud messages.
 */
package com.solsarex.livewallpaper;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.solsarex.livewallpaper.permission.C2D_MESSAGE";
  }
}
