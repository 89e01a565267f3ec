package org.dravinor.plus.network.model;

import y9.a_2;
import y9.c_2;

/**
 * Subscription status as returned by the server. expire_date stays a String and is not parsed
 * here.
 */
public class ActiveStatus {
    @c_2("package_title")
    @a_2
    private String packageTitle;
    @c_2("status")
    @a_2
    private String status;
    @c_2("expire_date")
    @a_2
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
     * expireTime has none of the field annotations the others carry. The shown code writes it only
     * through setExpireTime, so it stays 0 until that is called.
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

    @c_2("user_valid_id")
    @a_2
    private String user_valid_id;
    public String getuser_valid_id() {
        return user_valid_id;
    }

    public void setuser_valid_id(String user_valid_id) {
        this.user_valid_id = user_valid_id;
    }
}
