package net.alsatro.english;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  /**
   * Each name begins with net.alsatro.balkan, the same string as BuildConfig.APPLICATION_ID.
   */
  public static final class permission {
    public static final String C2D_MESSAGE="net.alsatro.balkan.permission.C2D_MESSAGE";
    public static final String RECEIVE_ADM_MESSAGE="net.alsatro.balkan.permission.RECEIVE_ADM_MESSAGE";
    public static final String UA_DATA="net.alsatro.balkan.permission.UA_DATA";
  }
}
