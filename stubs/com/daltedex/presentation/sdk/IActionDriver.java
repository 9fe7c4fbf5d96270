// Stand-in for the maker's presentation (in-app message) SDK: the actions the SDK asks the app to
// carry out, implemented by the app.
package com.daltedex.presentation.sdk;

public interface IActionDriver {

    void autoInstall(String packageName);

    boolean changeBoolSetting(String key, boolean value, boolean onlyIfAbsent);

    boolean changeIntSetting(String key, int value, boolean onlyIfAbsent);

    boolean changeLongSetting(String key, long value, boolean onlyIfAbsent);

    boolean changeStringSetting(String key, String value, boolean onlyIfAbsent);

    void close(String id);

    void contentUpdated();

    void download(int type, String url, String packageName, String title, boolean autoInstall);

    String getDownloadConfirmMessage();

    String getNonWifiMessage();

    boolean launchApp(String packageName, String className, String action, String data);

    boolean openUrl(String url, String title, boolean external);

    void saveTypeUsage(String type, String path, String valuesJson);

    void search(String keyword);

    boolean sendBroadcast(String action, String packageName, String extraKey, String extraValue);

    void showActionConfirmDialog(String id, String message);
}
