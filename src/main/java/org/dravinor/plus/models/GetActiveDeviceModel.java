/*
 * Holds one device entry read by Gson from JSON, exposing its id, code, type, model and last login
 * through getters, with no setters. Nothing here parses last_login, so it stays the server's raw
 * string.
 */
package org.dravinor.plus.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetActiveDeviceModel {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("device_code")
    @Expose
    private String device_code;
    @SerializedName("device_type")
    @Expose
    private String device_type;
    @SerializedName("device_model")
    @Expose
    private String device_model;
    @SerializedName("last_login")
    @Expose
    private String last_login;

    public String getId() {
        return id;
    }

    public String getdevice_code() {
        return device_code;
    }

    public String getdevice_type() {
        return device_type;
    }

    public String getdevice_model() {
        return device_model;
    }

    public String getlast_login() {
        return last_login;
    }
}
