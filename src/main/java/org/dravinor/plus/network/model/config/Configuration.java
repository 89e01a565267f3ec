/*
 * Maps the whole configuration reply read by Gson: lists of countries, genres and TV categories,
 * plus the nested app_config, payment_config and apk_update_info objects, parsed into AppConfig,
 * PaymentConfig and ApkUpdateInfo. Gson builds each nested object from its JSON object. A key
 * absent from the reply leaves its field null, so callers must check before reading through it.
 */
package org.dravinor.plus.network.model.config;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.dravinor.plus.models.single_details.Country;
import org.dravinor.plus.models.single_details.Genre;
import org.dravinor.plus.network.model.TvCategory;

public class Configuration {
    @SerializedName("country")
    @Expose
    private List<Country> country;
    @SerializedName("genre")
    @Expose
    private List<Genre> genre;
    @SerializedName("tv_category")
    @Expose
    private List<TvCategory> tvCategory;
    @SerializedName("app_config")
    @Expose
    private AppConfig appConfig;
    @SerializedName("payment_config")
    @Expose
    private PaymentConfig paymentConfig;
    @SerializedName("apk_update_info")
    @Expose
    private ApkUpdateInfo apkUpdateInfo;

    public List<Country> getCountry() {
        return country;
    }

    public List<Genre> getGenre() {
        return genre;
    }

    public List<TvCategory> getTvCategory() {
        return tvCategory;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public PaymentConfig getPaymentConfig() {
        return paymentConfig;
    }

    public ApkUpdateInfo getApkUpdateInfo() {
        return apkUpdateInfo;
    }
}
