package org.dravinor.plus.network.model;

import y9.a_2;
import y9.c_2;

/**
 * One subscription record. Amounts, dates and payment_timestamp are all Strings, so any sum or
 * date comparison needs parsing by the caller.
 */
public class ActiveSubscription {
    @c_2("subscription_id")
    @a_2
    private String subscriptionId;
    @c_2("plan_id")
    @a_2
    private String planId;
    @c_2("plan_title")
    @a_2
    private String planTitle;
    @c_2("user_id")
    @a_2
    private String userId;
    /**
     * price_amount and paid_amount are separate fields, and nothing here relates one to the other.
     */
    @c_2("price_amount")
    @a_2
    private String priceAmount;
    @c_2("paid_amount")
    @a_2
    private String paidAmount;
    @c_2("start_date")
    @a_2
    private String startDate;
    @c_2("expire_date")
    @a_2
    private String expireDate;
    @c_2("payment_method")
    @a_2
    private String paymentMethod;
    @c_2("payment_info")
    @a_2
    private String paymentInfo;
    @c_2("payment_timestamp")
    @a_2
    private String paymentTimestamp;
    @c_2("status")
    @a_2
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

    /**
     * Every field is included, payment_info among them, so logging this object also logs the
     * payment details.
     */
    @Override
    public String toString() {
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
