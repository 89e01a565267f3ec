/*
 * Holds the payment settings read by Gson from "payment_config": the razorpay switch, key id and
 * exchange rate, the offline payment switch with its title and instructions, the paypal client id
 * and email, and the currency symbol.
 */
package org.dravinor.plus.network.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentConfig {
    /**
     * Both boolean switches fall back to false when their keys are missing, so their getters
     * return false by default.
     */
    @SerializedName("razorpay_enable")
    @Expose
    private boolean razorpayEnable;
    @SerializedName("razorpay_key_id")
    @Expose
    private String razorpayKeyId;
    @SerializedName("is_offline_payment_enable")
    @Expose
    private boolean offlinePaymentEnable;
    @SerializedName("paypal_client_id")
    @Expose
    private String paypalClientId;
    @SerializedName("currency_symbol")
    @Expose
    private String currencySymbol;
    /**
     * Kept as a String, so any arithmetic with the rate needs a parse first, e.g. "80.5" to 80.5.
     */
    @SerializedName("razorpay_exchange_rate")
    @Expose
    private String razorpayExchangeRate;
    @SerializedName("razorpay_key_secret")
    @Expose
    private String razorpayKeySecret;
    @SerializedName("paypal_email")
    @Expose
    private String paypalEmail;
    @SerializedName("offline_payment_title")
    @Expose
    private String offlinePaymentTitle;
    @SerializedName("offline_payment_instruction")
    @Expose
    private String offlinePaymentInstruction;

    /**
     * The razorpay switch getter uses the get prefix while the offline one uses is; call each by
     * its exact name.
     */
    public boolean getRazorpayEnable() {
        return razorpayEnable;
    }

    public String getRazorpayKeyId() {
        return razorpayKeyId;
    }

    public boolean isOfflinePaymentEnable() {
        return offlinePaymentEnable;
    }

    public String getPaypalClientId() {
        return paypalClientId;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getRazorpayExchangeRate() {
        return razorpayExchangeRate;
    }

    public String getRazorpayKeySecret() {
        return razorpayKeySecret;
    }

    public String getPaypalEmail() {
        return paypalEmail;
    }

    public String getOfflinePaymentTitle() {
        return offlinePaymentTitle;
    }

    public String getOfflinePaymentInstruction() {
        return offlinePaymentInstruction;
    }
}
