/*
 * Gson model for one subscription record: ids, plan title, amounts, dates, payment details and
 * status, each mapped from its snake_case JSON key into a String field. Every field has a plain
 * getter and setter, and toString prints all twelve fields in declaration order.
 */
package org.dravinor.plus.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActiveSubscription {
    /**
     * Its JSON key matches the subscription_id query key taken by
     * SubscriptionApi.cancelSubscription.
     */
    @SerializedName("subscription_id")
    @Expose
    private String subscriptionId;
    @SerializedName("plan_id")
    @Expose
    private String planId;
    @SerializedName("plan_title")
    @Expose
    private String planTitle;
    @SerializedName("user_id")
    @Expose
    private String userId;
    /**
     * priceAmount and paidAmount are separate fields and both stay Strings, so comparing or adding
     * them needs parsing first, which fails on null or non-numeric text.
     */
    @SerializedName("price_amount")
    @Expose
    private String priceAmount;
    @SerializedName("paid_amount")
    @Expose
    private String paidAmount;
    /**
     * startDate and expireDate hold the server's date text as received; no parsing or format check
     * happens in this class.
     */
    @SerializedName("start_date")
    @Expose
    private String startDate;
    @SerializedName("expire_date")
    @Expose
    private String expireDate;
    /**
     * payment_method and payment_info use the same keys that PaymentApi posts as form fields; here
     * they are read back as Strings.
     */
    @SerializedName("payment_method")
    @Expose
    private String paymentMethod;
    @SerializedName("payment_info")
    @Expose
    private String paymentInfo;
    /**
     * payment_timestamp is likewise kept as a String, not as a number or date type.
     */
    @SerializedName("payment_timestamp")
    @Expose
    private String paymentTimestamp;
    /**
     * status is free text from the server; nothing in this class limits which values it may take.
     */
    @SerializedName("status")
    @Expose
    private String status;

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getPlanTitle() {
        return planTitle;
    }

    public void setPlanTitle(String planTitle) {
        this.planTitle = planTitle;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPriceAmount() {
        return priceAmount;
    }

    public void setPriceAmount(String priceAmount) {
        this.priceAmount = priceAmount;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getPaymentInfo() {
        return paymentInfo;
    }

    public void setPaymentInfo(String paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    public String getPaymentTimestamp() {
        return paymentTimestamp;
    }

    public void setPaymentTimestamp(String paymentTimestamp) {
        this.paymentTimestamp = paymentTimestamp;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so a null field prints as 'null'. Example:
        // subscriptionId 7 and planId null give ActiveSubscription{subscriptionId='7',
        // planId='null', and so on through status.
        return "ActiveSubscription{" +
                "subscriptionId='" + subscriptionId + '\'' +
                ", planId='" + planId + '\'' +
                ", planTitle='" + planTitle + '\'' +
                ", userId='" + userId + '\'' +
                ", priceAmount='" + priceAmount + '\'' +
                ", paidAmount='" + paidAmount + '\'' +
                ", startDate='" + startDate + '\'' +
                ", expireDate='" + expireDate + '\'' +
                ", paymentMethod='" + paymentMethod + '\'' +
                ", paymentInfo='" + paymentInfo + '\'' +
                ", paymentTimestamp='" + paymentTimestamp + '\'' +
                ", status='" + status + '\'' +
                '}';
    }

}
