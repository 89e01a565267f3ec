/*
 * Gson model for a status reply: package_title, status, expire_date and user_valid_id are read
 * from JSON under their serialized names, and each has a getter and setter.
 */
package org.dravinor.plus.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActiveStatus {
    @SerializedName("package_title")
    @Expose
    private String packageTitle;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("expire_date")
    @Expose
    private String expireDate;

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getPackageTitle() {
        return packageTitle;
    }

    public void setPackageTitle(String packageTitle) {
        this.packageTitle = packageTitle;
    }
    /**
     * expireTime has no SerializedName or Expose; Gson would match it only under the JSON name
     * expireTime, and skips it entirely when built to require Expose, so otherwise it holds only
     * what setExpireTime stores.
     */
    private long expireTime;
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    @SerializedName("user_valid_id")
    @Expose
    private String user_valid_id;
    /**
     * The accessors keep the field's underscore spelling rather than bean-style names.
     */
    public String getuser_valid_id() {
        return user_valid_id;
    }

    public void setuser_valid_id(String user_valid_id) {
        this.user_valid_id = user_valid_id;
    }
}
