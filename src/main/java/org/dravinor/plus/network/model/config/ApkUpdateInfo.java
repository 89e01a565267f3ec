/*
 * Describes the newest app build as read by Gson: version code and name, release notes, download
 * address and whether the update may be skipped.
 */
package org.dravinor.plus.network.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApkUpdateInfo {
    @SerializedName("version_code")
    @Expose
    private String versionCode;
    @SerializedName("whats_new")
    @Expose
    private String whatsNew;
    @SerializedName("apk_url")
    @Expose
    private String apkUrl;
    @SerializedName("version_name")
    @Expose
    private String versionName;
    /**
     * A missing is_skipable key leaves this at false, which isSkipable then returns.
     */
    @SerializedName("is_skipable")
    @Expose
    private boolean skipable;

    public String getVersionCode() {
        return versionCode;
    }

    public String getWhatsNew() {
        return whatsNew;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isSkipable() {
        return skipable;
    }
}
