package cn.torlato.tbk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.torlato.tbk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "qita";
  public static final int VERSION_CODE = 13;
  public static final String VERSION_NAME = "1.0.1";
}
