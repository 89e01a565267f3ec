/*
 * Gson reply model holding status, message and status_list as Strings, Serializable so instances
 * can go through Java serialization.
 */
package org.dravinor.plus.network.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FavoriteModel implements Serializable {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * status_list is a single String, not a list, and its getter and setter keep the underscore
     * name of the field.
     */
    @SerializedName("status_list")
    @Expose
    private String status_list;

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
    public String getstatus_list() {
        return status_list;
    }
    public void setstatus_list(String status_list) {
        this.status_list = status_list;
    }

}
