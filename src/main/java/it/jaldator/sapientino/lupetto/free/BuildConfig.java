package it.jaldator.sapientino.lupetto.free;

public final class BuildConfig {
  public final static boolean DEBUG = false;
  public final static String APPLICATION_ID = "it.jaldator.sapientino.lupetto.free";
  public final static String BUILD_TYPE = "release";
  public final static String FLAVOR = "";
  public final static int VERSION_CODE = 7;
  public final static String VERSION_NAME = "";
  @Deprecated
  public final static String PACKAGE_NAME = "it.jaldator.sapientino.lupetto.free";
}
