package org.calvanex.android.maktabandroid;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "org.calvanex.android.maktabandroid";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "direct";
  public static final int VERSION_CODE = 204040;
  public static final String VERSION_NAME = "2.4.4-direct";
  public static final String BASE_URL = "https://learning.example";
}
