/*
 * Gson model for the status replies of SubscriptionApi. It carries the same fields as ActiveStatus
 * plus expire_Time and package_type, all as Strings read under their serialized names.
 */
package org.dravinor.plus.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActiveStatusNew {
    @SerializedName("package_title")
    @Expose
    private String packageTitle;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("expire_date")
    @Expose
    private String expireDate;
    @SerializedName("user_valid_id")
    @Expose
    private String user_valid_id;
    /**
     * The JSON key is "expire_Time" with a capital T and its value stays a String, separate from
     * the long expireTime field below.
     */
    @SerializedName("expire_Time")
    @Expose
    private String expire_Time;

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
     * expireTime has no annotations; it is filled through setExpireTime, or by Gson only from a
     * key named expireTime when unexposed fields are not excluded.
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

    public String getexpire_Time() {
        return expire_Time;
    }

    public void setexpire_Time(String expire_Time) {
        this.expire_Time = expire_Time;
    }

    @SerializedName("package_type")
    @Expose
    private String packagetype;
    /**
     * packagetype has a getter but no setter, so in this class it is filled only by
     * deserialization.
     */
    public String getpackagetype() {
        return packagetype;
    }
    public String getuser_valid_id() {
        return user_valid_id;
    }

    public void setuser_valid_id(String user_valid_id) {
        this.user_valid_id = user_valid_id;
    }
}
