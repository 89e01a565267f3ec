/*
 * Holds one payment record read by Gson, with plan title, paid amount, method, timestamp and
 * status. The amount and timestamp stay Strings as sent, so any sum or date comparison needs
 * parsing by the caller, and a missing key yields null.
 */
package org.dravinor.plus.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetpaymentsModel {
    @SerializedName("plan_title")
    @Expose
    private String planTitle;
    @SerializedName("paid_amount")
    @Expose
    private String paidAmount;
    @SerializedName("payment_method")
    @Expose
    private String paymentMethod;
    @SerializedName("payment_timestamp")
    @Expose
    private String paymentTimestamp;
    @SerializedName("status")
    @Expose
    private String status;

    public String getPlanTitle() {
        return planTitle;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getPaymentTimestamp() {
        return paymentTimestamp;
    }

    public String getStatus() {
        return status;
    }
}
