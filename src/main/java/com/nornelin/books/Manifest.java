/*
 * Holds the app's cloud-to-device messaging permission name as a constant.
 */
package com.nornelin.books;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.nornelin.books.ten.android.permission.C2D_MESSAGE";
  }
}
