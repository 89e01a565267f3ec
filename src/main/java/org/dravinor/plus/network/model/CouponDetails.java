/*
 * Gson wrapper for a coupon reply: the JSON "data" object becomes a Coupon, next to String status
 * and message.
 */
package org.dravinor.plus.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CouponDetails {
    /**
     * The JSON key "data" maps to the field coupon, and Gson parses it as a nested Coupon object
     * rather than a String.
     */
    @SerializedName("data")
    @Expose
    private Coupon coupon;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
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
