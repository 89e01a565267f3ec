/*
 * Holds the app-wide settings read by Gson from the "app_config" object of Configuration: the
 * login switch, limit and type, logo, support, shop and website addresses, the adm, vlc and mx
 * download links, visibility and guide switches, and further texts and links. Only mandatoryLogin
 * is a boolean; every other setting is a String, null when its key is absent.
 */
package org.dravinor.plus.network.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppConfig {
    /**
     * A missing mandatory_login key leaves this false, and getMandatoryLogin returns that default.
     */
    @SerializedName("mandatory_login")
    @Expose
    private boolean mandatoryLogin;
    /**
     * Kept as a String; a caller needing the limit as a number must parse it first.
     */
    @SerializedName("login_limit")
    @Expose
    private String login_limit;
    @SerializedName("app_logo")
    @Expose
    private String app_logo;
    @SerializedName("login_type")
    @Expose
    private String login_type;
    @SerializedName("support_link")
    @Expose
    private String support_link;
    @SerializedName("support_type")
    @Expose
    private String support_type;
    @SerializedName("shop_site_url")
    @Expose
    private String shop_site_url;
    @SerializedName("adm_download_link")
    @Expose
    private String adm_download_link;
    @SerializedName("vlc_download_link")
    @Expose
    private String vlc_download_link;
    @SerializedName("mx_download_link")
    @Expose
    private String mx_download_link;
    /**
     * genre_visible, country_visible and program_guide_enable are kept as Strings, not booleans,
     * so callers compare their text rather than test a flag.
     */
    @SerializedName("genre_visible")
    @Expose
    private String genreVisible;
    @SerializedName("country_visible")
    @Expose
    private String countryVisible;
    @SerializedName("program_guide_enable")
    @Expose
    private String programGuideEnable;
    @SerializedName("video_not_played")
    @Expose
    private String video_not_played;
    @SerializedName("website_url")
    @Expose
    private String website_url;
    @SerializedName("trailer_not_played")
    @Expose
    private String trailer_not_played;
    @SerializedName("downloads_link")
    @Expose
    private String downloads_link;
    @SerializedName("free_sub_edu_link")
    @Expose
    private String free_sub_edu_link;

    /**
     * Uses the get prefix on a boolean, unlike isSkipable and isOfflinePaymentEnable elsewhere;
     * callers must use this exact name.
     */
    public boolean getMandatoryLogin() {
        return mandatoryLogin;
    }

    /**
     * Getters from here on keep the snake_case field names, e.g. getlogin_limit, so they must be
     * called exactly as spelled.
     */
    public String getlogin_limit() {
        return login_limit;
    }

    public String getapp_logo() {
        return app_logo;
    }

    public String getlogin_type() {
        return login_type;
    }

    public String getsupport_link() {
        return support_link;
    }

    public String getsupport_type() {
        return support_type;
    }

    public String getshop_site_url() {
        return shop_site_url;
    }

    public String getadm_download_link() {
        return adm_download_link;
    }

    public String getvlc_download_link() {
        return vlc_download_link;
    }

    public String getmx_download_link() {
        return mx_download_link;
    }

    public String getGenreVisible() {
        return genreVisible;
    }

    public String getCountryVisible() {
        return countryVisible;
    }

    public String getProgramGuideEnable() {
        return programGuideEnable;
    }

    public String getvideo_not_played() {
        return video_not_played;
    }

    public String getwebsite_url() {
        return website_url;
    }

    public String gettrailer_not_played() {
        return trailer_not_played;
    }

    public String getdownloads_link() {
        return downloads_link;
    }

    public String getfree_sub_edu_link() {
        return free_sub_edu_link;
    }
}
