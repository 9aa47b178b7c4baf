package uz.xabar.app;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "uz.xabar.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 13;
  public static final String VERSION_NAME = "1.1.0";
  // The system property xabar.api.url points the app at another server, e.g. the API replacement in stubs/
  public static final String API_URL = System.getProperty("xabar.api.url", "https://api.newsapp.example/v1/");
  public static final String TOPIC_ID = "all";
}
