package cn.drarovia.news;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.chinanews.ECNS";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ecns";
  public static final int VERSION_CODE = 14;
  public static final String VERSION_NAME = "2.3.4";
}
