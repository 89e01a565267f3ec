/*
 * Holds a generic reply read by Gson from JSON: a "status" string and a "data" string, each null
 * when its key is absent.
 */
package org.dravinor.plus.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseStatus {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private String data;

    public String getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }
}
