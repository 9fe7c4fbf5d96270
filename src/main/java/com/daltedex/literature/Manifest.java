/*
 * Holds the push-receive permission name as a string constant.
 */
package com.daltedex.literature;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.fairy.novel.permission.MIPUSH_RECEIVE";
  }
}
