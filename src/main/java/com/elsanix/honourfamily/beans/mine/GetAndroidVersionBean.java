/*
 * Pairs the latest Android version name with its url. versionName is a string, so comparing it
 * with an installed version needs a version-aware comparison, because as plain text "1.10" sorts
 * before "1.9".
 */
package com.elsanix.honourfamily.beans.mine;

/**
 * 最新安卓版本
 */
public class GetAndroidVersionBean {

    private String versionName;
    private String url;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
