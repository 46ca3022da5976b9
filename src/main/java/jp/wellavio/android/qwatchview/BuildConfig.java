package jp.wellavio.android.qwatchview;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "jp.wellavio.android.qwatchview";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "product";
  public static final int VERSION_CODE = 287;
  public static final String VERSION_NAME = "2.8.2_02181058";
  public static final String BUILD_DATE = "02181058";
  public static final String GIT_BRANCH = "release/2.8.2";
  public static final String X_API_KEY = "YOUR_X_API_KEY";
}
