package org.dravinor.plus.network.model;

import y9.a_2;
import y9.c_2;

public class CouponDetails {
    /**
     * The Coupon is read from the "data" key, next to the reply's status and message.
     */
    @c_2("data")
    @a_2
    private Coupon coupon;
    @c_2("status")
    @a_2
    private String status;
    @c_2("message")
    @a_2
    private String message;

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
