package com.talrarex.aero.launcher;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.talrarex.aero.launcher";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yaosheng";
  public static final int VERSION_CODE = 315;
  public static final String VERSION_NAME = "2.0.187";
  // Fields from build type: release
  public static final String buildType = "R";
  // Fields from product flavor: yaosheng
  public static final String apkName = "XbhLauncher";
  public static final String applicationId = "com.talrarex.aero.launcher";
  public static final String buildTime = "191019";
  public static final String codeVersion = "97cd95f";
  public static final String gitBranch = "* develop-h811-commonedu 97cd95f [origin/develop-h811-commonedu] [bug\u4fee\u590d]\u3010ID1036357\ufffd? \u3010\u5927\ufffd? H811.B\u3011\u8bbe\u7f6e\u9996\u9875\u663e\u793a\u540d\ufffd?\u540d\u53e5\uff0c\u6eda\u52a8\u663e\u793a\uff08\u624b\u7ed8\u4e3b\u9898\u70b9\u51fb\u7cfb\u7edf\u8bbe\u7f6e\u540e\uff0c\u540d\u8a00\u540d\u53e5\ufffd?40.75\u79d2\u624d\u6eda\u52a8\u7684\u60c5\u51b5\uff09|  master                 5e41984 [origin/master: behind 10] \u3010BUG\u4fee\u590d\u3011\u4fee\ufffd?648D\u524d\u7f6e\u4e0eOPS\u9884\u89c8\u7a97\u53e3\u9519\u8bef\u95ee\u9898";
  public static final String minSdkVersion = "23";
  public static final String targetSdkVersion = "27";
  public static final String versionName = "2.0.187";
}
