package fm.jiecao.jcvideoplayer_lib;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "fm.jiecao.jcvideoplayer_lib";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 55;
  public static final String VERSION_NAME = "5.5";
}
