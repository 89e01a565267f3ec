package org.dravinor.plus.network.model;

import y9.a_2;
import y9.c_2;

public class ActiveStatusNew {
    @c_2("package_title")
    @a_2
    private String packageTitle;
    @c_2("status")
    @a_2
    private String status;
    @c_2("expire_date")
    @a_2
    private String expireDate;
    @c_2("user_valid_id")
    @a_2
    private String user_valid_id;
    /**
     * The key is "expire_Time" with a capital T. This String is separate from the long expireTime
     * below.
     */
    @c_2("expire_Time")
    @a_2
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
     * Not annotated and not derived from expire_Time. It stays 0 until setExpireTime is called.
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

    public void setuexpire_Time(String expire_Time) {
        this.expire_Time = expire_Time;
    }

    /**
     * package_type has a getter but no setter, so code in this class never assigns it.
     */
    @c_2("package_type")
    @a_2
    private String packagetype;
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
