package net.alsatro.english;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "net.alsatro.balkan";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "balkan";
  public static final int VERSION_CODE = 67;
  public static final String VERSION_NAME = "3.4";
  public static final String API_VERSION = "v12";
  public static final String DOMAIN_LENGUAGE = "hr";
  public static final String HOST = "api.newsapp.example/";
  public static final String HOST_PROTOCOL = "https";
  public static final String PROVIDER_AUTHORITIES = "net.alsatro.balkan.auth";
  public static final boolean TESTING = false;
  public static final String WATCH_HOST = "https://api.newsapp.example/apikey=YOUR_API_KEY/format=json/apps/studio/app/watch/list";
}
